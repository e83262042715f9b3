/*
 * Builds the clickable agreement line shown on passport pages and puts it into a TextView. The
 * text is a lead string followed by the agreement, privacy and child titles, then any extra titles
 * from the caller's map and from the PassportConfig2 tags. The combined text goes through
 * ThemeUtil.getOriginProtocol, and every title is then linked to its URL with a UrlSpan. Extra
 * titles and their URLs are gathered into two parallel lists, so the link loop can pair each title
 * with its URL by position.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.youku.service.passport.PassportConfig2;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.youku.usercenter.passport.view.UrlSpan;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PassportProtocolHelper {

    public static SpannableString generateProtocol(Activity activity, TextView protocolView) {
        return generateProtocol(activity, protocolView, null);
    }

    public static SpannableString generateProtocol(Activity activity, TextView protocolView, Map<String, String> extendProtocol) {
        // A null view returns null before any resource is read; activity is not checked and must
        // be non-null.
        if (protocolView == null) {
            return null;
        }
        PassportConfig config = PassportManager.getInstance().getConfig();
        Resources resource = activity.getResources();
        int color = ThemeUtil.getProtocolColor(resource);
        String agreement = resource.getString(R.string.passport_agreement);
        String privacy = resource.getString(R.string.passport_privacy);
        String child = resource.getString(R.string.passport_child);

        StringBuilder builder = new StringBuilder();
        builder.append(resource.getString(R.string.passport_login_protocol));
        builder.append(agreement);
        builder.append(privacy);
        builder.append(child);
        // Entry i of extendKey is the exact title text that was appended, and entry i of
        // extendValue is its URL; addExtendProtocol keeps the two lists the same length.
        List<String> extendKey = new ArrayList<>();
        List<String> extendValue = new ArrayList<>();
        addExtendProtocol(builder, extendKey, extendValue, extendProtocol);
        // 添加外部自定义协议
        addExtendProtocol(builder, extendKey, extendValue, PassportConfig2.getInstance().getTags());
        // Spans are placed by searching source, the string returned by getOriginProtocol, so each
        // title must still appear in that returned text.
        String source = ThemeUtil.getOriginProtocol(builder.toString());
        SpannableString string = new SpannableString(source);
        // The fixed titles are linked first. Because setSpan skips text already covered by a
        // UrlSpan, a later title equal to an earlier one links the next occurrence: if "《A》" is
        // appended twice, the second call finds the first copy taken and links the second.
        setSpan(activity, agreement, source, string,color, config.mAgreementUrl);
        setSpan(activity, privacy, source, string,color, config.mPrivacyUrl);
        setSpan(activity, child, source, string,color, config.mChildUrl);
        // 设置外部自定义协议
        int extendSize = extendKey.size();
        for(int i = 0; i < extendSize; i++) {
            setSpan(activity, extendKey.get(i), source, string,color, extendValue.get(i));
        }
        protocolView.setText(string);
        // LinkMovementMethod is what routes taps to the UrlSpans; the transparent highlight keeps
        // a pressed link from drawing a background.
        protocolView.setHighlightColor(Color.TRANSPARENT);
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        return string;
    }

    private static void addExtendProtocol(StringBuilder builder, List<String> extendKey, List<String> extendValue, Map<String, String> extendProtocol) {
        if (extendProtocol == null) {
            return;
        }
        // Titles are appended in the map's keySet order, which fixes their order in the visible
        // text.
        for(String protocol : extendProtocol.keySet()) {
            String url = extendProtocol.get(protocol);
            try {
                // A key without 《 gets wrapped, so "Terms" becomes "《Terms》"; a key that already
                // contains 《 is kept as it is. A null key throws before anything is appended, so
                // that entry is skipped and both lists stay in step.
                if (!protocol.contains("《")) {
                    protocol = "《" + protocol + "》";
                }
                builder.append(protocol);
                extendKey.add(protocol);
                extendValue.add(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Links the first occurrence of tag that is not already linked. A tag absent from source
     * gives index -1, which setSpan rejects.
     */
    private static void setSpan(Activity activity, String tag, String source, SpannableString string, int color, String agreementUrl) {
        int index = source.indexOf(tag);
        // A match that overlaps an existing UrlSpan is passed over, and the search resumes one
        // character after that match.
        while (index >= 0 && string.getSpans(index, index + tag.length(), UrlSpan.class).length > 0) {
            index = source.indexOf(tag, index + 1);
        }
        int agreementEnd = index + tag.length();
        // INCLUSIVE_INCLUSIVE means text inserted at either edge of the title would join the link.
        string.setSpan(new UrlSpan(activity, agreementUrl, tag, color, null), index, agreementEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
