/*
 * Offers two mutually exclusive content-age options stored as the boolean "fit_age_only" in
 * default shared preferences. Opening the dialog reads the preference into the checkboxes.
 * Clicking an option sends a tracking hit, saves the choice, updates the checks and dismisses the
 * dialog. Each dismissal shows a toast that describes the current choice.
 */
package com.dalroria.android.CustomUI;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.draralor.storage.DefaultSharedPreference;
import com.draralor.utils.UTUtils;
import com.dalroria.android.R;
import com.dalroria.android.Utils.Utils;

import java.util.HashMap;

public class ContentFitAgeDialog extends AlertDialog implements View.OnClickListener {

    private LinearLayout fitAgeFirstLayout;
    private LinearLayout fitAgeOnlyLayout;
    private CheckBox fitAgeFirstCheck, fitAgeOnlyCheck;
    private boolean fitAgeOnly = false;

    public ContentFitAgeDialog(Context context) {
        super(context, R.style.RecognizeDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_content_fit_age);
        initViews();
        loadSettings();
    }

    private void initViews() {
        fitAgeFirstLayout = (LinearLayout) findViewById(R.id.fit_age_first);
        fitAgeOnlyLayout = (LinearLayout) findViewById(R.id.fit_age_only);
        fitAgeOnlyCheck = (CheckBox) fitAgeOnlyLayout.findViewById(R.id.checkbox_fit_age_only);
        fitAgeFirstCheck = (CheckBox) fitAgeFirstLayout.findViewById(R.id.checkbox_fit_age_first);
        findViewById(R.id.close).setOnClickListener(this);
        fitAgeFirstLayout.setOnClickListener(this);
        fitAgeOnlyLayout.setOnClickListener(this);
    }

    private void loadSettings() {
        // A missing preference reads as false, so the "first" option starts out checked.
        fitAgeOnly = DefaultSharedPreference.getInstance(getContext()).getBoolean("fit_age_only", false);
        updateChecks();
    }

    private void updateChecks() {
        // Both checkboxes come from a single boolean, so exactly one of them is checked.
        fitAgeFirstCheck.setChecked(!fitAgeOnly);
        fitAgeOnlyCheck.setChecked(fitAgeOnly);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        HashMap<String, String> properties = new HashMap<>();
        // The close button matches no case, so fitAgeOnly keeps its current value. The preference
        // is still rewritten and the dialog is still dismissed.
        switch (i) {
            case R.id.fit_age_first:
                properties.put("type", getContext().getString(R.string.fit_age_report_first));
                UTUtils.sendControlHitWithProperties("page_xxykmanage", "managesetcontentAgeControl",
                        "a2h19.8263552.manage.setcontentAgeControl", properties);
                fitAgeOnly = false;
                break;
            case R.id.fit_age_only:
                properties.put("type", getContext().getString(R.string.fit_age_report_only));
                UTUtils.sendControlHitWithProperties("page_xxykmanage", "managesetcontentAgeControl",
                        "a2h19.8263552.manage.setcontentAgeControl", properties);
                fitAgeOnly = true;
                break;
        }
        DefaultSharedPreference.getInstance(getContext()).putBoolean2("fit_age_only", fitAgeOnly);
        updateChecks();
        dismiss();
    }

    @Override
    public void dismiss() {
        // The toast shows on every dismissal path, including close. It reflects fitAgeOnly as it
        // stands at that moment.
        showTip();
        super.dismiss();
    }

    private void showTip() {
        if (fitAgeOnly) {
            Utils.showToastRes(R.string.tip_fit_age_only);
        } else {
            Utils.showToastRes(R.string.tip_fit_age_first);
        }
    }

}
