/*
 * Customizes a parent mobile SMS registration fragment with its own layout, page name and tracking
 * ids, and scales the hint text, consent checkbox and region arrow by the configured font scale
 * when views are set up. Tapping send records a click and requests a plain SMS code. Tapping
 * register records a click, checks that a code was requested and typed, and passes a fixed base
 * parameter plus the parent-built one to the presenter. The consent checkbox gates the parent's
 * actions in onCheckLogin. The protocol line becomes three clickable document links, and the help
 * menu item opens a feedback page before the parent handler runs.
 */
package com.youku.usercenter.passport.ucc;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.register.ui.AliUserMobileRegisterFragment;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.Logger;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.youku.usercenter.passport.view.UrlSpan;

import java.util.HashMap;

public class CustomRegisterFragment extends AliUserMobileRegisterFragment {
    /**
     * Looked up in initViews, so it is null until that runs and stays null if the layout lacks the
     * id; onCheckLogin reads it on every check.
     */
    protected CheckBox mProtocolCheckbox;
    /**
     * The row that shakes when consent is missing; it is only dereferenced after the checkbox
     * exists and is unchecked.
     */
    protected View mLoginProtocolContentView;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this must
     * remain.
     */
    @SuppressWarnings("unused") public CustomRegisterFragment() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page view is reported on every resume, not just the first, with an empty
        // extra-parameter map.
        Statistics.PageSpm(getActivity(), getPageName(), getPageSpm(), new HashMap<>());
    }

    @Override
    protected int getLayoutContent() {
        // This layout must provide the logo, title, protocol-content and checkbox ids that
        // initViews looks up.
        return R.layout.aliuser_fragment_mobile_register_u;
    }

    @Override
    public String getPageName() {
        return "SMS_register";
    }

    @Override
    public String getPageSpm() {
        // Click ids are built from this prefix plus a suffix, for example getPageSpm() + ".get.1"
        // for the send button.
        return "a21et.12493115";
    }


    @Override
    protected void initViews(View view) {
        // Runs first; the parent's view fields used below, such as mMobileET and mRegionTV, are
        // read only after it returns.
        super.initViews(view);
        // Read once and reused for both hints, the checkbox scale and the region drawable bounds.
        float fontScale = PassportManager.getInstance().getConfig().getFontScale();
        ThemeUtil.setTextColor(mSendSMSCodeBtn);
        ThemeUtil.setButtonFilled(mRegBtn);
        ThemeUtil.setLogo((ImageView) view.findViewById(R.id.aliuser_reg_logo));
        ThemeUtil.setRegTitle((TextView) view.findViewById(R.id.aliuser_reg_title));
        mLoginProtocolContentView = view.findViewById(R.id.aliuser_login_protocol_content);
        mProtocolCheckbox = view.findViewById(R.id.aliuser_protocol_checkbox);
        // Hints are sized 15 * fontScale dp, cast down: scale 1.2 gives 18, scale 1.15 gives 17.
        SpannableString phoneText = new SpannableString(
                this.getString(R.string.aliuser_phone_hint));
        phoneText.setSpan(new AbsoluteSizeSpan((int) (15 * fontScale), true), 0,
                phoneText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMobileET.setHint(new SpannedString(phoneText));
        SpannableString smsText = new SpannableString(this.getString(R.string.aliuser_sms_hint));
        smsText.setSpan(new AbsoluteSizeSpan((int) (15 * fontScale), true), 0, smsText.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSMSCodeET.setHint(new SpannableString(smsText));
        // The host may have no action bar, in which case the title is simply not set.
        if (mAttachedActivity.getSupportActionBar() != null) {
            mAttachedActivity.getSupportActionBar().setTitle(getString(R.string.passport_register));
        }
        Logger.e("isLogining: " + PassportManager.getInstance().isLogining());
        MiscUtil.viewScale(fontScale, mProtocolCheckbox);
        // setCompoundDrawables draws with the bounds already set, so they must be set first; a 24
        // px minimum width at scale 1.5 becomes 36.
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.passport_region_select_u);
        drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * fontScale), (int) (drawable.getMinimumHeight() * fontScale));
        mRegionTV.setCompoundDrawables(null, null, drawable, null);
        /** 统一改变字体大小 */
        MiscUtil.fontScale(getBaseActivity());
    }

    /**
     * Left empty so the send-SMS tip is never toggled on this page.
     */
    @Override
    protected void switchSendSMSTipVisibility(int i) {
    }

    /**
     * A layout without the checkbox skips the consent check; an unchecked box shows a hint, shakes
     * the protocol row and stops.
     */
    @Override
    protected void onCheckLogin(int type) {
        if (mProtocolCheckbox != null) {
            if (!mProtocolCheckbox.isChecked()) {
                toast(getString(com.ali.user.mobile.ui.R.string.aliuser_sms_check_protocol_hint), 0);
                mLoginProtocolContentView.startAnimation(shakeAnimation(3));
                return;
            }
        }
        doRealAction(type);
    }

    @Override
    protected void sendCodeAction() {
        // Plain SMS, not voice; any failure is printed so the tap cannot crash the page.
        isVoice = false;
        Statistics.UIClick(getPageName(), "get", getPageSpm() + ".get.1");
        try {
            this.onSendSMSAction(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void registerAction() {
        // Registration always goes through the form check; its boolean result is discarded here.
        registerYoukuOnlyAction();
    }

    protected void registerYoukuOnlyAction() {
        // The click is recorded before validation, so attempts rejected by the form check are
        // counted too.
        Statistics.UIClick(getPageName(), "confirm", getPageSpm() + ".confirm.1");
        submitRegisterYoukuOnlyForm();
    }

    /**
     * Needs a session id from an earlier code request, then a non-empty code; otherwise it toasts,
     * returns false and does not register.
     */
    public boolean submitRegisterYoukuOnlyForm() {
        // The session check comes first, so when both the session id and the code are missing,
        // only the send-first hint is shown.
        if (TextUtils.isEmpty(mPresenter.getSessionId())) {
            toast(this.getString(R.string.aliuser_send_sms_first), 0);
            return false;
        } else if (TextUtils.isEmpty(mSMSCodeET.getText())) {
            toast(this.getString(R.string.aliuser_sms_code_hint), 0);
            return false;
        }
        // A fresh base parameter is built for each submission and paired with the parent's
        // buildRegisterParam result.
        mPresenter.register(createBaseRegisterParam(), buildRegisterParam());
        return true;
    }

    /**
     * Moves 10 px right and back, counts times, in 500 ms; CycleInterpolator swings from -10 to
     * +10, so 3 cycles take about 167 ms each.
     */
    protected Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        // The total duration is fixed whatever counts is, so more counts mean faster swings: 5
        // counts give 100 ms each.
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    /**
     * Every registration from this form sends these fixed values.
     */
    protected RegistParam createBaseRegisterParam() {
        RegistParam mRegistParam = new RegistParam();
        mRegistParam.userSiteHere = true;
        mRegistParam.registSite = 23;
        return mRegistParam;
    }

    @Override
    protected void generateProtocol() {
        // The attached activity and the parent's protocol TextView are used with the registration
        // protocol string.
        initProtocol(mAttachedActivity, mProtocolTV, R.string.passport_reg_protocol);
    }

    /**
     * 优酷定义了不同的协议，不用的协议使用不同的UrlSpan进行处理
     */
    public void initProtocol(Activity activity, TextView textView,
                             @StringRes int protocol) {
        Resources res = activity.getResources();
        int protocolColor = ThemeUtil.getProtocolColor(res);
        String agreementBook = res.getString(R.string.passport_agreement);
        String privacy = res.getString(R.string.passport_privacy);
        String child = res.getString(R.string.passport_child);
        // The protocol string is formatted with the agreement, privacy and child labels as its
        // three arguments.
        String string = res.getString(protocol, agreementBook, privacy, child);
        // Link positions are searched in this processed text, which is also what gets displayed,
        // not in the raw formatted string.
        String originProtocol = ThemeUtil.getOriginProtocol(string);
        PassportConfig config = PassportManager.getInstance().getConfig();

        UrlSpan urlSpan = new UrlSpan(activity, config.mAgreementUrl,
                agreementBook, protocolColor, null);
        UrlSpan urlSpan2 = new UrlSpan(activity, config.mPrivacyUrl,
                privacy, protocolColor, null);
        UrlSpan childSpan = new UrlSpan(mAttachedActivity, config.mChildUrl,
                child, protocolColor, null);
        SpannableString spannableString = new SpannableString(originProtocol);
        // Only the first occurrence of each label is linked, and each label must occur in
        // originProtocol for the span bounds to be valid; for the text "Agree A and B" with label
        // "A", the span covers 6 to 7.
        int start = originProtocol.indexOf(agreementBook);
        // Inclusive-inclusive flags make text inserted at either edge of a link become part of it.
        spannableString.setSpan(urlSpan, start, start + agreementBook.length(),
                SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        int start2 = originProtocol.indexOf(privacy);
        spannableString.setSpan(urlSpan2, start2, start2 + privacy.length(),
                SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        int start3 = originProtocol.indexOf(child);
        spannableString.setSpan(childSpan, start3, start3 + child.length(),
                SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
        // Transparent highlight stops the tapped link from being shaded.
        textView.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the UrlSpans would not receive clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The help item opens the feedback page; every item, help included, still reaches the parent
     * handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item skips this block and goes straight to the parent handler.
        if (item.getItemId() == com.ali.user.mobile.ui.R.id.aliuser_menu_item_help) {
            addControl("Button-Help");
            UrlParam param = new UrlParam();
            PassportManager.getInstance().getConfig();
            param.url = "https://csc.youku.com/feedback-web/alicare?style=190625";
            Statistics.UIClick(getPageName(), "help",
                    getPageSpm() + ".help.1");
            // param.url is a non-empty literal just above, so this check passes and the web page
            // opens.
            if (!TextUtils.isEmpty(param.url)) {
                NavigatorService navigatorService = ServiceFactory.getService(NavigatorService.class);
                navigatorService.openWebViewPage(mAttachedActivity, param);
            }
        }
        // The return value comes from the parent, so this override does not mark the help item as
        // handled on its own.
        return super.onOptionsItemSelected(item);
    }
}
