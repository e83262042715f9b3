/*
 * Shows a full-screen page where a child's birth date is picked and saved once the user ticks a
 * privacy-rules checkbox. onCreate sets up the window and layout, and initViews wires the close,
 * rules-link, checkbox and confirm listeners, then sends exposure events. Each click and exposure
 * event carries the picker's current date as track info. Confirm runs saveBirthDay, which puts the
 * button into a loading state and passes the picked time to SaveBirthHelper; success closes the
 * page, while failure only restores the button. onResume plays a configured voice line, and finish
 * stops speech as the page closes.
 */
package com.dalroria.android.dialog.child_fill_birth_and_choose_mode;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.module.simplebase.speech.TtsManager;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.screen.util.NotchUtils;
import com.yc.sdk.screen.NotchScreenHelper;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.util.ChildUtils;
import com.dalroria.android.R;
import com.dalroria.android.config.OrangeConfig;
import com.dalroria.android.dialog.child_fill_birth_and_choose_mode.view.BirthDatePicker;

public class FillBirthDayActivity extends AppCompatActivity {
    /**
     * Read at the start of each method here. When AndroidInstantRuntime.support accepts that
     * method's key, the arguments go to ipc$dispatch and the method's own body is skipped,
     * returning the dispatched result where there is one.
     */
    private static transient IpChange $ipChange;
    private BirthDatePicker mBirthDatePicker;
    private CheckBox mChildPrivacyCheckBox;
    private TextView mConfirmBtn;
    private TUrlImageView mLeftBottomImageView;
    /**
     * Shown in place of the confirm text while a save is in progress; only
     * changeConfirmButtonStatus toggles it.
     */
    private ImageView mLoadingIcon;
    // The intro voice is played only once per activity instance
    private Boolean isIpVoicePlayed = false;

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8105")) {
            ipChange.ipc$dispatch("8105", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // Full-screen is set here and set again each time the window regains focus in
        // onWindowFocusChanged.
        if (getWindow() != null) {
            NotchUtils.applyFullScreen(getWindow(), false);
            NotchScreenHelper.getInstance().fullScreenWithStatus(getWindow());
        }
        // Fade pair for entering; finish applies the same pair when leaving.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_fill_birth_date);
        // initViews must come after setContentView because every findViewById in it depends on
        // this layout; it also sends the exposure events, so they fire once per creation.
        initViews();
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8100")) {
            ipChange.ipc$dispatch("8100", new Object[]{this});
            return;
        }
        // The picker is looked up first because getFillBirthTrackInfo reads it for every event
        // sent from here on, including in expose at the end.
        this.mBirthDatePicker = (BirthDatePicker) findViewById(R.id.birth_date_picker);
        this.mChildPrivacyCheckBox = (CheckBox) findViewById(R.id.child_privacy_checkbox);
        this.mLeftBottomImageView = (TUrlImageView) findViewById(R.id.left_bottom_image);
        // Confirm and close use resource ids from a shared module's R, not this app's R.
        this.mConfirmBtn = (TextView) findViewById(com.yc.module.common.R.id.confirm_button);
        this.mLoadingIcon = (ImageView) findViewById(R.id.loading_icon);
        // Toggling the box only sends a click event; the checked state itself is read later, when
        // confirm is pressed.
        this.mChildPrivacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "8071")) {
                    ipChange2.ipc$dispatch("8071", new Object[]{this, compoundButton, Boolean.valueOf(isChecked)});
                } else {
                    UtTracker.sendClickWithTrackInfo(FillBirthDayActivity.this.getPageName(), "click", FillBirthDayActivity.this.getSpmAB() + ".agepop_simplify.agreement", FillBirthDayActivity.this.getFillBirthTrackInfo());
                }
            }
        });
        findViewById(com.yc.module.common.R.id.close).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "7717")) {
                    ipChange2.ipc$dispatch("7717", new Object[]{this, view});
                    return;
                }
                UtTracker.sendClickWithTrackInfo(FillBirthDayActivity.this.getPageName(), "click", FillBirthDayActivity.this.getSpmAB() + ".agepop_simplify.close", FillBirthDayActivity.this.getFillBirthTrackInfo());
                // The event is sent before finish, so its track info still holds the date shown at
                // that moment.
                FillBirthDayActivity.this.finish();
            }
        });
        findViewById(R.id.child_protect_privacy_text).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "8124")) {
                    ipChange2.ipc$dispatch("8124", new Object[]{this, view});
                } else {
                    // Opens the rules page from a remotely configured URL while this page stays
                    // open underneath.
                    RouterUtils.openRoute(FillBirthDayActivity.this, OrangeConfig.getKidsProtectionRulesUrl());
                }
            }
        });
        this.mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "8078")) {
                    ipChange2.ipc$dispatch("8078", new Object[]{this, view});
                    return;
                }
                UtTracker.sendClickWithTrackInfo(FillBirthDayActivity.this.getPageName(), "click", FillBirthDayActivity.this.getSpmAB() + ".agepop_simplify.ok", FillBirthDayActivity.this.getFillBirthTrackInfo());
                // Saving is gated on the checkbox; when it is unticked, only a tip asking the user
                // to agree to the rules is shown and nothing is saved.
                if (FillBirthDayActivity.this.mChildPrivacyCheckBox.isChecked()) {
                    FillBirthDayActivity.this.saveBirthDay();
                } else {
                    ChildUtils.showTips("请同意儿童个人信息保护规则");
                }
            }
        });
        // The bottom-left image URL also comes from remote config.
        this.mLeftBottomImageView.setImageUrl(OrangeConfig.getFillBirthIpImageUrl());
        expose();
    }

    private void expose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8086")) {
            ipChange.ipc$dispatch("8086", new Object[]{this});
            return;
        }
        UtTracker.sendExposureWithTrackInfo(getPageName(), "showcontent", getSpmAB() + ".agepop_simplify.ok", getFillBirthTrackInfo());
        UtTracker.sendExposureWithTrackInfo(getPageName(), "showcontent", getSpmAB() + ".agepop_simplify.agreement", getFillBirthTrackInfo());
        UtTracker.sendExposureWithTrackInfo(getPageName(), "showcontent", getSpmAB() + ".agepop_simplify.close", getFillBirthTrackInfo());
    }

    /**
     * Builds a new payload from the picker on every call. For example, year 2018, month 5 and day
     * 3 give {"birthday":"2018-5-3"}; because %s is applied to Integer values, there is no zero
     * padding.
     */
    private JSONObject getFillBirthTrackInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8091")) {
            return (JSONObject) ipChange.ipc$dispatch("8091", new Object[]{this});
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("birthday", String.format("%s-%s-%s", Integer.valueOf(this.mBirthDatePicker.getYear()), Integer.valueOf(this.mBirthDatePicker.getMonth()), Integer.valueOf(this.mBirthDatePicker.getDay())));
        return jSONObject;
    }

    private String getSpmAB() {
        IpChange ipChange = $ipChange;
        // Joins a fixed prefix with the page name, for example "a2hj7.page_home"; callers append
        // suffixes such as ".agepop_simplify.ok" to form the full id.
        return AndroidInstantRuntime.support(ipChange, "8096") ? (String) ipChange.ipc$dispatch("8096", new Object[]{this}) : String.format("%s.%s", "a2hj7", getPageName());
    }

    private String getPageName() {
        IpChange ipChange = $ipChange;
        // The language setting is read on every call, so the name follows the setting at the
        // moment each event is sent.
        return AndroidInstantRuntime.support(ipChange, "8093") ? (String) ipChange.ipc$dispatch("8093", new Object[]{this}) : ChildConfig.isEnglishLanguage() ? "page_newenghome" : "page_home";
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8108")) {
            ipChange.ipc$dispatch("8108", new Object[]{this});
            return;
        }
        super.onResume();
        // onResume runs on first show and again on every return to the page, for example back from
        // the rules link; the flag keeps the later runs silent.
        if (!this.isIpVoicePlayed.booleanValue()) {
            TtsManager.getInstance().playTTS(OrangeConfig.getFillBirthIpTts());
            this.isIpVoicePlayed = true;
        }
    }

    private void saveBirthDay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8116")) {
            ipChange.ipc$dispatch("8116", new Object[]{this});
            return;
        }
        // The loading state is set before the save starts, and both callbacks below reset it.
        changeConfirmButtonStatus(true);
        // Passes the picker's selected time in milliseconds; SaveBirthHelper stores it as a
        // decimal string.
        SaveBirthHelper.saveBirth(this, this.mBirthDatePicker.getSelectedDateTimeInMillis(), new SaveBirthHelper.OnSaveCallBack() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "8016")) {
                    ipChange2.ipc$dispatch("8016", new Object[]{this});
                    return;
                }
                // The button is reset before finish, so the page does not close while still
                // showing the loading icon.
                FillBirthDayActivity.this.changeConfirmButtonStatus(false);
                FillBirthDayActivity.this.finish();
            }

            @Override
            public void onFail() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "8014")) {
                    ipChange2.ipc$dispatch("8014", new Object[]{this});
                } else {
                    // On failure the page stays open, so the user can change the date or press
                    // confirm again.
                    FillBirthDayActivity.this.changeConfirmButtonStatus(false);
                }
            }
        });
    }

    private void changeConfirmButtonStatus(boolean loading) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8084")) {
            ipChange.ipc$dispatch("8084", new Object[]{this, Boolean.valueOf(loading)});
        } else if (this.mConfirmBtn != null && this.mLoadingIcon != null) {
            if (loading) {
                // Clearing the text leaves the button empty so that the loading icon shows in its
                // place.
                this.mConfirmBtn.setText("");
                this.mLoadingIcon.setVisibility(View.VISIBLE);
                return;
            }
            this.mConfirmBtn.setText(com.yc.module.common.R.string.confirm);
            this.mLoadingIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8089")) {
            ipChange.ipc$dispatch("8089", new Object[]{this});
            return;
        }
        super.finish();
        // Called after super.finish so that the fade replaces the default exit transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Stops any voice line still playing, including the one started in onResume, whichever
        // path closes the page.
        TtsManager.getInstance().stopTTS();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8113")) {
            ipChange.ipc$dispatch("8113", new Object[]{this, Boolean.valueOf(hasFocus)});
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // Re-applied on every focus gain, for example after a dialog or another page, because
        // onCreate applies it only once.
        if (hasFocus && getWindow() != null) {
            NotchUtils.applyFullScreen(getWindow(), false);
        }
    }
}
