/*
 * Takes the text after the last dot, lower-cased, and maps it; "js" is answered directly and every
 * other extension goes to the platform's table.
 */
package com.youku.onearchdev.b;

import android.webkit.MimeTypeMap;

/**
 * The MIME type of a file, from its extension; null when unknown.
 */
public class MimeTypeUtil {

    public static String getMimeType(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        // No dot or a trailing dot gives null; "a.B.PNG" is looked up as "png".
        if (dot < 0 || dot == fileName.length() - 1) {
            return null;
        }
        String extension = fileName.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
        if ("js".equals(extension)) {
            return "application/javascript";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
