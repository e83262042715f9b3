/*
 * Shows an alert dialog with a title and a password field, and reports the typed text or a cancel
 * through a listener. newInstance puts the title resource in the arguments and the listener in a
 * field. onCreateDialog inflates the layout, and the text is read only when the positive button is
 * pressed.
 */
package com.youku.child.base.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.youku.android.child.base.R;

public class ChildPasswordInputDialog extends DialogFragment {
    public static String TAG = "password_dialog";
    /**
     * Held only in a field, not in the arguments. A fragment not built by newInstance, such as one
     * the framework recreates, has no listener, so the null checks below leave the buttons only
     * dismissing the dialog.
     */
    private PasswordListener listener;

    public static ChildPasswordInputDialog newInstance(int titleResId, PasswordListener listener) {
        ChildPasswordInputDialog passwordInputDialog = new ChildPasswordInputDialog();
        passwordInputDialog.setListener(listener);
        Bundle args = new Bundle();
        args.putInt("title", titleResId);
        passwordInputDialog.setArguments(args);
        return passwordInputDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on newInstance having set the arguments; without them getArguments returns null
        // and this line throws.
        int titleId = getArguments().getInt("title");
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.child_yp_youku_dialog_password_interact, null);
        return new AlertDialog.Builder(getActivity())
                .setTitle(titleId)
                .setView(dialogView)
                .setPositiveButton(R.string.child_alert_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText editText = dialogView.findViewById(R.id.password_edit);
                        // Passes the raw text on, including an empty string when nothing was
                        // typed; no checking happens here.
                        String pwd = editText.getText().toString();
                        if (listener != null) {
                            listener.onConfirm(pwd);
                        }
                    }
                })
                .setNegativeButton(R.string.child_alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
    }

    private void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    public interface PasswordListener {
        void onConfirm(String password);
        void onCancel();
    }
}
