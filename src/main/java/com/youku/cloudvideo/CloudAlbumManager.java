/*
 * Lazily created singleton that builds storage paths under a CloudAlbum root. At construction it
 * also derives a creation score level from remotely configured thresholds and a stored device
 * score. The paths are fixed in the constructor, so customRootPath only takes effect if it is set
 * before the first getInstance call. The transcode listener callbacks have empty bodies.
 */
package com.youku.cloudvideo;

import android.os.Build;
import android.text.TextUtils;

import com.taobao.application.common.AppMonitorProxy;
import com.taobao.orange.OrangeConfig;
import com.youku.cloudvideo.listener.OnTranscodeListener;
import com.youku.cloudvideo.storage.StoragePath;
import com.yc.foundation.util.AppInfo2;

import java.io.File;

public class CloudAlbumManager implements OnTranscodeListener {
    private static CloudAlbumManager instance;
    private boolean enabled = false;
    public static String ROOT_PATH = "CloudAlbum";
    /**
     * When set, it replaces the whole create path and is used as is, with no storage root or
     * separator added.
     */
    public static String customRootPath = null;
    private String templatePath;
    private String createPath;
    private String draftPath;
    private String currentPath;

    private String finishActionName = "com.cloudlalbum.creation.finish";
    private String createDirName = "create";
    /**
     * It takes one of 15, 20 or 30 and is set once, in loadScoreConfig.
     */
    private int creationScoreLevel;
    private boolean loaded = false;
    private CloudAlbumManager() {
        String storagePath = StoragePath.getStorageRoot(AppInfo2.getApplication());


        if (TextUtils.isEmpty(customRootPath)) {
            // For a storage root "/s" on a '/' separator, this gives "/s/CloudAlbum/create/",
            // ending with a separator.
            createPath = storagePath + File.separator + ROOT_PATH + File.separator + createDirName + File.separator;
        } else {
            createPath = customRootPath;
        }

        templatePath = storagePath + File.separator + ROOT_PATH + File.separator + "template" + File.separator;
        draftPath = storagePath + File.separator + ROOT_PATH + File.separator + "draft" + File.separator;


        // Runs after the paths are set, so the score level is also fixed once per instance.
        loadScoreConfig();
    }

    public static CloudAlbumManager getInstance() {
        if (instance == null) {
            instance = new CloudAlbumManager();
        }
        return instance;
    }

    private void loadScoreConfig() {
        String score1 = OrangeConfig.getInstance().getConfig("cloudalbum_config", "creation_score_high", "");
        String score2 = OrangeConfig.getInstance().getConfig("cloudalbum_config", "creation_score_low", "");
        int highScore = 90;
        int midScore = 80;
        // The default "" for a missing config throws NumberFormatException, which leaves the
        // thresholds at 90 and 80. If only the low score fails to parse, the parsed high score is
        // kept and the low score goes back to 80.
        try {
            highScore = Integer.parseInt(score1);
            midScore = Integer.parseInt(score2);
        } catch (NumberFormatException e) {
            // keep the default low score
            midScore = 80;
        }

        // Below Android N (API 24) the level is 15 without reading the device score.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            creationScoreLevel = 15;
        } else {
            // A missing score reads as -1 and lands on 15. With the 90 and 80 defaults, a score of
            // 95 gives 30 and 85 gives 20; exactly 80 gives 15, because it must be strictly
            // greater than midScore.
            int score = AppMonitorProxy.getAppPreferences().getInt("oldDeviceScore",-1);
            if (score > highScore) {
                creationScoreLevel = 30;
            }else if(score > midScore && score <= highScore) {
                creationScoreLevel = 20;
            }
            else {
                creationScoreLevel = 15;
            }
        }
    }


    public String getCurrentPath() {
        return currentPath;
    }

    @Override
    public void onFailed(String task) {

    }

    @Override
    public void onProgress(int pos) {

    }

    @Override
    public void onFinished(String task) {

    }

}
