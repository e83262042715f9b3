package com.youku.uplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the player.
 */
public class FileUtils {

    /** Writes text to file as UTF-8, replacing what was there; false when it fails. */
    public static boolean stringToFile(File file, String text) {
        if (file == null || text == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
