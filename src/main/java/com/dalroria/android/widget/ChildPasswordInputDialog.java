/*
 * Asks for a password in an AlertDialog hosted by a DialogFragment and passes the typed text, or a
 * cancel, to a PasswordInputDialogInterface. newInstance builds the fragment: the listener goes
 * into a field, and the title, a string resource id, goes into the arguments Bundle.
 * onCreateDialog reads the id back, inflates the input layout and attaches OK and Cancel handlers.
 * Both handlers read the listener from the field, so nothing is called when no listener was given.
 */
package com.dalroria.android.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.R;

/**
 * @Function 此类用于输入密码
 */
public class ChildPasswordInputDialog extends DialogFragment {
    private static transient IpChange $ipChange;
    /**
     * Set only through newInstance; unlike the title, it is not stored in the arguments.
     */
    private PasswordInputDialogInterface mClickListener;

    public static String TAG = "password_dialog";

    /**
     * title is a string resource id that is later given to AlertDialog.Builder.setTitle(int), not
     * literal text.
     */
    public static ChildPasswordInputDialog newInstance(int title, PasswordInputDialogInterface clickListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27018")) {
            return
                    (ChildPasswordInputDialog) change.ipc$dispatch("27018", new Object[]{
                            title,
                            clickListener
                    });
        } else {

            ChildPasswordInputDialog fragment = new ChildPasswordInputDialog();
            fragment.setClickLisener(clickListener);
            Bundle bundle = new Bundle();
            bundle.putInt("title", title);
            fragment.setArguments(bundle);

            return fragment;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27020")) {
            return
                    (Dialog) change.ipc$dispatch("27020", new Object[]{
                            ChildPasswordInputDialog.this,
                            savedInstanceState
                    });
        } else {

            // Stays 0 when the fragment has no arguments; Bundle.getInt also returns 0 when the
            // key is missing.
            int title = 0;
            if (getArguments() != null) {
                title = getArguments().getInt("title");
            }
            // Inflated with no parent, so it is attached only by the builder's setView; the OK
            // handler captures the same view to read the password field.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.child_yp_youku_dialog_password_interact, null);

            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setView(view)
                    .setPositiveButton(R.string.child_alert_dialog_ok, new DialogInterface.OnClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "26852")) {
                                change.ipc$dispatch("26852", new Object[]{
                                        this ,
                                        dialog,
                                        which
                                });
                            } else {
                                // Read at click time, so the listener gets exactly what is typed,
                                // or an empty string if nothing was typed; the AlertDialog closes
                                // itself once the handler returns.
                                String collectPssword = ((EditText) view.findViewById(R.id.password)).getText().toString();
                                if (mClickListener != null) {
                                    mClickListener.onPositiveClick(collectPssword);
                                }
                            }
                        }
                    })
                    .setNegativeButton(R.string.child_alert_dialog_cancel, new DialogInterface.OnClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "27202")) {
                                change.ipc$dispatch("27202", new Object[]{
                                        this ,
                                        dialog,
                                        which
                                });
                            } else {
                                if (mClickListener != null) {
                                    // Only the cancel button calls this; closing the dialog in
                                    // other ways, such as with the back key, is not reported.
                                    mClickListener.onNegativeClick();
                                }
                            }
                        }
                    })
                    .create();
        }
    }


    public interface PasswordInputDialogInterface {
        /**
         * Receives the text from the password EditText, possibly empty.
         */
        void onPositiveClick(String comment);

        void onNegativeClick();
    }

    /**
     * Called only from newInstance, right after the fragment is constructed.
     */
    private void setClickLisener(PasswordInputDialogInterface clickListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27022")) {
            change.ipc$dispatch("27022", new Object[]{
                    ChildPasswordInputDialog.this ,
                    clickListener
            });
        } else

        {
            this.mClickListener = clickListener;
        }
    }
}
