/*
 * Maps the running app's package name to one of a fixed set of client constants, and falls back to
 * OTHER when none matches. is() calls getClientType once and then tests the result against a set
 * of constants given by the caller.
 */
package com.youku.playerservice.axp.utils;

import android.content.Context;
import android.text.TextUtils;

public enum ClientType {

    YOUKU("com.youku.phone"),
    LAIFENG("com.youku.crazytogether"),
    YOUKU_HWBAIPAI("com.huawei.hwvplayer.youku"),
    DAMAI("cn.damai"),
    TUDOU("com.eltevel.android"),
    HONOR_BAIPAI("com.hihonor.youku.video"),
    GOOGLE("com.youku.international.phone"),
    FUNTEE("com.funtee.phone"),
    CHILD("com.dalroria.android"),
    OTHER("other");

    private final String packageName;

    ClientType(String value) {
        packageName = value;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the same string as getPackageName.
     */
    public String getValue() {
        return packageName;
    }

    public static ClientType getClientType(Context context) {
        String packageName = context.getApplicationInfo().packageName;
        // Linear scan in declaration order over every constant, including OTHER itself, so a
        // package literally named "other" also resolves to OTHER.
        for (ClientType type : ClientType.values()) {
            if (TextUtils.equals(type.packageName, packageName)) {
                return type;
            }
        }
        return OTHER;
    }

    public static boolean is(Context context, ClientType... checkTypes) {
        ClientType type = getClientType(context);
        // With no checkTypes given, the loop never runs and the result is false.
        for (ClientType checkType : checkTypes) {
            if (type == checkType) {
                return true;
            }
        }
        return false;
    }
}
