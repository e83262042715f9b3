/*
 * A full-screen dialog that asks for a child's birth date and saves it through SaveBirthHelper,
 * but only once the privacy-rules checkbox is ticked; it also holds a language-mode picker whose
 * choice is stored as the shared English preference. initViews finds the views and wires every
 * listener. It then either dismisses at once, when the cached baby info already has a parseable
 * birth date, or shows the age content with its image and one-time speech. The fields isAgePage
 * and englishMode are state shared by the tracking helpers, sendUtEvent and getPageName, which
 * pick page names and payloads from them. Each close path ends in dismiss, which notifies the
 * OnDismissListener and sends the page event.
 */
package com.dalroria.android.dialog.child_fill_birth_and_choose_mode;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.simplebase.speech.TtsManager;
import com.yc.sdk.SdkManager;
import com.yc.sdk.base.SdkConfig;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.babyinfo.BabyInfoUtils;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.screen.util.ScreenUtils;
import com.yc.sdk.util.AppUtils;
import com.yc.sdk.util.TrackUtils;
import com.dalroria.android.R;
import com.dalroria.android.config.OrangeConfig;
import com.dalroria.android.dialog.child_fill_birth_and_choose_mode.view.BirthDatePicker;

import java.util.HashMap;

/**
 * 填写生日与选择模式弹框
 */
public class ChildFillBirthAndChooseModeDialog extends Dialog {

    /**
     * Callback run after the dialog has been dismissed, whichever button or path closed it.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Shared by all instances of this class; each anonymous listener below declares its own field
     * of the same kind for its own guard.
     */
    private static transient IpChange $ipChange;

    /**
     * Source of the year, month and day used for tracking and of the millisecond value that gets
     * saved.
     */
    private BirthDatePicker mBirthDatePicker;  //生日选择控件
    private TUrlImageView mLeftBottomImageView;
    private CheckBox mChildPrivacyCheckBox;
    private ConstraintLayout rootLayout;

    private TextView nextButton;
    private ImageView mLoadingIcon;
    /**
     * Declared before englishMode so that englishMode's initializer reads its value, false, when
     * the instance is built.
     */
    private Boolean initialEnglishMode = false;
    private final OnDismissListener dismissListener;
    /**
     * Chooses between the age and language-mode page names, spm-cnt values and close behaviour; it
     * starts true and is set true again by switchToAgePage.
     */
    private Boolean isAgePage = true;
    private Boolean englishMode = initialEnglishMode;
    private ImageView defaultModeIcon;
    private ImageView enModeIcon;
    /**
     * Guards against replaying the speech prompt each time the age content is shown again in the
     * same dialog instance.
     */
    private Boolean ttsPlayed = false;

