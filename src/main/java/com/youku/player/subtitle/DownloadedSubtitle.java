/*
 * Holds the source URL, local file name, language and numeric id of one subtitle track, all set by
 * the constructor.
 */
package com.youku.player.subtitle;

public class DownloadedSubtitle {
    public String url;
    public String fileName;
    public String language;
    public int subtitleId;

    public DownloadedSubtitle(String url, String fileName, String language, int subtitleId) {
        super();
        this.url = url;
        this.fileName = fileName;
        this.language = language;
        this.subtitleId = subtitleId;
    }
}
