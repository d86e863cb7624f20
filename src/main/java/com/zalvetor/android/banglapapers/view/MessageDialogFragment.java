/*
 * Builds a dialog from a custom alert layout, with a string-resource message, an optional
 * string-resource title with a divider, and a close button. newInstance stores both resource ids
 * in the arguments under "title" and "msg", and onCreateDialog reads them back, so the keys in
 * both places must match.
 */
package com.zalvetor.android.banglapapers.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvetor.android.banglapapers.R;

public class MessageDialogFragment extends DialogFragment {

    public static MessageDialogFragment newInstance(int title, int message) {
        MessageDialogFragment frag = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("msg", message);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        String dialogTitle = "";
        boolean isTitleSet = false;
        // Passing the resource id R.integer.NO_TITLE as the title hides both the title text and
        // the divider; any other value is resolved with getString.
        if (title != R.integer.NO_TITLE) {
            isTitleSet = true;
            dialogTitle = getString(title);
        }

        String message = getString(getArguments().getInt("msg"));

        View messageLayout = getActivity().getLayoutInflater().inflate(R.layout.layout_zalvetor_alert,
                null);
        if (isTitleSet) {
            messageLayout.findViewById(R.id.titleText).setVisibility(View.VISIBLE);
            ((TextView) messageLayout.findViewById(R.id.titleText)).setText(dialogTitle);
        } else {
            messageLayout.findViewById(R.id.titleText).setVisibility(View.GONE);
        }
        messageLayout.findViewById(R.id.divider).setVisibility(isTitleSet ? View.VISIBLE : View.GONE);

        ((TextView) messageLayout.findViewById(R.id.messageText)).setText(message);

        messageLayout.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The decor background is made transparent so that only the inflated layout's own
        // background shows.
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().getDecorView().setBackgroundColor(getResources()
                .getColor(android.R.color.transparent));
        dialog.setContentView(messageLayout);
        return dialog;
    }
}