    /**
     * Applies the immersive window setting before any content is set, and keeps the listener for
     * dismiss to call.
     */
    public ChildFillBirthAndChooseModeDialog(@NonNull Context context, OnDismissListener onDismissListener) {
        super(context, R.style.FillBirthDateAndChooseModeDialog);
        if (getWindow() != null) {
            ScreenUtils.applyImmersive(getWindow(), false);
        }
        dismissListener = onDismissListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the runtime reports support for this key, the call goes to $ipChange with the
        // receiver and arguments and the normal body is skipped. Every method and listener below
        // except the constructor opens with the same check under its own key; value-returning ones
        // return the cast dispatch result.
        if (AndroidInstantRuntime.support($ipChange,"7972")) {
            $ipChange.ipc$dispatch("7972", new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_fill_birth_and_choose_mode_dialog);
        if (getWindow() != null) {
            // Stretches the window to fill the screen in both directions, so the layout covers the
            // whole display rather than a sized dialog box.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        initViews();
    }

    @Override
    protected void onStart() {
        if (AndroidInstantRuntime.support($ipChange,"7975")) {
            $ipChange.ipc$dispatch("7975", new Object[]{this});
            return;
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (AndroidInstantRuntime.support($ipChange,"7976")) {
            $ipChange.ipc$dispatch("7976", new Object[]{this});
            return;
        }
        super.onStop();
        // Stops any speech started by showAgeContent so it does not keep playing after the dialog
        // is no longer visible.
        TtsManager.getInstance().stopTTS();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        if (AndroidInstantRuntime.support($ipChange,"7970")) {
            $ipChange.ipc$dispatch("7970", new Object[]{this});
            return;
        }
        rootLayout = findViewById(com.yc.module.common.R.id.root_layout);
        mBirthDatePicker = findViewById(R.id.birth_date_picker);  //生日选择控件
        mChildPrivacyCheckBox = findViewById(R.id.dialog_child_privacy_checkbox);  //儿童个人信息保护规则
        mLeftBottomImageView = findViewById(R.id.left_bottom_image);  //底部左侧IP图
        defaultModeIcon = findViewById(R.id.default_mode_icon);
        enModeIcon = findViewById(R.id.en_mode_icon);
        nextButton = findViewById(R.id.next_button);
        mLoadingIcon = findViewById(R.id.loading_icon);

        // Syncs the two mode icons with the starting englishMode value before any click can change
        // it.
        setModeSelected(englishMode);

        //关闭按钮
        findViewById(com.yc.module.player.R.id.cancel).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange,"8041")) {
                    $ipChange.ipc$dispatch("8041", new Object[]{this,v});
                    return;
                }
                // On the age page, closing sends the page event, dismisses and logs a
                // language-mode close through closeLanguageMode, then logs the age close. dismiss
                // sends the page event a second time.
                if (isAgePage) {
                    sendUtEvent();
                    closeLanguageMode();
                    TrackUtils.trackClick("page_xkid_open_age", "click", "a2h19.26976224.age.close", getFillBirthTrackInfo());
                } else {
                    dismiss();
                    TrackUtils.trackClick("page_xkid_open_languagemode", "click", "a2h19.26976245.languagemode.close", getLanguageModeTrackInfo());
                }
            }
        });

        //立即更改
        findViewById(R.id.change_immediately).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange,"8043")) {
                    $ipChange.ipc$dispatch("8043", new Object[]{this,v});
                    return;
                }
                sendUtEvent();
                // Sends the event while isAgePage still holds its current value, before
                // switchToAgePage sets it to true.
                switchToAgePage();
            }
        });

        //用户端勾选儿童隐私保护监听
        mChildPrivacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (AndroidInstantRuntime.support($ipChange,"8120")) {
                    $ipChange.ipc$dispatch("8120", new Object[]{this,buttonView,isChecked});
                    return;
                }
                // Fires on every change, both ticking and unticking, and only records tracking;
                // the checked state itself is read later by the next button.
                TrackUtils.trackClick("page_xkid_open_age", "click", "a2h19.26976224.age.agreement", getFillBirthTrackInfo());
            }
        });

        //点击儿童个人信息保护规则
        findViewById(R.id.child_protect_privacy_text).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange,"8010")) {
                    $ipChange.ipc$dispatch("8010", new Object[]{this,v});
                    return;
                }
                // Opens the protection-rules page at the URL supplied by the remote config.
                RouterUtils.openRoute(getContext(), OrangeConfig.getKidsProtectionRulesUrl());
            }
        });

        //提交生日
        nextButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange,"8007")) {
                    $ipChange.ipc$dispatch("8007", new Object[]{this,v});
                    return;
                }
                TrackUtils.trackClick("page_xkid_open_age", "click", "a2h19.26976224.age.ok", getFillBirthTrackInfo());
                // Saving is blocked until the checkbox is ticked. Otherwise a tip asks the user to
                // agree to the children's personal information protection rules, and the dialog
                // stays open.
                if (mChildPrivacyCheckBox.isChecked()) {
                    saveBirthDay();
                } else {
                    AppUtils.showTips("请同意儿童个人信息保护规则");
                }
            }
        });

        defaultModeIcon.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange,"7991")) {
                    $ipChange.ipc$dispatch("7991", new Object[]{this,v});
                    return;
                }
                // Each mode icon only updates the selection; nothing is stored until the confirm
                // button is pressed.
                setModeSelected(false);
            }
        });

        enModeIcon.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange,"8032")) {
                    $ipChange.ipc$dispatch("8032", new Object[]{this,v});
                    return;
                }
                setModeSelected(true);
            }
        });

        findViewById(com.yc.module.common.R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange,"8003")) {
                    $ipChange.ipc$dispatch("8003", new Object[]{this,v});
                    return;
                }
                TrackUtils.trackClick("page_xkid_open_languagemode", "click", "a2h19.26976245.languagemode.ok", getLanguageModeTrackInfo());
                // Persists the chosen mode as the shared English preference before the dialog
                // closes.
                AppUtils.setShareLanguageEnglish(englishMode);
                dismiss();
            }
        });

        // A child whose cached info already has a valid birth date never sees the age content: the
        // dialog dismisses during creation and the listener runs at once.
        if (hasBirthDate()) {
            closeLanguageMode();
        } else {
            showAgeContent();
        }
    }

    /**
     * 展示年龄相关内容
     */
    private void showAgeContent() {
        if (AndroidInstantRuntime.support($ipChange,"7954")) {
            $ipChange.ipc$dispatch("7954", new Object[]{this});
            return;
        }
        // Logs exposure for the ok, agreement and close elements, each with the currently picked
        // birthday.
        TrackUtils.trackExposure("page_xkid_open_age", "showcontent", "a2h19.26976224.age.ok", getFillBirthTrackInfo());
        TrackUtils.trackExposure("page_xkid_open_age", "showcontent", "a2h19.26976224.age.agreement", getFillBirthTrackInfo());
        TrackUtils.trackExposure("page_xkid_open_age", "showcontent", "a2h19.26976224.age.close", getFillBirthTrackInfo());
        mLeftBottomImageView.setImageUrl(OrangeConfig.getFillBirthIpImageUrl());
        // Speech plays at most once per dialog instance, even if switchToAgePage shows this
        // content again.
        if (!ttsPlayed) {
            TtsManager.getInstance().playTTS(OrangeConfig.getFillBirthIpTts());
            ttsPlayed = true;
        }
    }

    private void setModeSelected(boolean shouldSetEnglish) {
        if (AndroidInstantRuntime.support($ipChange,"7984")) {
            $ipChange.ipc$dispatch("7984", new Object[]{this,shouldSetEnglish});
            return;
        }
        // Keeps englishMode and the icons' selected states consistent: exactly one of the two
        // icons is selected, matching the flag.
        englishMode = shouldSetEnglish;
        defaultModeIcon.setSelected(!shouldSetEnglish);
        enModeIcon.setSelected(shouldSetEnglish);
    }

    private JSONObject getLanguageModeTrackInfo() {
        if (AndroidInstantRuntime.support($ipChange,"7958")) {
            return (JSONObject) $ipChange.ipc$dispatch("7958", new Object[]{this});
        }
        JSONObject trackInfo = new JSONObject();
        // 当前你选择的模式
        trackInfo.put("languagemode", englishMode ? "en" : "cn");
        return trackInfo;
    }

    private JSONObject getFillBirthTrackInfo() {
        if (AndroidInstantRuntime.support($ipChange,"7956")) {
            return (JSONObject) $ipChange.ipc$dispatch("7956", new Object[]{this});
        }
        JSONObject trackInfo = new JSONObject();
        // Joins whatever the picker returns for year, month and day with hyphens; the format adds
        // no padding of its own.
        trackInfo.put("birthday", String.format("%s-%s-%s", mBirthDatePicker.getYear(), mBirthDatePicker.getMonth(), mBirthDatePicker.getDay()));
        return trackInfo;
    }

    /**
     * 当前是否有生日
     *
     * @return true:有 false:无
     */
    private boolean hasBirthDate() {
        if (AndroidInstantRuntime.support($ipChange,"7968")) {
            return (Boolean) $ipChange.ipc$dispatch("7968", new Object[]{this});
        }
        BabyInfo babyInfo = SdkManager.getBabyInfo().getCache();
        // Both a cached record and a birth string that BabyInfoUtils can parse are needed; a
        // missing record or an unparseable birth string counts as no birth date.
        return babyInfo != null && BabyInfoUtils.parseBirthDate(babyInfo.birth) != null;
    }

    /**
     * 保存用户年龄
     */
    private void saveBirthDay() {
        if (AndroidInstantRuntime.support($ipChange,"7981")) {
            $ipChange.ipc$dispatch("7981", new Object[]{this});
            return;
        }
        // Shows the loading state before the save call starts; both callbacks restore the button.
        changeConfirmButtonStatus(true);
        //保存用户年龄
        SaveBirthHelper.saveBirth(getContext(), mBirthDatePicker.getSelectedDateTimeInMillis(), new SaveBirthHelper.OnSaveCallBack() {
            private static transient IpChange $ipChange;

            @Override
            public void onFail() {
                if (AndroidInstantRuntime.support($ipChange,"7995")) {
                    $ipChange.ipc$dispatch("7995", new Object[]{this});
                    return;
                }
                // On failure the dialog stays open with the button restored, so the user can try
                // again.
                changeConfirmButtonStatus(false);
            }

            @Override
            public void onSuccess() {
                if (AndroidInstantRuntime.support($ipChange,"7997")) {
                    $ipChange.ipc$dispatch("7997", new Object[]{this});
                    return;
                }
                changeConfirmButtonStatus(false);
                // On success the page event is sent, then the dialog closes through
                // closeLanguageMode.
                sendUtEvent();
                closeLanguageMode();
            }
        });
    }

    private void closeLanguageMode() {
        if (AndroidInstantRuntime.support($ipChange,"7965")) {
            $ipChange.ipc$dispatch("7965", new Object[]{this});
            return;
        }
        // Dismisses first, which notifies the listener and sends the page event, and then records
        // a language-mode close with the current mode.
        dismiss();
        TrackUtils.trackClick("page_xkid_open_languagemode", "click", "a2h19.26976245.languagemode.close", getLanguageModeTrackInfo());
    }

    private void switchToAgePage() {
        if (AndroidInstantRuntime.support($ipChange,"7963")) {
            $ipChange.ipc$dispatch("7963", new Object[]{this});
            return;
        }
        // Starting the delayed transition before the constraints change lets the change be
        // animated instead of applied in one jump.
        TransitionManager.beginDelayedTransition(rootLayout);
        ConstraintSet constraintSet = new ConstraintSet();
        // Rebuilds the constraints from the dialog's layout resource and applies them, returning
        // the root layout to the arrangement declared there.
        constraintSet.clone(getContext(), R.layout.child_fill_birth_and_choose_mode_dialog);
        constraintSet.applyTo(rootLayout);

        isAgePage = true;
        showAgeContent();
    }

    private void changeConfirmButtonStatus(boolean isLoading) {
        if (AndroidInstantRuntime.support($ipChange,"7952")) {
            $ipChange.ipc$dispatch("7952", new Object[]{this,isLoading});
            return;
        }
        // Does nothing if either view is missing, so an early call cannot throw.
        if (nextButton == null || mLoadingIcon == null) {
            return;
        }
        if (isLoading) {
            // While loading, the button text is cleared and the spinner icon is shown in its
            // place; otherwise the arrow text returns and the icon is hidden.
            nextButton.setText("");
            mLoadingIcon.setVisibility(View.VISIBLE);
        } else {
            nextButton.setText("➜");
            mLoadingIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        if (AndroidInstantRuntime.support($ipChange,"7953")) {
            $ipChange.ipc$dispatch("7953", new Object[]{this});
            return;
        }
        // Every close path passes through here, so the listener is notified exactly once per call,
        // after the window is dismissed.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        sendUtEvent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (AndroidInstantRuntime.support($ipChange,"7978")) {
            $ipChange.ipc$dispatch("7978", new Object[]{this,hasFocus});
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the immersive window setting whenever the dialog regains focus.
        if (hasFocus && getWindow() != null) {
            ScreenUtils.applyImmersive(getWindow(), false);
        }
    }

    private void sendUtEvent() {
        if (AndroidInstantRuntime.support($ipChange,"7982")) {
            $ipChange.ipc$dispatch("7982", new Object[]{this});
            return;
        }
        // Only sends when the SDK config is active; otherwise nothing is recorded.
        if (SdkConfig.active) {
            HashMap<String, String> cntMap = new HashMap<>();
            // The spm-cnt value and the page name from getPageName both follow isAgePage, so they
            // always describe the same page.
            cntMap.put("spm-cnt", isAgePage ? "a2h19.26976224" : "a2h19.26976245");
            ServiceManager.getService(IUTBase.class).utCustomEvent(getPageName(), 2001, null, null, cntMap);
        }
    }

    private String getPageName() {
        if (AndroidInstantRuntime.support($ipChange,"7962")) {
            return (String) $ipChange.ipc$dispatch("7962", new Object[]{this});
        }
        // Page name used for the custom event, picked by the same flag as spm-cnt.
        return isAgePage ? "page_xkid_open_age" : "page_xkid_open_languagemode";
    }
}
