/*
 * Wraps an Android Dialog that asks for a password for an AirPlay connection. The constructor
 * inflates the layout and looks up the title, input field and the two buttons. Callers attach
 * their click handlers, show the dialog, read the typed text through getEditText, and then hide or
 * dismiss it.
 */
package com.youku.multiscreen;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youku.android.player.R;

public class AirPlayPopDialog {

    private Context context;
    private Dialog dialog;
    private TextView cancelAirplayPasswordConnect;
    private TextView doneAirplayPasswordConnect;
    private TextView player_airplay_dialog_title_textview;
    private EditText mplayer_airplay_dialog_edittext;

    public AirPlayPopDialog(Context context) {
        super();
        this.context = context;
        this.dialog = new Dialog(context, R.style.dlna_dialog);
        this.dialog.setContentView(R.layout.player_airplay_input_password_dialog);
        this.cancelAirplayPasswordConnect = (TextView) this.dialog.findViewById(R.id.cancelAirplayPasswordConnect);
        this.doneAirplayPasswordConnect = (TextView) this.dialog.findViewById(R.id.doneAirplayPasswordConnect);
        this.player_airplay_dialog_title_textview = (TextView) this.dialog
                .findViewById(R.id.player_airplay_dialog_title_textview);
        this.mplayer_airplay_dialog_edittext = (EditText) this.dialog.findViewById(R.id.player_airplay_dialog_edittext);
        // Tapping outside the dialog does not close it, so it only closes through the caller's
        // button handlers or an explicit hide or dismiss.
        this.dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Despite the name, this sets handlers for both buttons: the first argument goes to cancel and
     * the second to done.
     */
    public void setOnPositiveClick(View.OnClickListener cancel, View.OnClickListener done) {
        this.cancelAirplayPasswordConnect.setOnClickListener(cancel);
        this.doneAirplayPasswordConnect.setOnClickListener(done);
    }

    public void setTitleText(String title) {
        this.player_airplay_dialog_title_textview.setText(title);
    }

    public EditText getEditText() {
        return mplayer_airplay_dialog_edittext;
    }

    public void showDialog() {
        this.dialog.show();
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    /**
     * Hiding keeps the dialog so showDialog can bring it back, while dissDialog dismisses it.
     */
    public void hide() {
        this.dialog.hide();
    }

    public void dissDialog() {
        this.dialog.dismiss();

    }
}
