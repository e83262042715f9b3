package com.youku.usercenter.passport.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Plain message dialog: shows the "dialog_content" argument with one button that closes it.
 * "dialog_type" tells what the message is (3: help text of a field).
 */
public class CommonDialogFragment extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        CharSequence content = args != null ? args.getCharSequence("dialog_content") : null;
        return new AlertDialog.Builder(getActivity())
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .create();
    }
}
