/*
 * Shows the about screen as a full-screen, untitled dialog with a transparent background,
 * inflating its layout in onCreateView and closing itself when the close view is tapped.
 */
package com.dalroria.android.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalroria.android.R;

public class AboutFragment extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private Activity activity;
    private TextView closeButton;

    public AboutFragment() {
    }

    public AboutFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog window is configured before the layout is inflated and returned, because
        // requestWindowFeature has to be called before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        rootView = inflater.inflate(R.layout.layout_setting_about, null);
        initViews();
        initData();

        return rootView;
    }

    private void initViews() {
        closeButton = (TextView) rootView.findViewById(R.id.baby_close);
        closeButton.setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        // Only the close view has this fragment as its click listener, so any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.baby_close:
                dismiss();
                break;
        }

    }
}
