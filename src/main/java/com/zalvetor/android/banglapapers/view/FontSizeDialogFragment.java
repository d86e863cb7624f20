/*
 * Shows a full-window, transparent, undimmed dialog with a seekbar for choosing a text size. Each
 * seekbar change turns the progress into a font size, tells the parent fragment through
 * FontSizeListener, and saves the size under keyFontSize. The size is therefore applied live and
 * kept for the next opening, which reads it back to place the thumb. The dialog is not cancelable,
 * so its OK button is the way to close it.
 */
package com.zalvetor.android.banglapapers.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.listener.FontSizeListener;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.PreferenceHelper;

public class FontSizeDialogFragment extends DialogFragment implements View.OnClickListener {


    private View dialogView;
    private FontSizeListener listener;

    public static FontSizeDialogFragment newInstance() {
        FontSizeDialogFragment frag = new FontSizeDialogFragment();
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        try {
            // A fragment that is not nested in another has a null parent; null casts without error
            // and leaves listener null, and the progress callback then only saves the preference.
            listener = (FontSizeListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement TextSizeChangedListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialogView = inflater.inflate(R.layout.layout_dialog_seekbar, null);
        Button okButton = (Button) dialogView.findViewById(R.id.ok_font);
        okButton.setOnClickListener(this);
        SeekBar seekbar = (SeekBar) dialogView.findViewById(R.id.dialog_seekbar);
        // Progress runs from 0 to defaultFontSize, so sizes run from defaultFontSize up to twice
        // that value; progress 0 gives exactly the default size.
        seekbar.setMax(AppConstants.defaultFontSize);
        // The seekbar progress is the offset from the default font size
        int font = PreferenceHelper.getInt(getContext(), AppConstants.keyFontSize, 0);
        seekbar.setProgress(font - AppConstants.defaultFontSize);

        // The listener is attached after setProgress, so placing the saved value does not notify
        // the parent or rewrite the preference.
        seekbar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                        int fontSize = progress + AppConstants.defaultFontSize;
                        if (listener != null) {
                            listener.onFontSizeChanged(fontSize);
                        }
                        // The size is saved on every progress change, including changes not made
                        // by the user, and not only when OK is pressed.
                        PreferenceHelper.putInt(getContext(), AppConstants.keyFontSize, fontSize);
                    }

                    @Override
                    public void onStartTrackingTouch(final SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(final SeekBar seekBar) {
                    }
                });

        final Dialog dialog = new Dialog(getActivity(), R.style.FullHeightDialog);
        // With a transparent background and no dimming, the content behind stays fully visible
        // while the size is changed.
        dialog.getWindow().getDecorView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
        dialog.getWindow().setDimAmount(0);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        // FLAG_NOT_FOCUSABLE keeps this window from taking key input focus, so key events go to
        // the focusable window behind it.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null) {
            // Detaches any dismiss Message from the dialog before the base class destroys the
            // view.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ok_font) {
            dismiss();
        }
    }
}
