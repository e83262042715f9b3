/*
 * Offers a fallback URL for a failed download segment. When the failing URL is an http URL with a
 * raw IPv4 host, or one that matches the cp31 pattern, it rebuilds the segment's own URL onto a
 * fixed "vali" host. Otherwise, or when the rebuild throws, it returns null to mean there is no
 * fix.
 */
package com.dalroria.android.playback.download.v2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;

import java.net.URL;
import java.util.regex.Pattern;

public class ValiUrlFixer implements IUrlFixer {
    private static transient IpChange $ipChange;
    final Pattern cp31Pattern = Pattern.compile("^https?://.*?cp31.ott.cibntv.net/.*");
    /**
     * This pattern accepts only plain http with four dot-separated digit groups as the host, so an
     * https IP URL does not match it.
     */
    final Pattern ipHostPattern = Pattern.compile("^http://(\\d+\\.){3}\\d+/.*");

    @Override // com.dalroria.android.playback.download.v2.IUrlFixer
    public String fix(DownloadInfo.SegInfo segInfo, String errUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20436")) {
            return (String) ipChange.ipc$dispatch("20436", new Object[]{this, segInfo, errUrl});
        }
        if (this.ipHostPattern.matcher(errUrl).matches() || this.cp31Pattern.matcher(errUrl).matches()) {
            try {
                // The new URL takes its path and query from segInfo.url, not from errUrl. For
                // example, path /a/b.ts with query k=1 becomes /a/b.ts?k=1&f=vali, and with no
                // query it becomes /a/b.ts?f=vali.
                URL url = new URL(segInfo.url);
                return String.format("http://vali.cp31.ott.cibntv.net%s?%sf=vali", url.getPath(), url.getQuery() == null ? "" : url.getQuery() + "&");
            } catch (Exception e) {
                // A malformed or null segment URL makes the URL constructor throw, and that is
                // reported as no fix.
                return null;
            }
        } else {
            return null;
        }
    }

    @Override // com.dalroria.android.playback.download.v2.IUrlFixer
    public String name() {
        IpChange ipChange = $ipChange;
        // This is the label for this fixer, TryVali.
        return AndroidInstantRuntime.support(ipChange, "20479") ? (String) ipChange.ipc$dispatch("20479", new Object[]{this}) : "TryVali";
    }
}
