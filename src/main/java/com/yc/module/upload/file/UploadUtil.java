/*
 * Static helpers for uploads: converting EXIF GPS rational strings to signed decimal degrees,
 * reporting an upload failure as an analytics event, and checking external storage permissions.
 */
package com.yc.module.upload.file;

import android.Manifest;
import android.text.TextUtils;

import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.sdk.module.permission.PermissionCompat;
import com.yc.sdk.util.ChildUTUtils;

import java.util.HashMap;

public class UploadUtil extends DeviceUtil {

    private static long lastUpdateTime;

    private static String uploadTag = "";

    /**
     * 获取GPS坐标值
     */
    public static double parseGpsCoordinate(String gpsCoordinate, String gpsRef) {
        // Reads three rationals for degrees, minutes and seconds. For example,
        // "37/1,30/1,3600/100" with ref "N" gives 37 + 30/60 + 36/3600 = 37.51. The result is
        // rounded to float precision and negated for an S or W ref, and empty input returns 0.
        double gpsValue = 0.0;
        if (!TextUtils.isEmpty(gpsCoordinate)) {
            String[] split = gpsCoordinate.split(",", 3);
            String s1 = split[0];
            String[] split1 = s1.split("/", 2);
            Double num1 = new Double(split1[0]);
            Double num2 = new Double(split1[1]);
            Double degrees = num1 / num2;

            String s2 = split[1];
            String[] split2 = s2.split("/", 2);
            Double num3 = new Double(split2[0]);
            Double num4 = new Double(split2[1]);
            Double minutes = num3 / num4;

            String s3 = split[2];
            String[] split3 = s3.split("/", 2);
            Double num5 = new Double(split3[0]);
            Double num6 = new Double(split3[1]);
            Double seconds = num5 / num6;

            gpsValue = degrees + minutes / 60 + seconds / 3600;
            gpsValue = new Float(gpsValue).floatValue();
            if (gpsRef != null) {
                if (gpsRef.contains("S") || gpsRef.contains("W")) {
                    gpsValue = -gpsValue;
                }
            }
        }
        return gpsValue;
    }

    /**
     * Sends one upload failure as a custom event whose string attributes carry the path, the error
     * code converted to text, and the exception message.
     */
    public static void reportUploadException(String path, int errorCode, String exception) {
        HashMap<String, String> otherAttrs = new HashMap<>();

        otherAttrs.put("path", path);
        otherAttrs.put("errorCode", String.valueOf(errorCode));
        otherAttrs.put("exception", exception);
        ChildUTUtils.sendCustomEvent("cloud_technology_page", 19999, "album_upload_exception", null, null, otherAttrs);
    }

    public static boolean hasStoragePermission() {
        return PermissionCompat.hasGranted(AppInfo2.getApplication().getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


}
