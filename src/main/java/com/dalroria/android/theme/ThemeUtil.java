/*
 * Applies downloaded theme packages to the app's pictures and text colours, and tracks which
 * themes are unlocked. Picture lookups go through loadThemeDrawable, which reads themeFolderName
 * at the time of the call. useTheme2, applyAutoTheme and resetToDefaultTheme set that field and
 * store the choice in preferences, so they must run before views load their pictures for the new
 * look to show. Packages are unzipped into a temporary folder that is then renamed into place, and
 * autoUpdateThemes queues downloads or unzips on worker threads. Unlock checks read the list given
 * to setThemeInfos and compare its theme types and lock status with the sign-in level and the
 * stored id lists.
 */
package com.dalroria.android.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalroria.android.CustomUI.DalroRiaAnimationDrawable;
import com.dalroria.android.DalroRiaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Theme packages: a theme is a zip downloaded to <storagePath>/.theme/ and unzipped into a folder of
 * the same name. Its pictures replace app drawables of the same resource name (name.png); with no
 * theme folder, or no such file, the app's own drawable is used. Unlocked theme ids are kept in
 * preferences.
 */
public class ThemeUtil {

    /**
     * These preference keys hold comma-separated theme ids: one list for sign-in (type "1")
     * unlocks and one for all other types.
     */
    private static final String LOGIN_UNLOCKED = "theme_login_unlocked_ids";
    private static final String LOCAL_UNLOCKED = "theme_local_unlocked_ids";

    /** Folder (under .theme) of the theme in use; empty means the built-in look. */
    public static String themeFolderName;
    /** Set when the last useTheme2 could not unpack its package. */
    public static boolean themeDownloadFailed;

    /**
     * Holds the ids marked through addUnzippedThemeId. It lives only in memory, so it starts empty
     * with each process, and its two accessors guard it with the class lock.
     */
    private static final Set<Integer> unzippedThemeIds = new HashSet<>();

    private static File themeRoot() {
        return new File(DalroRiaApplication.storagePath + File.separator + ".theme");
    }

    private static String packageName(ThemeInfo info) {
        // The package file name is the last path segment of url_for_aphone, and a null url gives
        // the empty string. A url ending in /themes/blue.zip gives "blue.zip", and folderName then
        // gives "blue".
        String url = info.url_for_aphone == null ? "" : info.url_for_aphone;
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private static String folderName(ThemeInfo info) {
        String name = packageName(info);
        return name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name;
    }

    private static boolean isBuiltIn(ThemeInfo info) {
        // Themes with id -1 or type "-1000" have no package. The package checks report them as
        // present, and useTheme2 restores the default look for them.
        return info.id == -1 || "-1000".equals(info.theme_type);
    }

    // ---- pictures ----

    public static Drawable loadThemeDrawable(Context context, int resId) {
        // An empty folder name means the built-in look, so the app's drawable is returned straight
        // away.
        if (!TextUtils.isEmpty(themeFolderName)) {
            try {
                // The theme picture is matched by the resource's entry name, so a drawable named
                // home_bg is replaced by home_bg.png in the theme folder.
                String name = context.getResources().getResourceEntryName(resId);
                File file = new File(new File(themeRoot(), themeFolderName), name + ".png");
                if (file.isFile()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap != null) {
                        return new BitmapDrawable(context.getResources(), bitmap);
                    }
                }
            } catch (Exception e) {
                // fall back to the app's own picture
            }
        }
        // Reached when no theme is set, when the file is missing or cannot be decoded, or when the
        // lookup threw.
        return context.getResources().getDrawable(resId);
    }

    /**
     * These thin wrappers all return the same result as the method they call.
     */
    public static Drawable getThemeDrawable(Context context, int resId) {
        return loadThemeDrawable(context, resId);
    }

