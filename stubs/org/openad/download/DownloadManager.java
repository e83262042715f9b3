// Stands in for the openad library's download manager: makes the downloaders of asset files.
package org.openad.download;

import java.net.URL;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private int connectionNumOfPerDownload = 1;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Connections a download may open; this stand-in fetches over one and keeps the setting. */
    public void setConnectionNumOfPerDownload(int connectionNum) {
        connectionNumOfPerDownload = Math.max(1, connectionNum);
    }

    public int getConnectionNumOfPerDownload() {
        return connectionNumOfPerDownload;
    }

    /** A paused downloader of url into directory/fileName; resume() starts it. */
    public Downloader createDownload(URL url, String directory, String fileName, Boolean useTmpFile) {
        return new Downloader(url, directory, fileName, useTmpFile != null && useTmpFile);
    }
}
