/*
 * Runs one task on its own thread. It checks that there are segment URLs, sets state 7, then goes
 * through the segments in order, skipping any whose file already reaches its expected size and
 * fetching the rest through downloadSegment. The bytes of earlier segments are passed in so that
 * progress covers the whole task. cancel sets a volatile flag that the read loop checks after each
 * buffer, and a cancelled run returns without calling onFinish or onException. Reports go through
 * the task's DownloadListenerImpl, which replaces any other listener the task had.
 */
package com.eltevel.download.sdk;

import android.content.Context;

import com.draralor.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the segments of one task, one after another, into savePath + (index + 1) + "." +
 * the format's ending; a partly saved segment is resumed with an HTTP range. Progress is saved
 * about once a second.
 */
public class FileDownloadThread extends Thread {

    private static final String TAG = "FileDownloadThread";
    private static final int TIMEOUT_MS = 15000;
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final DownloadInfo info;
    private final Context context;
    private volatile boolean stop;

    public FileDownloadThread(DownloadInfo info, Context context) {
        this.info = info;
        this.context = context;
    }

    public String getTaskId() {
        return info.taskId;
    }

    public boolean isStop() {
        // Stopped means cancelled, or started and no longer alive; a thread that was never started
        // (state NEW) does not count as stopped.
        return stop || !isAlive() && getState() != State.NEW;
    }

    public void cancel() {
        stop = true;
    }

    @Override
    public void run() {
        // This also covers a null listener; only DownloadListenerImpl has the progress, finish and
        // exception callbacks used below.
        if (!(info.downloadListener instanceof DownloadListenerImpl)) {
            info.downloadListener = new DownloadListenerImpl(context, info, null);
        }
        DownloadListenerImpl listener = (DownloadListenerImpl) info.downloadListener;
        // With no URLs the task goes straight to exception 5 and never reaches state 7.
        if (info.segsUrl == null || info.segsUrl.length == 0) {
            listener.onException(5);
            stop = true;
            return;
        }
        info.startTime = System.currentTimeMillis();
        info.setState(7);
        try {
            long done = 0;
            for (int i = 0; i < info.segsUrl.length; i++) {
                File file = segmentFile(i);
                long expected = info.segsSize != null && i < info.segsSize.length ? info.segsSize[i] : 0;
                // Example: expected 1000 bytes with 600 on disk means a fetch from byte 600, and
                // 1000 on disk means the segment is skipped. An unknown size (0 or less) always
                // triggers a request, which either resumes or gets 416 back.
                if (expected <= 0 || file.length() < expected) {
                    info.segId = i;
                    if (!downloadSegment(info.segsUrl[i], file, done, listener)) {
                        // A cancelled run leaves the state as it is and does not advance the
                        // queue.
                        return; // cancelled
                    }
                }
                // The real file length is added rather than the expected size, so downloadedSize
                // follows what is actually on disk.
                done += file.length();
            }
            stop = true;
            listener.onFinish();
        } catch (IOException e) {
            Logger.d(TAG, e);
            stop = true;
            // Any I/O error, including the non-success HTTP codes thrown below, ends the task with
            // exception 8.
            listener.onException(8);
        }
    }

    private File segmentFile(int index) {
        // Audio always uses ending index 1, and an index out of range also falls back to 1.
        // Example: format 3 and segment 0 give savePath + "1.m3u8".
        int formatIndex = "audio".equals(info.media_type) ? 1 : info.format;
        String ending = formatIndex >= 0 && formatIndex < DownloadInfo.FORMAT_POSTFIX.length
                ? DownloadInfo.FORMAT_POSTFIX[formatIndex] : DownloadInfo.FORMAT_POSTFIX[1];
        return new File(info.savePath + (index + 1) + "." + ending);
    }

    /** False when cancelled before the segment was complete. */
    private boolean downloadSegment(String url, File file, long doneBefore, DownloadListenerImpl listener) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long have = file.length();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (have > 0) {
            connection.setRequestProperty("Range", "bytes=" + have + "-");
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            int code = connection.getResponseCode();
            // A 416 to a range starting at the current length means the server has no bytes beyond
            // it, so the file is taken as complete.
            if (code == 416 && have > 0) {
                return true; // segment already complete on disk
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for segment " + file.getName());
            }
            // A 200 answer ignored the range and sends the whole body, so the file is overwritten
            // from the start and the byte count restarts at 0.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                have = 0;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[16 * 1024];
            long lastReport = System.currentTimeMillis();
            int n;
            while ((n = in.read(buffer)) != -1) {
                // The flag is checked after a read and before the write, so a cancel drops the
                // chunk that was just read.
                if (stop) {
                    return false;
                }
                out.write(buffer, 0, n);
                have += n;
                long now = System.currentTimeMillis();
                // Saves and reports at most once per PROGRESS_INTERVAL_MS. Example: doneBefore
                // 5,000,000 plus have 200,000 gives 5,200,000, which with size 10,400,000 is
                // 50.0%.
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    info.downloadedSize = doneBefore + have;
                    // With an unknown size of 0 the progress keeps its old value instead of
                    // dividing by zero.
                    if (info.size > 0) {
                        info.progress = info.downloadedSize * 100.0 / info.size;
                    }
                    listener.onProgressChanged();
                }
            }
            // This catches a cancel that arrives after the last read.
            return !stop;
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            connection.disconnect();
        }
    }
}
