package com.youku.runtimepermission;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BrowseModeUtil {
    /**
     * Filled once in the static block; lookups compare whole strings exactly.
     */
    private static List<String> whiteListUrls = new ArrayList<>();

    /**
     * 添加在浏览模式下可跳转的白名单链接
     */
    static {
        whiteListUrls.add("youku://root/tab/home");
        whiteListUrls.add("youku://search");
        whiteListUrls.add("youku://play");
        whiteListUrls.add("youku://arouse"); //default path ,match any call accent with youku://arouse/
    }

    public static boolean matchesBrowseUri(Uri uri) {
        if (uri != null) {
            String key = uri.getScheme() + "://" + uri.getHost();
            return isWhitelistedUrl(key) || isWhitelistedUrl(key + uri.getPath());
        }
        return false;
    }

    public static boolean isWhitelistedUrl(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            return whiteListUrls.contains(uri);
        }
        return false;
    }

    public enum BROWSEMODE_SOURCE {
        SOURCE_UNKOWN(0),
        SOURCE_BOTTOMNAV(1),
        SOURCE_HOMEPAGE(2),
        SOURCE_PLAYER_HALF(3),
        SOURCE_PLAYER_FULL(4);

        private int mValue;

        BROWSEMODE_SOURCE(int value) {
            mValue = value;
        }

        public static BROWSEMODE_SOURCE getFromValue(int value) {
            BROWSEMODE_SOURCE[] allStatus = values();
            for (BROWSEMODE_SOURCE status : allStatus) {
                if (status.getValue() == value) {
                    return status;
                }
            }
            // Any code without a constant, such as 7, falls back to SOURCE_UNKOWN instead of
            // throwing.
            return SOURCE_UNKOWN;
        }

        public int getValue() {
            return mValue;
        }
    }
}
