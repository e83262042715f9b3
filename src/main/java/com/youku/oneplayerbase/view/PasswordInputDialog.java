/*
 * Shows a modal dialog with a title and a password field, then passes the typed text, or a cancel,
 * to a callback the caller supplies. newInstance stores the title resource in the fragment
 * arguments and keeps the callback in a field. onCreateDialog reads the title back and builds an
 * AlertDialog around an inflated layout. Both buttons check that the callback isn't null before
 * calling it.
 */
package com.youku.oneplayerbase.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.dalroria.android.R;

public class PasswordInputDialog extends DialogFragment {

    public static String TAG = "password_dialog";
    private PasswordInputDialogInterface mClickListener;

    /**
     * The title is a string resource id, later passed to AlertDialog.Builder.setTitle. The
     * callback is kept only in a field, not in the arguments bundle.
     */
    public static PasswordInputDialog newInstance(int title, PasswordInputDialogInterface clickListener) {
        PasswordInputDialog frag = new PasswordInputDialog();
        frag.setClickLisener(clickListener);
        Bundle args = new Bundle();
        args.putInt("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.oneplayerbase_dialog_password_interact, null);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(view)
                .setPositiveButton(R.string.alert_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Reads the field at click time, so the password is whatever was
                                // typed when OK was pressed; an empty field gives an empty string.
                                final String password = ((EditText) view.findViewById(R.id.password_edit)).getText().toString();
                                if (mClickListener != null)
                                    mClickListener.onPositiveClick(password);
                            }
                        }
                )
                .setNegativeButton(R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            // Cancel only notifies the callback; AlertDialog's default button
                            // handling closes the dialog.
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (mClickListener != null)
                                    mClickListener.onNegativeClick();
                            }
                        }
                )
                .create();
    }

    public interface PasswordInputDialogInterface{
        void onPositiveClick(String password);
        void onNegativeClick();
    }


    private void setClickLisener(PasswordInputDialogInterface clickLisener) {
        mClickListener = clickLisener;
    }
}
