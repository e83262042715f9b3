/*
 * Clickable text span that draws its link in a fixed colour and, on tap, records a click when an
 * spm is given, then hands the URL to the navigator built from the stored activity.
 */
package com.youku.usercenter.passport.view;

import android.app.Activity;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.taobao.android.nav.Nav;
import com.youku.usercenter.passport.statistics.Statistics;

/**
 * A link in a passport text (an agreement, a policy): drawn in the given colour without
 * underline, and opening its page when tapped.
 */
public class UrlSpan extends ClickableSpan {

    private final Activity mActivity;
    private final String mUrl;
    private final String mTitle;
    private final int mColor;
    private final String mSpm;

    public UrlSpan(Activity activity, String url, String title, int color, String spm) {
        mActivity = activity;
        mUrl = url;
        mTitle = title;
        mColor = color;
        mSpm = spm;
    }

    @Override
    public void onClick(View widget) {
        // With no activity or an empty URL a tap does nothing, not even the click record.
        if (mActivity == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (!TextUtils.isEmpty(mSpm)) {
            // The title is passed as both of the first two arguments.
            Statistics.UIClick(mTitle, mTitle, mSpm);
        }
        Nav.a(mActivity).aR(mUrl);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        // Turns off the underline that ClickableSpan draws by default.
        ds.setUnderlineText(false);
    }
}
