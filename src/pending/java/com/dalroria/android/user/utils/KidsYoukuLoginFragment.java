/*
 * Replaces the login page's protocol line with a sentence whose three bracketed titles are
 * clickable links. The user agreement and privacy policy links come from the passport
 * configuration, and the children's personal information rule has a fixed address.
 * applyProtocolText is static, so the same text can be applied to any TextView.
 */
package com.dalroria.android.user.utils;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.fragment.NewLoginFragment;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.youku.usercenter.passport.view.UrlSpan;

public class KidsYoukuLoginFragment extends NewLoginFragment{
    @Override
    protected void initProtocol() {
        applyProtocolText(getActivity(), mProtocolView);
    }

    public static void applyProtocolText(Activity activity, TextView tv) {
        int linkColor = ThemeUtil.getProtocolColor(activity.getResources());
        // Each title must appear in what getOriginProtocol returns; otherwise indexOf gives -1 and
        // setSpan rejects the negative start.
        String origString = ThemeUtil.getOriginProtocol("点击登录或完成账号注册表示您已阅读并同意星河" +
                "《用户协议》" + "《隐私政策》" + "《儿童个人信息保护规则》");
        PassportConfig config = PassportManager.getInstance().getConfig();
        UrlSpan agreement = new UrlSpan(activity,config.mAgreementUrl,"《用户协议》",linkColor,(String) null);
        UrlSpan protol = new UrlSpan(activity,config.mPrivacyUrl,"《隐私政策》",linkColor,(String) null);
        UrlSpan childProtect = new UrlSpan(activity,"http://h5.m.kidsapp.example/app/personalchildprotectrule.html?spm=a1z3i.a4.0.0.22df41368VXYDi"
                ,"《儿童个人信息保护规则》",linkColor,(String) null);
        SpannableString ssb = new SpannableString(origString);

        int agreementStartIndex = origString.indexOf("《用户协议》");
        // SPAN_INCLUSIVE_INCLUSIVE widens the link when text is inserted at either edge.
        ssb.setSpan(agreement, agreementStartIndex, agreementStartIndex + "《用户协议》".length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        int protolStartIndex = origString.indexOf("《隐私政策》");
        ssb.setSpan(protol, protolStartIndex, protolStartIndex + "《隐私政策》".length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        int childStartIndex = origString.indexOf("《儿童个人信息保护规则》");
        ssb.setSpan(childProtect, childStartIndex, childStartIndex + "《儿童个人信息保护规则》".length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tv.setText(ssb);
        // A highlight color of 0 makes the tap highlight transparent, and LinkMovementMethod is
        // what passes touches on to the UrlSpans.
        tv.setHighlightColor(0);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
