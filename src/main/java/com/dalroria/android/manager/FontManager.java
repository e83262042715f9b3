/*
 * Lazily loads and caches three typefaces: a regular and a bold one from font files in a
 * downloaded resource directory, and a date font from the app's assets. The class is a singleton
 * created on first getInstance call. The regular and bold getters check that the font directory
 * has entries and that the named file exists, and they swallow RuntimeException, so callers can
 * receive null. Once initFonts has run, initStarted stops both getters from loading from disk
 * again, and they return whatever initFonts stored. The date font getter ignores initStarted.
 */
package com.dalroria.android.manager;

import android.graphics.Typeface;

import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.Logger2;
import com.dalroria.android.download.resource.ResBitmapDownloadUtil;

import java.io.File;

/**
 * 负责管理控制字体
 */

public class FontManager {
    /**
     * Stays null until FZLTYJ.TTF loads; null also covers a missing file or a failed load.
     */
    private Typeface regularTypeface; // 常规字体
    private Typeface cuTypeface; // 粗体字体
    private Typeface dateTypeface; // 用于日期显示的字体
    /**
     * Set by initFonts and never reset here; once true, the two file-based getters only return
     * their cached field, even when it is null.
     */
    public boolean initStarted;

    //获取字体目录
    private File getFontDir() {
        // "font2" is appended to this string with no separator added here, so the final path
        // depends on how the returned string ends.
        String resPath = ResBitmapDownloadUtil.getResDirPath("/childyouku/font");
        File fontDir = new File(resPath + "font2");
        // The directory is returned only if it has contents; otherwise null tells callers to skip
        // loading.
        boolean isFontDirExist = FileUtils2.isDirectoryNotEmpty(fontDir.getAbsolutePath());
        if (isFontDirExist) {
            Logger2.debug("FontManager", "fonts has exist");
            return fontDir;
        }
        return null;
    }

    private static FontManager instance = null;

    public Typeface getRegularTypeface() {
        // The load is attempted only while the field is null and initFonts has not started, so
        // repeated calls after a failure keep retrying until initFonts runs.
        if (regularTypeface == null && !initStarted) {
            File fontDir = getFontDir();
            if (fontDir != null) {
                File typeFile = new File(fontDir, "FZLTYJ.TTF");
                if (typeFile.exists() && typeFile.isFile()) {
                    try {
                        // A RuntimeException from an unreadable font is caught and leaves the
                        // field null, so the next call tries again.
                        regularTypeface = Typeface.createFromFile(typeFile);
                    } catch (RuntimeException e) {
                        regularTypeface = null;
                        Logger2.error("FontManager", e.getMessage());
                    }
                }
            }
        }
        return regularTypeface;
    }

    public Typeface getCuTypeface() {
        // Same lazy path as the regular font, but for FZLTYJ_CU.TTF.
        if (cuTypeface == null && !initStarted) {
            File fontDir = getFontDir();
            if (fontDir != null) {
                File typeFile = new File(fontDir, "FZLTYJ_CU.TTF");
                if (typeFile.exists() && typeFile.isFile()) {
                    try {
                        cuTypeface = Typeface.createFromFile(typeFile);
                    } catch (RuntimeException e) {
                        cuTypeface = null;
                        Logger2.error("FontManager", e.getMessage());
                    }
                }
            }
        }
        return cuTypeface;
    }

    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                // The second check inside the lock stops two threads that race on the first call
                // from each building an instance.
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }

    public Typeface getDateTypeFace() {
        if (dateTypeface == null) {
            // Loaded once from assets with no try/catch, so a failure here propagates to the
            // caller.
            dateTypeface = Typeface.createFromAsset(AppInfo2.getApplication().getAssets(), "fonts/Youkukid-Regular-1.ttf");
        }
        return dateTypeface;
    }

    private FontManager() {

    }


    public void initFonts() {
        // The flag is set before loading, so the lazy getters stop reading from disk even if this
        // load throws.
        initStarted = true;
        try {
            String resPath = ResBitmapDownloadUtil.getResDirPath("/childyouku/font");
            File fontDir = new File(resPath + "font2");
            // Unlike the getters, these calls do not check that the files exist. If the bold load
            // throws, the regular typeface already set is kept.
            regularTypeface = Typeface.createFromFile(new File(fontDir, "FZLTYJ.TTF"));
            cuTypeface = Typeface.createFromFile(new File(fontDir, "FZLTYJ_CU.TTF"));
            Logger2.error("FontManager", "font init finish");
        } catch (RuntimeException e) {
            Logger2.debug("RuntimeException" + e);
        }
    }
}
