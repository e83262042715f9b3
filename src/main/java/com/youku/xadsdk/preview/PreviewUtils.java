/*
 * Supports previewing ads from JSON files under adtool/ad/ in external storage. isPreviewAd
 * decides whether an ad type should use preview data, getPreviewJsonPath maps the type to a file,
 * and getPreviewAdInfo reads and parses that file into an AdInfo; getPreviewFilePath builds a path
 * for any other file in the same directory.
 */
package com.youku.xadsdk.preview;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.utils.FileUtils;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.phone.AppPreferences;
import com.youku.privacymanager.device.StorageDirectoryGuard;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.config.AdConfigManager;

/**
 * 广告预览：从本地 /adtool/ad/ 目录读取预览数据
 */

public class PreviewUtils {

    public static boolean isPreviewAd(int adType) {
        boolean isPreviewEnabled = AdConfigManager.getInstance().getOrangeConfig().getCommonConfig().isPreviewEnabled();
        // Both the remote preview switch and the stored flag must match; for adType 7 the flag
        // must equal "999999999_7".
        return isPreviewEnabled && TextUtils.equals("999999999_"+adType, AppPreferences.previewFlag);
    }

    public static String getPreviewJsonPath(int adType) {
        String jsonFile = "";
        String rootPath = StorageDirectoryGuard.getExternalStorageDirectory().getAbsolutePath() + "/adtool/ad/";

        switch (adType) {
            case 12:
                jsonFile = rootPath + "splash_ad.json";
                break;

            case 7:
                jsonFile = rootPath + "pre_ad.json";
                break;

            case 8:
                jsonFile = rootPath + "mid_ad.json";
                break;

            case 10:
                jsonFile = rootPath + "pause_ad.json";
                break;

            case 1433218285:
                jsonFile = rootPath + "banner_ad.json";
                break;

            case 25:
                jsonFile = rootPath + "loop_ad.json";
                break;

            // Types with no preview file leave the path empty, and the caller receives an empty
            // string.
            default:
                break;
        }

        if (DebugConfig.debugLog) {
            LogUtils.d("PreviewUtils", "getPreviewJson: adType = " + adType + ", jsonFile = " + jsonFile);
        }

        return jsonFile;
    }

    public static AdInfo getPreviewAdInfo(int adType) {
        AdInfo adInfo = null;
        try {
            // A read or parse failure is logged and an empty file is skipped; in both cases the
            // method returns null, so callers must handle a missing preview ad.
            String adInfoString = FileUtils.readFile(getPreviewJsonPath(adType));
            if (!TextUtils.isEmpty(adInfoString)) {
               adInfo = JSONObject.parseObject(adInfoString, AdInfo.class, Feature.IgnoreNotMatch);
            }
        } catch (Exception e) {
            LogUtils.d("PreviewUtils", "getPreviewAdInfo: exception " + e);
        }
        return adInfo;
    }

    public static String getPreviewFilePath(String fileName) {
        // Null or empty names return an empty string rather than the bare directory path.
        if (TextUtils.isEmpty(fileName)) {
           return "";
        }
        return StorageDirectoryGuard.getExternalStorageDirectory().getAbsolutePath() + "/adtool/ad/" +fileName;
    }
}
