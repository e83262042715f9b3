package com.youku.pbplayer.core.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the JSON files of a picture book, from storage or from the app's assets, as UTF-8 text.
 * A file that cannot be read gives null.
 */
public final class PbFileReader {

    private PbFileReader() {
    }

    public static String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
