/*
 * Reports whether the app is Tudou by calling AppInfoProvider2.isTudou().
 */
package com.youku.usercenter.passport.remote;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * 土豆工具
 */
public class ToudouUtil {

    /**
     * @return true 是土豆
     */
    @SuppressWarnings("unused") public static boolean isToudou() {
        try {
            return AppInfoProvider2.isTudou();
        } catch (Throwable e) {
            // Any Throwable from that call, errors included, yields false instead of propagating.
            return false;
        }
    }
}
