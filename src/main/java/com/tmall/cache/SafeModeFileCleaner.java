/*
 * Deletes an app's private data tree and its external files tree while keeping listed files and
 * directories. clear walks the directory above the cache dir, keeping files whose paths end with a
 * kept name and skipping kept directories whole. It then hands the external files dir to
 * clearExternal, which keeps only the directories in the instance list. deleteRecursive removes
 * children before their directory.
 */
package com.tmall.cache;

import android.content.Context;
import android.util.Log;

import com.tmall.SafeModeWatcher;

import java.io.File;
import java.util.ArrayList;

public class SafeModeFileCleaner {

    private String ceFlagName = "unCEFlag";

    /**
     * Filled by the constructor from the SafeModeWatcher config and read only by clearExternal.
     * The ignoredDirs parameter of clear shadows this field.
     */
    ArrayList<String> ignoredDirs = new ArrayList<>();

    public static SafeModeFileCleaner getInstance() {
        return InstanceHolder.instance;
    }

    public SafeModeFileCleaner(){
        // With no config or no context yet, the list stays empty.
        if (SafeModeWatcher.getInstance().config != null
                && SafeModeWatcher.getInstance().config.context != null) {
            ignoredDirs.add(
                    SafeModeWatcher.getInstance().config.context.getCacheDir().getParent()
                            + "/lib");
        }
    }

    public void clearCache(Context context) {
        clear(context, null, null);
    }


    public void clear(Context context, ArrayList<String> ignoredFiles, ArrayList<String> ignoredDirs) {
        // The default names are appended to the list passed in, so a caller's list gains these
        // entries after the call.
        if (ignoredFiles == null) {
            ignoredFiles = new ArrayList<>();
        }
        ignoredFiles.add("userinfo.xml");
        ignoredFiles.add("tm_safe_watcher.xml");
        ignoredFiles.add("atlas_configs.xml");
        ignoredFiles.add(ceFlagName);
        ignoredFiles.add("tm_safe_delfiles.xml");
        ignoredFiles.add("tmCrash.xml");

        if (ignoredDirs == null) {
            ignoredDirs = new ArrayList<>();
        }
        ignoredDirs.add(new String(context.getCacheDir().getParent() + "/lib"));
        ignoredDirs.add(new String(context.getCacheDir().getParent() + "/app_tombstone"));
        ignoredDirs.add(new String(context.getDir("sm", Context.MODE_PRIVATE).getAbsolutePath()));

        // The parent of the cache dir is the app's data directory, so the cache, files and every
        // other subdirectory are walked from here.
        deleteRecursive(new File(context.getCacheDir().getParent()), ignoredFiles, ignoredDirs);

        clearExternal(context.getExternalFilesDir(null));

    }


    public void clearExternal(File dir) {
        deleteRecursive(dir, null, ignoredDirs);
    }

    private void deleteRecursive(File fileOrDirectory, ArrayList<String> ignoredFiles, ArrayList<String> ignoredDirs) {

        if (fileOrDirectory == null || !fileOrDirectory.exists()) {
            return;
        }

        if (fileOrDirectory.isFile()) {
            boolean bNeedDelete = true;
            if (ignoredFiles != null) {
                for (String string : ignoredFiles) {
                    // Matching is by path suffix, so a file named old_userinfo.xml is kept as
                    // well.
                    if (fileOrDirectory.getAbsolutePath().endsWith(string)) {
                        bNeedDelete = false;
                        break;
                    }
                }
            }

            if (!bNeedDelete) {
                Log.i("lvl2", "ignore " + fileOrDirectory.getAbsolutePath());
            } else {
                Log.i("lvl2", "delete:" + fileOrDirectory + " mission " + fileOrDirectory.delete());
            }
        } else if (fileOrDirectory.isDirectory()) {
            if (ignoredDirs != null) {
                for (String string : ignoredDirs) {
                    // A directory is kept only on an exact absolute-path match. Its subdirectories
                    // are never reached, because the return here stops the walk first.
                    if (fileOrDirectory.getAbsolutePath().compareTo(string) == 0) {
                        Log.i("lvl2", "ignore " + fileOrDirectory.getAbsolutePath());
                        return;
                    }
                }
            }

            File[] files = fileOrDirectory.listFiles();
            // listFiles gives null on an I/O error; that case and an empty directory both lead
            // straight to a delete attempt.
            if (files == null || files.length == 0) {
                // 删除空的目录
                Log.i("lvl2", "delete null dir:" + fileOrDirectory + " mission " + fileOrDirectory.delete());
                return;
            }

            for (File child : files) {
                deleteRecursive(child, ignoredFiles, ignoredDirs);
            }
            // This delete returns false when a kept file or directory still lies inside.
            Log.i("lvl2", "delete dir:" + fileOrDirectory + " mission " + fileOrDirectory.delete());
        }
    }

    private static final class InstanceHolder {
        public static final SafeModeFileCleaner instance = new SafeModeFileCleaner();
    }


}