    public static void loadThemeImage(Context context, ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageDrawable(loadThemeDrawable(context, resId));
        }
    }

    public static void setDefaultIcon(Context context, ImageView imageView, int resId) {
        loadThemeImage(context, imageView, resId);
    }

    public static StateListDrawable createPressedStateDrawable(Context context, int normalId, int pressedId) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable uses the first matching
        // state set, and the empty set matches every state. In the other order the pressed picture
        // would not show.
        drawable.addState(new int[]{android.R.attr.state_pressed}, loadThemeDrawable(context, pressedId));
        drawable.addState(new int[]{}, loadThemeDrawable(context, normalId));
        return drawable;
    }

    public static StateListDrawable getStateListDrawable(Context context, int normalId, int pressedId) {
        return createPressedStateDrawable(context, normalId, pressedId);
    }

    public static DalroRiaAnimationDrawable createAnimationDrawable(Context context, int[] frameIds, int frameDuration) {
        DalroRiaAnimationDrawable animation = new DalroRiaAnimationDrawable();
        // Every frame gets the same duration and goes through the theme lookup, so a theme can
        // replace single frames while the rest stay the app's own.
        for (int id : frameIds) {
            animation.addFrame(loadThemeDrawable(context, id), frameDuration);
        }
        return animation;
    }

    // ---- font colours ("#rrggbb" or "rrggbb"; an empty or bad value leaves the view as it is) ----

    public static void setThemeFontColor(String color, TextView textView) {
        if (textView == null || TextUtils.isEmpty(color)) {
            return;
        }
        try {
            // A missing '#' is added, so "ff0000" and "#ff0000" both give red. parseColor throws
            // IllegalArgumentException on other text, which leaves the colour unchanged.
            textView.setTextColor(Color.parseColor(color.startsWith("#") ? color : "#" + color));
        } catch (IllegalArgumentException e) {
            // not a colour
        }
    }

    public static void applyTextColor(String color, TextView textView) {
        setThemeFontColor(color, textView);
    }

    public static void setTextColor(String color, TextView textView) {
        setThemeFontColor(color, textView);
    }

    // ---- packages ----

    public static boolean isThemeZipExists(ThemeInfo info) {
        // Built-in themes count as present without a file. Any other theme's zip must sit directly
        // under .theme, named after its url's file name.
        return info != null && (isBuiltIn(info) || new File(themeRoot(), packageName(info)).isFile());
    }

    public static boolean isThemeDirExists(ThemeInfo info) {
        return info != null && (isBuiltIn(info) || new File(themeRoot(), folderName(info)).isDirectory());
    }

    /**
     * Synchronized together with addUnzippedThemeId, so the worker threads and the UI thread share
     * one consistent HashSet.
     */
    public static synchronized boolean isThemeUnzipped(int themeId) {
        return unzippedThemeIds.contains(themeId);
    }

    public static synchronized void addUnzippedThemeId(int themeId) {
        unzippedThemeIds.add(themeId);
    }

    private static boolean unzip(ThemeInfo info) {
        File dir = new File(themeRoot(), folderName(info));
        // An existing folder counts as a finished unpack, because that folder name appears only
        // through the rename at the end.
        if (dir.isDirectory()) {
            return true;
        }
        File zip = new File(themeRoot(), packageName(info));
        // Entries go into a .tmp sibling first, so a half-written unpack keeps that name and is
        // not taken for a theme.
        File tmp = new File(themeRoot(), folderName(info) + ".tmp");
        byte[] buffer = new byte[8192];
        try (ZipFile zipFile = new ZipFile(zip)) {
            List<? extends ZipEntry> entries = java.util.Collections.list(zipFile.entries());
            for (ZipEntry entry : entries) {
                File out = new File(tmp, entry.getName());
                // Each entry's resolved path must lie inside the temporary folder. A name that
                // resolves outside it, for example through "..", ends the unpack as a failure.
                if (!out.getCanonicalPath().startsWith(tmp.getCanonicalPath() + File.separator)) {
                    throw new IOException("Entry outside theme folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here because a file entry can come before the
                // directory entry it belongs to.
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // Copies in 8 KB chunks, and try-with-resources closes both streams after each
                    // entry.
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            return false;
        }
        // The rename puts the finished folder in place in one step. If the rename fails, the
        // result is false.
        return tmp.renameTo(dir);
    }

    /** Unpacks the theme if needed and makes it the one in use. Runs off the UI thread. */
    public static void useTheme2(ThemeInfo info) {
        // Built-in themes need no package and only restore the default look.
        if (isBuiltIn(info)) {
            themeDownloadFailed = false;
            resetToDefaultTheme();
            return;
        }
        // Every call for a non-built-in theme sets this flag from the unpack result. When the
        // unpack fails, the theme in use stays as it was.
        themeDownloadFailed = !unzip(info);
        if (themeDownloadFailed) {
            return;
        }
        // The choice is stored as both the current and the any theme name. auto_theme is set false
        // here, while applyAutoTheme sets it true.
        themeFolderName = folderName(info);
        DalroRiaApplication.savePreference("current_theme_name", themeFolderName);
        DalroRiaApplication.savePreference("any_theme_name", themeFolderName);
        DalroRiaApplication.savePreference("current_theme_type", info.theme_type);
        DalroRiaApplication.savePreference("auto_theme", false);
    }

    public static void resetToDefaultTheme() {
        // Clears the folder name and the current and any theme preferences, storing -1 for both
        // ids.
        themeFolderName = "";
        DalroRiaApplication.savePreference("current_theme_name", "");
        DalroRiaApplication.savePreference("any_theme_name", "");
        DalroRiaApplication.savePreference("current_theme_type", "");
        DalroRiaApplication.savePreference("current_theme_id", -1);
        DalroRiaApplication.savePreference("any_theme_id", -1);
        DalroRiaApplication.savePreference("auto_theme", false);
    }

    /** Auto-update themes (auto_update 1, dl 1): queues the missing packages, unpacks the others. */
    public static void autoUpdateThemes(final List<ThemeInfo> themes, final Handler handler) {
        if (themes == null) {
            return;
        }
        // The loop runs over a copy, so changes to the caller's list meanwhile do not disturb it.
        // Themes without both auto_update 1 and dl 1 are skipped.
        for (final ThemeInfo info : new ArrayList<>(themes)) {
            if (info.auto_update != 1 || info.dl != 1) {
                continue;
            }
            // A theme with no zip is queued for download. A zip without a folder is unzipped on a
            // new thread. A theme with both, including any built-in one, is left alone.
            if (!isThemeZipExists(info)) {
                ThemeDownloadServiceManager.getInstance().addDownload(info);
            } else if (!isThemeDirExists(info)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The handler gets message 0 from the worker thread, and only after a
                        // successful unzip. A failed unzip sends nothing.
                        if (unzip(info) && handler != null) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                }).start();
            }
        }
    }

    /** Switches once to the first unpacked auto-update theme. */
    public static void applyAutoTheme(List<ThemeInfo> themes) {
        // Once a switch has stored changed_auto_theme as true, later calls return at once.
        if (themes == null || DalroRiaApplication.getBooleanPreference("changed_auto_theme")) {
            return;
        }
        for (ThemeInfo info : themes) {
            // The first theme in list order that is auto-update, downloadable, not built-in and
            // already unpacked is chosen. If none qualifies, nothing is saved and a later call can
            // try again.
            if (info.auto_update == 1 && info.dl == 1 && !isBuiltIn(info) && isThemeDirExists(info)) {
                themeFolderName = folderName(info);
                DalroRiaApplication.savePreference("any_theme_name", themeFolderName);
                DalroRiaApplication.savePreference("any_theme_id", info.id);
                DalroRiaApplication.savePreference("auto_theme", true);
                DalroRiaApplication.savePreference("changed_auto_theme", true);
                return;
            }
        }
    }

    // ---- unlocks ----

    private static Set<Integer> readIds(String key) {
        Set<Integer> ids = new HashSet<>();
        // A stored "3,7,12" becomes {3, 7, 12}. Empty pieces and non-numbers are dropped, so a
        // blank or damaged value reads as an empty set.
        for (String s : DalroRiaApplication.getPreference(key).split(",")) {
            if (!TextUtils.isEmpty(s)) {
                try {
                    ids.add(Integer.parseInt(s.trim()));
                } catch (NumberFormatException e) {
                    // skip
                }
            }
        }
        return ids;
    }

    private static void writeIds(String key, Set<Integer> ids) {
        // Ids are written back comma-joined in HashSet order, and readIds does not depend on that
        // order.
        DalroRiaApplication.savePreference(key, TextUtils.join(",", ids));
    }

    public static synchronized boolean isLoginUnlockedTheme(int themeId) {
        return readIds(LOGIN_UNLOCKED).contains(themeId);
    }

    public static synchronized void addLoginUnlockedTheme(int themeId) {
        Set<Integer> ids = readIds(LOGIN_UNLOCKED);
        // Preferences are written only when the set changed, so adding an id that is already there
        // costs no write.
        if (ids.add(themeId)) {
            writeIds(LOGIN_UNLOCKED, ids);
        }
    }

    public static synchronized void removeLoginUnlockedTheme(int themeId) {
        Set<Integer> ids = readIds(LOGIN_UNLOCKED);
        if (ids.remove(themeId)) {
            writeIds(LOGIN_UNLOCKED, ids);
        }
    }

    public static synchronized void clearLoginUnlockedThemes() {
        DalroRiaApplication.savePreference(LOGIN_UNLOCKED, "");
    }

    public static synchronized boolean isLocalUnlockedTheme(int themeId) {
        return readIds(LOCAL_UNLOCKED).contains(themeId);
    }

    public static synchronized void addLocalUnlockedThemeId(int themeId) {
        Set<Integer> ids = readIds(LOCAL_UNLOCKED);
        if (ids.add(themeId)) {
            writeIds(LOCAL_UNLOCKED, ids);
        }
    }

    /** Type "1.<n>" needs sign-in level n (plain "1": any level); "0" and "2" have no level. */
    private static boolean meetsUnlock(ThemeInfo info, String type, int level) {
        // A null type, or lock_status "1", makes the theme count as not unlocked.
        if (info.theme_type == null || "1".equals(info.lock_status)) {
            return false;
        }
        if ("1".equals(type)) {
            if (!info.theme_type.startsWith("1")) {
                return false;
            }
            // Type "1.3" splits into "1" and "3" and needs level 3, so level 2 fails and level 4
            // passes. Plain "1" needs level 0, and a non-numeric level part fails.
            String[] parts = info.theme_type.split("\\.");
            int required = 0;
            if (parts.length > 1) {
                try {
                    required = Integer.parseInt(parts[1]);
                } catch (NumberFormatException e) {
                    return false;
                }
            }
            return level >= required;
        }
        // Any other unlock type must equal theme_type exactly, and the level plays no part.
        return type.equals(info.theme_type);
    }

    /** The theme list of the latest theme result; HomePageManager hands it on when it loads one. */
    private static List<ThemeInfo> themeInfos;

    public static synchronized void setThemeInfos(List<ThemeInfo> themes) {
        themeInfos = themes;
    }

    private static synchronized List<ThemeInfo> knownThemes() {
        // Until setThemeInfos is called, the unlock checks see an empty list and report nothing as
        // unlocked.
        return themeInfos == null ? new ArrayList<ThemeInfo>() : themeInfos;
    }

    /** Whether a theme of this unlock type is open at this level. */
    public static boolean isThemeUnlocked(String type, int level) {
        for (ThemeInfo info : knownThemes()) {
            if (meetsUnlock(info, type, level)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a theme of this unlock type becomes open at this level and was not open before. */
    public static boolean hasNewThemeUnlock2(String type, int level) {
        for (ThemeInfo info : knownThemes()) {
            if (meetsUnlock(info, type, level)) {
                // A type "1" match counts as new unless its id is in the sign-in list; other types
                // check the local list. The lists are only read here, so the caller must add the
                // id before a later call returns false.
                boolean known = "1".equals(type) ? isLoginUnlockedTheme(info.id) : isLocalUnlockedTheme(info.id);
                if (!known) {
                    return true;
                }
            }
        }
        return false;
    }
}
