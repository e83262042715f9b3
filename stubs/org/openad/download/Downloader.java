// Stands in for the openad library's file downloader: fetches one url into a file on a thread and
// tells its observers of progress and of the end state.
package org.openad.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observable;

public class Downloader extends Observable implements Runnable {
    public static final int DOWNLOADING = 0;
    public static final int PAUSED = 1;
    public static final int COMPLETE = 2;
    public static final int CANCELLED = 3;
    public static final int ERROR = 4;

    private final URL url;
    private final File target;
    private final boolean useTmpFile;
    private volatile int state = PAUSED;
    private volatile int size = -1;
    private volatile int downloaded;

    Downloader(URL url, String directory, String fileName, boolean useTmpFile) {
        this.url = url;
        this.target = new File(directory, fileName);
        this.useTmpFile = useTmpFile;
    }

    public URL getUrl() {
        return url;
    }

    public int getState() {
        return state;
    }

    /** Percent downloaded, 0 until the size is known. */
    public float getProgress() {
        return size > 0 ? (float) downloaded / size * 100 : 0;
    }

    public synchronized void resume() {
        if (state == PAUSED || state == ERROR) {
            state = DOWNLOADING;
            stateChanged();
            new Thread(this, "openad-download").start();
        }
    }

    public synchronized void pause() {
        if (state == DOWNLOADING) {
            state = PAUSED;
            stateChanged();
        }
    }

    public synchronized void cancel() {
        state = CANCELLED;
        stateChanged();
    }

    @Override
    public void run() {
        File file = useTmpFile ? new File(target.getPath() + ".tmp") : target;
        HttpURLConnection connection = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            connection = (HttpURLConnection) url.openConnection();
            if (downloaded > 0 && file.length() == downloaded) {
                connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
            } else {
                downloaded = 0;
            }
            connection.connect();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                error();
                return;
            }
            boolean partial = code == HttpURLConnection.HTTP_PARTIAL;
            if (!partial) {
                downloaded = 0;
            }
            int length = connection.getContentLength();
            if (length > 0) {
                size = downloaded + length;
            }
            try (InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file, partial)) {
                byte[] buffer = new byte[8192];
                int n;
                while (state == DOWNLOADING && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    stateChanged();
                }
            }
            if (state == DOWNLOADING) {
                if (useTmpFile && !file.renameTo(target)) {
                    error();
                    return;
                }
                size = downloaded;
                state = COMPLETE;
                stateChanged();
            }
        } catch (IOException e) {
            error();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void error() {
        state = ERROR;
        stateChanged();
    }

    private void stateChanged() {
        setChanged();
        notifyObservers();
    }
}
