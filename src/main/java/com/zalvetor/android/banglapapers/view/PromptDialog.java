/*
 * Builds an AlertDialog fragment with a title, a message and Yes and No buttons. Both buttons go
 * through saveAnswer, which writes two preference booleans. This class only writes the shown flag
 * and never reads it.
 */
package com.zalvetor.android.banglapapers.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.PreferenceHelper;

/**
 * Asked once after the tutorial: whether images load on mobile data. The answer is stored under
 * keyImageLoad, and actionAppLightDialogShow keeps the prompt from showing again.
 */
public class PromptDialog extends DialogFragment {

    public static PromptDialog newInstance() {
        return new PromptDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The builder takes getActivity() as its context, so the dialog must be created while the
        // fragment is attached. There is no neutral button and no cancel handler, so dismissing
        // the dialog any other way stores nothing.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.prompt_image_load_title)
                .setMessage(R.string.prompt_image_load_message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveAnswer(true);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveAnswer(false);
                    }
                })
                .create();
    }

    /**
     * Writes the answer under keyImageLoad (true for Yes, false for No) and then true under
     * actionAppLightDialogShow either way, so a No still counts as answered.
     */
    private void saveAnswer(boolean loadImages) {
        PreferenceHelper.putBoolean(getActivity(), AppConstants.keyImageLoad, loadImages);
        PreferenceHelper.putBoolean(getActivity(), AppConstants.actionAppLightDialogShow, true);
    }
}
