/*
 * Helpers for opening a local media file with MediaExtractor and choosing its video track.
 * openExtractor checks that the file is readable and throws FileNotFoundException if not. It
 * releases the extractor when setting the data source fails, so no native extractor is left open.
 * selectVideoTrack selects the first track whose MIME type starts with "video/" and returns its
 * index, or -1 when there is none.
 */
package com.youku.android.fusionad;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaExtractorUtils {
    public static MediaExtractor openExtractor(String videoPath) throws IOException {
        File inputFile = new File(videoPath);
        if (inputFile.canRead()) {
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(inputFile.toString());
            } catch (IOException e) {
                extractor.release();
                throw e;
            }
            return extractor;
        }
        throw new FileNotFoundException("Unable to read " + inputFile);
    }

    public static int selectVideoTrack(MediaExtractor extractor) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            if (isVideoFormat(extractor.getTrackFormat(i))) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }

    private static boolean isVideoFormat(MediaFormat format) {
        return getMimeType(format).startsWith("video/");
    }

    public static String getMimeType(MediaFormat format) {
        return format.getString("mime");
    }
}
