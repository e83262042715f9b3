/*
 * Compares the running app's package name, ignoring case, against one fixed package id.
 */
package com.yunos.tvhelper.support.api;

import com.yunos.lego.LegoApp;

public class SupportPublic {
    public static boolean isYouku() {
        return LegoApp.getApplication().getPackageName().equalsIgnoreCase("com.youku.phone");
    }

}
