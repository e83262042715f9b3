/*
 * Reads a text file line by line into a buffer and returns the text as a string. readFileToString
 * gives readFileInto a fresh buffer and returns the filled contents. createResult builds a new
 * Result without reading its arguments.
 */
package com.youku.player2.util;

import android.content.Context;

import com.youku.player2.api.IVideoCache;
import com.youku.player2.data.Result;
import com.youku.player2.data.YoukuVideoInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils2 {

    public static Result createResult(Context context, YoukuVideoInfo videoInfo, IVideoCache videoCache) {
        Result result = new Result();
        return result;
    }

    /**
     * Each line is appended with a trailing "\n", the last line included, so a file holding
     * "a\r\nb" yields "a\nb\n" and an empty file adds nothing. Errors while opening or reading
     * propagate to the caller, while errors while closing are only printed.
     */
    public static void readFileInto(StringBuffer sb, String filePath) throws IOException {
        BufferedReader reader = null;
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            reader = new BufferedReader(new InputStreamReader(in));
            String nextLine = reader.readLine();
            while (nextLine != null) {
                sb.append(nextLine).append("\n");
                nextLine = reader.readLine();
            }
        } finally {
            // The reader and the stream are closed in separate try blocks, so a failure closing
            // the reader does not skip closing the stream.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String readFileToString(String filePath) throws IOException {
        StringBuffer sb = new StringBuffer();
        readFileInto(sb, filePath);
        return sb.toString();
    }

}
