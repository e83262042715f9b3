/*
 * Builds a replacement HTTPS address for a failed segment when the failed address is plain http to
 * a numeric IPv4 host with a port and does not contain the fixed primary host; otherwise, or if
 * the segment's own URL cannot be parsed, it returns null.
 */
package com.dalroria.android.playback.download.v2;

import com.dalroria.android.playback.download.interfaces.DownloadInfo;

import java.net.URL;
import java.util.regex.Pattern;

/**
 * 抗劫持处理
 */
public class AntiHijackUrlFixer implements IUrlFixer {
    final Pattern ipUrlPattern = Pattern.compile("^http://(\\d+\\.){3}\\d+:\\d+/.*");

    @Override
    public String name() {
        return "AntiHijack";
    }

    @Override
    public String fix(DownloadInfo.SegInfo info, String failedUrl) {
        if (ipUrlPattern.matcher(failedUrl).matches() && (!failedUrl.contains("k.vendor.example"))) {
            try {
                URL url = new URL(info.url);
                String query = url.getQuery();
                if (url.getHost().equals("k.vendor.example")) {
                    return String.format("https://k.vendor.example%s%s", url.getPath(), query == null ? "" : "?" + query);
                }

                // Other hosts get an f=anti-hijack marker: query a=1 gives ?a=1&f=anti-hijack, and
                // no query gives ?f=anti-hijack.
                return String.format("https://cdn.partner.example%s?%sf=anti-hijack", url.getPath(), query == null ? "" : query + "&");
            } catch (Exception e) {
                //ignore
            }
        }

        return null;
    }
}
