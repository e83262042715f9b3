package com.youku.appalarm;

import android.text.TextUtils;

import com.youku.middlewareservice.provider.config.ConfigProviderProxy;
import com.youku.middlewareservice.provider.ut.UtdidProvider;

/**
 * The devices that report every alarm: the online config "app_alarm"/"white_list" lists their
 * utdids, comma-separated; this device matches when its utdid is listed.
 */
public class AlarmWhiteList {
    private static final AlarmWhiteList INSTANCE = new AlarmWhiteList();

    public static AlarmWhiteList getInstance() {
        return INSTANCE;
    }

    public boolean isMatchWhiteList() {
        String utdid = UtdidProvider.getUtdid();
        String list = ConfigProviderProxy.getConfig("app_alarm", "white_list", "");
        if (TextUtils.isEmpty(utdid) || TextUtils.isEmpty(list)) {
            return false;
        }
        for (String item : list.split(",")) {
            if (utdid.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }
}
