/*
 * Builds a resource URL by joining a fixed base address, the lower-cased first argument,
 * File.separator and the unchanged second argument. A null or empty value for either argument
 * gives "". The call is first offered to $ipChange through AndroidInstantRuntime.support.
 */
package com.yc.foundation.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

/**
 * 远程资源地址工具类
 * 拼接远程资源文件的地址
 */

public class RemoteResourceUtil
{
    private static transient IpChange $ipChange;

    public static String buildResourceUrl(final String s, final String anotherString) {
        if (AndroidInstantRuntime.support(RemoteResourceUtil.$ipChange, "6887")) {
            return (String)RemoteResourceUtil.$ipChange.ipc$dispatch("6887", new Object[] { s, anotherString });
        }
        if (TextUtils.isEmpty((CharSequence) s) || TextUtils.isEmpty((CharSequence) anotherString)) {
            return "";
        }
        // toLowerCase uses the default locale. The second argument is neither lower-cased nor
        // URL-encoded, so it must already be in the form the path needs.
        final String lowerCase = s.toLowerCase();
        final StringBuilder sb = new StringBuilder();
        sb.append("https://static.example/child/img/android_packet_size/");
        sb.append(lowerCase);
        sb.append(File.separator);
        sb.append(anotherString);
        return sb.toString();
    }
}
