package com.dalroria.android.playback.download.v2;

import com.youku.uplayer.EncryptHeaderInfo;
import com.youku.uplayer.UEncrypt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads one video file (an ad of a cached video) in the cache's file format: the player's
 * encrypt header first, then the data, as SegmentDownloadTask writes segments.
 */
public class EncryptedFileDownload extends FileDownloadRequest {
    private final EncryptHeaderInfo headerInfo = new EncryptHeaderInfo();

    public EncryptedFileDownload(String url, File target) {
        super(url, target, null);
        // The header fetch and freeHeader run as a pair under the UEncrypt class lock.
        synchronized (UEncrypt.class) {
            UEncrypt.getEncryptHeaderInfo(headerInfo, 1, 1);
            UEncrypt.freeHeader();
        }
    }

    @Override
    protected void writeHeader(FileOutputStream out) throws IOException {
        out.write(headerInfo.header_buf, 0, headerInfo.header_len);
    }
}
