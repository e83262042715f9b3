/*
 * Turns a sanitized projection request's URL into the URL actually sent. It trims it and, except
 * for tracking, adds aliyun_uuid for live modes, a dlnaopt value from the device branding, and a
 * tpseq number from a counter shared by all instances. appendQueryParam replaces an existing
 * parameter's value or appends a new one.
 */
package com.yunos.tvhelper.youku.dlna.api;

import android.net.Uri;

import com.ta.utdid2.device.UTDevice;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.youku.multiscreen.Client;
import com.yunos.lego.LegoApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DlnaUrlDecorator {

    String buildUrl(final DlnaPublic.DlnaProjReqBuilder builder) {
        String url = builder.mUrl;

        // The URL is non-null here only because DlnaProjReq calls this after its validity checks.
        url = url.trim();

        // Tracking requests keep the trimmed URL unchanged and do not advance the sequence.
        if (builder.mScene != DlnaPublic.DlnaProjScene.TRACKING) {
            if (builder.mMode.mIsLive) {
                url = appendQueryParam(url, "aliyun_uuid", UTDevice.getUtdid(LegoApp.getApplication()));
            }

            url = appendDlnaopt(url, builder.mDev);
            // Pre-increment, so the first decorated request carries tpseq=1 and getRequestSeq then
            // returns 1.
            url = appendTpseq(url, ++requestSeq);
        }

        return url;
    }

    int getRequestSeq() {
        return requestSeq;
    }

    private String appendDlnaopt(final String url, final Client dev) {
        Preconditions.check(StringUtils2.isValidStr(url));
        Preconditions.check((dev != null) && (dev.checkValid()));

        String ret = url;

        // Branding may return no option for a device, and then the URL stays as it is.
        final String dlnaopt = DlnaApiBu.getApi().branding().getUrlDlnaopt(dev);
        if (StringUtils2.isValidStr(dlnaopt)) {
            ret = appendQueryParam(url, "dlnaopt", dlnaopt);
        }

        return ret;
    }

    private String appendTpseq(final String url, final int seq) {
        Preconditions.check(StringUtils2.isValidStr(url));
        Preconditions.check(seq >= 0);

        return appendQueryParam(url, "tpseq", String.valueOf(seq));
    }

    // replaces the value of an existing query param, otherwise appends it
    private String appendQueryParam(final String url, String key, String val) {
        Preconditions.check(StringUtils2.isValidStr(url));
        Preconditions.check(StringUtils2.isValidStr(key));
        Preconditions.check(StringUtils2.isValidStr(val));

        String ret = url;

        final Uri uri = Uri.parse(url);
        if (uri == null) {
            Logger2.e(tag(), "parse url failed");
        } else if (!StringUtils2.isValidStr(uri.getQuery())) {
            ret += "?" + Uri.encode(key) + "=" + Uri.encode(val);
        } else {
            try {
                key = URLEncoder.encode(key, "UTF-8");
                val = URLEncoder.encode(val, "UTF-8");

                // [^&]+ needs a non-empty value, so "a=1&tpseq=" has no match and a second tpseq
                // is appended.
                final Pattern pattern = Pattern.compile("[?&]" + key + "=([^&]+)");
                final Matcher matcher = pattern.matcher(url);
                if (!matcher.find()) {
                    ret += "&" + key + "=" + val;
                } else {
                    if (matcher.groupCount() != 1) {
                        Logger2.e(tag(), "invalid group cnt: " + matcher.groupCount());
                    } else {
                        final StringBuilder sb = new StringBuilder(ret);
                        // Only the value group is swapped in place: "?a=1&tpseq=3" with value 4
                        // becomes "?a=1&tpseq=4".
                        sb.replace(matcher.start(1), matcher.end(1), val);
                        ret = sb.toString();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                Logger2.e(tag(), "name: " + key + ", val: " + val + ", encode failed: " + e.toString());
            }
        }

        return ret;
    }

    private String tag() {
        return Logger2.tag(this);
    }

    /**
     * Static, so all decorators share one counter across requests.
     */
    private static int requestSeq = 0;
}
