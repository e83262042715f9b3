/*
 * Extracts a zip archive into a directory, either every entry or only the entries whose path
 * contains a given substring, and returns the target files it handled. unzipMatching drives the
 * walk, extractEntry writes one entry, and ensureDir and ensureFile prepare the targets. The first
 * entry whose target cannot be prepared stops the walk.
 */
package com.dalroria.android.game.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipUtils {
    /**
     * Same as unzipMatching with no filter, so every entry without "../" is extracted.
     */
    public static List<File> unzip(File src, File destDirectory) throws IOException {
        return unzipMatching(src, destDirectory, null);
    }

    /**
     * Returns null when either file is null. Otherwise it returns the target files in entry order,
     * cut short at the first target that could not be created. The archive is closed in the
     * finally block on every exit, including early returns and exceptions.
     */
    public static List<File> unzipMatching(File src,  File dest, String includeName) throws IOException {
        if (src != null && dest != null) {
            List<File> result = new ArrayList();
            ZipFile zipFile = new ZipFile(src);
            Enumeration enumeration = zipFile.entries();

            try {
                boolean dirOK;
                if (isBlank(includeName)) {
                    while(enumeration.hasMoreElements()) {
                        ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                        // Backslashes become slashes first, so the "../" check also catches paths
                        // written with "..\".
                        String fullPath = zipEntry.getName().replace("\\", "/");
                        if (fullPath.contains("../")) {
                            Log.e("ZipUtils", "entryName: " + fullPath + " is dangerous!");
                        } else {
                            dirOK = extractEntry(dest, result, zipFile, zipEntry, fullPath);
                            if (!dirOK) {
                                return result;
                            }
                        }
                    }
                } else {
                    while(enumeration.hasMoreElements()) {
                        ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                        String fullPath = zipEntry.getName().replace("\\", "/");
                        // Entry names containing "../" are logged and skipped in both branches.
                        if (fullPath.contains("../")) {
                            Log.e("ZipUtils", "entryName: " + fullPath + " is dangerous!");
                        } else if (fullPath.contains(includeName)) {
                            dirOK = extractEntry(dest, result, zipFile, zipEntry, fullPath);
                            if (!dirOK) {
                                return result;
                            }
                        }
                    }
                }

                return result;
            } finally {
                zipFile.close();
            }
        } else {
            return null;
        }
    }

    /**
     * The target is added to the list before it is created, so a list returned early ends with the
     * entry that failed. Directory entries only need their folder. File entries get their parent
     * folders and an empty file before the copy.
     */
    private static boolean extractEntry(File directory, List<File> prepareData, ZipFile zipFile, ZipEntry zipEntry, String entryName) throws IOException {
        File entryFile = new File(directory, entryName);
        prepareData.add(entryFile);
        if (zipEntry.isDirectory()) {
            return ensureDir(entryFile);
        } else if (!ensureFile(entryFile)) {
            return false;
        } else {
            InputStream in = null;
            OutputStream out = null;

            try {
                in = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                out = new BufferedOutputStream(new FileOutputStream(entryFile));
                // Copies in 8 KiB chunks until read returns -1; both streams are closed in the
                // finally block even when the copy throws.
                byte[] buffer = new byte[8192];

                while(true) {
                    int count = in.read(buffer);
                    if (count == -1) {
                        break;
                    }

                    out.write(buffer, 0, count);
                }
            } finally {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }

            return true;
        }
    }


    /**
     * True for null, empty or all-whitespace text, so a filter of "  " extracts everything.
     */
    public static boolean isBlank(final String str) {
        if (str == null) {
            return true;
        } else {
            int strLen = str.length();

            for(int i = 0; i < strLen; ++i) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * An existing path that is not a directory gives false and is left as it is.
     */
    public static boolean ensureDir(File dir) {
        if (dir == null) {
            return  false;
        } else if (dir.exists()) {
            return dir.isDirectory();
        } else {
            return dir.mkdirs();
        }
    }

    /**
     * Creates the parent folders first. A path with no parent gives false through ensureDir(null),
     * and an IO error in createNewFile gives false after the stack trace is printed.
     */
    public static boolean ensureFile(File file) {
        if (file == null) {
            return false;
        } else if (file.exists()) {
            return file.isFile();
        } else if (!ensureDir(file.getParentFile())) {
            return false;
        } else {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
