package com.dalroria.android.playback.download.v2;

import com.yc.foundation.util.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads one url into a file (thumbnails, preview frames). The data goes to "<target>.tmp"; a
 * complete download is renamed to the target and then the callback (may be null) runs. An
 * incomplete one leaves no target file and does not run the callback.
 */
public class FileDownloadRequest extends RetryableDownloadRequest {
    private final File target;
    private final File temp;
    private final Runnable onComplete;
    private FileOutputStream out;

    public FileDownloadRequest(String url, File target, Runnable onComplete) {
        super(url);
        this.target = target;
        this.temp = new File(target.getPath() + ".tmp");
        this.onComplete = onComplete;
    }

    /**
     * The file stays open across retries, which resume after the bytes already received.
     */
    @Override
    public boolean onDataChunk(byte[] buffer, int length) {
        super.onDataChunk(buffer, length);
        try {
            if (out == null) {
                File dir = target.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                out = new FileOutputStream(temp, false);
                writeHeader(out);
            }
            out.write(buffer, 0, length);
            return true;
        } catch (IOException e) {
            Logger2.debug("Write failed: " + target + " " + e.getMessage());
            return false;
        }
    }

    /**
     * Written once at the start of the file, before the data. None here.
     */
    protected void writeHeader(FileOutputStream out) throws IOException {
    }

    @Override
    public void onFinished(boolean completed) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
        if (completed && temp.renameTo(target)) {
            if (onComplete != null) {
                onComplete.run();
            }
        } else {
            temp.delete();
        }
    }
}
