/*
 * Writes one line of text to an app-private file: it opens the file through the Context with the
 * caller's mode, writes the string's bytes and then CRLF, and closes the stream in the finally
 * block.
 */
package com.youku.playerservice.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileWriteUtil {

    public static void writeFile(Context context, String fileName, String s, int mode) {
        FileOutputStream outStream = null;
        try {
            // The mode goes straight to openFileOutput, so Context.MODE_APPEND adds a line while
            // MODE_PRIVATE replaces the file; any failure, including a null string, is printed and
            // not rethrown.
            outStream = context.openFileOutput(fileName, mode);
            outStream.write(s.getBytes());
            outStream.write("\r\n".getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
