/*
 * Shows a privacy consent dialog that cannot be dismissed by back presses, whose body text carries
 * four tappable links, records acceptance in app preferences, and tells later checks whether that
 * acceptance still holds. showPrivacyDialog builds the dialog and fills its content view with the
 * spanned text from buildPrivacyContent. On confirm it calls markPrivacyAccepted before the
 * caller's callback; declining or closing finishes the activity. Each link opens
 * SimpleWebViewActivity through openWebPage, with a URL from the config class and the link text as
 * title. markPrivacyAccepted and shouldShowPrivacy share the preference keys isShowPrivacy,
 * policyVersion and kidsPrivacyVersion, so the version saved at acceptance is later compared with
 * the current one.
 */
package com.dalroria.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.dalroria.android.config.OrangeConfig;
import com.dalroria.android.webview.ui.SimpleWebViewActivity;

public class PrivacyHelp {

    /**
     * Runs only after the acceptance has been stored; it receives no data from the dialog.
     */
    public interface Callback {
        void onConfirm();
    }

    /**
     * callback may be null, in which case confirming only stores the acceptance. The activity
     * supplies the strings and the dialog's context, and it is the one finished on decline or
     * close.
     */
    public static void showPrivacyDialog(Activity activity, Callback callback) {
        ChildBaseDialog dialog = DialogBuilder.create(activity)
                .setTitle(activity.getString(R.string.friendly_tips_title))
                .setContentResId(R.layout.dialog_confirm_costum_text)
                .setTitleResIds(R.string.privacy_disagree, R.string.privacy_agree)
                .setDialogCallback(new ChildBaseDialog.IDialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Saved before the callback runs, so a shouldShowPrivacy call made inside
                        // onConfirm already sees the new state.
                        markPrivacyAccepted();
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }

                    // Declining or closing the dialog leaves the app.
                    @Override
                    public void onCancel(Dialog dialog) {
                        activity.finish();
                    }

                    @Override
                    public void onClose(Dialog dialog) {
                        activity.finish();
                    }
                })
                .setCustomContentCallback(new ChildBaseDialog.CustomContentCallback() {
                    @Override
                    public View onAfterContentCreate(ChildBaseDialog dialog) {
                        // The content layout must hold a ChildTextView under this id from the
                        // common module, or the cast or the setText call below fails.
                        ChildTextView textView = (ChildTextView) dialog.findViewById(com.yc.module.common.R.id.dialog_content_text);
                        textView.setText(buildPrivacyContent(activity));
                        // Without a link movement method the clickable spans are drawn but never
                        // receive taps.
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        return textView;
                    }
                })
                .build();
        // Back presses cannot dismiss the dialog, so it ends only through the confirm, cancel or
        // close callbacks.
        dialog.setCancelable(false);
        dialog.show();
    }

    // Stores the acceptance together with the policy version that was accepted.
    private static void markPrivacyAccepted() {
        AppPreferences.getPrefs().putBoolean("isShowPrivacy", true);
        // Uses the same "1.0" default as shouldShowPrivacy, so when no policyVersion is stored the
        // saved version still matches on later checks.
        AppPreferences.getPrefs().putString("kidsPrivacyVersion",
                AppPreferences.getPrefs().getString("policyVersion", "1.0"));
    }

    /**
     * The title is optional: a null or empty title adds no title extra, while the url extra is
     * always put, even when it is null.
     */
    private static void openWebPage(Activity activity, String url, String title) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        bundle.putString("url", url);
        Intent intent = new Intent(activity, SimpleWebViewActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Each linked phrase is found by its first occurrence in the privacy_content string, so every
     * phrase must appear verbatim there. If one is missing, indexOf returns -1 and setSpan throws
     * for the negative start. Spans are exclusive at both ends, so text inserted at a link's edge
     * does not join the link.
     */
    private static SpannableStringBuilder buildPrivacyContent(final Activity activity) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String privacyContent = activity.getString(R.string.privacy_content);
        builder.append(privacyContent);

        final String userAgreementText = activity.getString(R.string.youku_user_service_agreement);
        // One color shared by all four links.
        final int linkColor = Color.parseColor("#007CFF");
        builder.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (activity != null) {
                            // The config getter's value is passed as the page url, and the link
                            // phrase becomes the page title.
                            openWebPage(activity,
                                    OrangeConfig.getUserServiceAgreementVersion(),
                                    userAgreementText);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // super applies the default link styling first; the color and underline
                        // set after it override that.
                        super.updateDrawState(ds);
                        ds.setColor(linkColor);
                        ds.setUnderlineText(true);
                    }
                },
                privacyContent.indexOf(userAgreementText),
                privacyContent.indexOf(userAgreementText) + userAgreementText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        final String childInfoText = activity.getString(R.string.privacy_child_info_protect);
        builder.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (activity != null) {
                            openWebPage(activity,
                                    OrangeConfig.getKidsProtectionRulesUrl(),
                                    childInfoText);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(linkColor);
                        ds.setUnderlineText(true);
                    }
                },
                privacyContent.indexOf(childInfoText),
                privacyContent.indexOf(childInfoText) + childInfoText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        final String policyText = activity.getString(R.string.youku_privacy_policy);
        builder.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (activity != null) {
                            openWebPage(activity,
                                    OrangeConfig.getPrivacyPolicyUrl(),
                                    policyText);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(linkColor);
                        ds.setUnderlineText(true);
                    }
                },
                privacyContent.indexOf(policyText),
                privacyContent.indexOf(policyText) + policyText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        final String thirdPartyText = activity.getString(R.string.youku_third_party_info_desc);
        builder.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (activity != null) {
                            openWebPage(activity,
                                    OrangeConfig.getThirdPartyInfoDescVersion(),
                                    thirdPartyText);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(linkColor);
                        ds.setUnderlineText(true);
                    }
                },
                privacyContent.indexOf(thirdPartyText),
                privacyContent.indexOf(thirdPartyText) + thirdPartyText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        return builder;
    }

    // True when the privacy terms were accepted and the accepted version is still the current one.
    public static boolean shouldShowPrivacy() {
        String policyVersion = AppPreferences.getPrefs().getString("policyVersion", "1.0");
        // A null current version counts as matching, so acceptance alone then decides the result.
        boolean versionMatched = policyVersion == null
                || policyVersion.equals(AppPreferences.getPrefs().getString("kidsPrivacyVersion", null));
        // Example: accepting while policyVersion is "1.0" stores kidsPrivacyVersion "1.0". If
        // policyVersion later becomes "2.0", the strings differ and this returns false until the
        // dialog is confirmed again and copies "2.0".
        return AppPreferences.getPrefs().getBoolean("isShowPrivacy", false) && versionMatched;
    }
}
