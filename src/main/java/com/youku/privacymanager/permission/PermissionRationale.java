/*
 * Maps Android permission names to user-facing explanation texts and joins the texts for a group
 * of requested permissions into one message. The static block fills the map once, formatting each
 * text around the app name held at that moment. buildRationaleMessage looks up each requested
 * permission, drops those without a text, collapses identical texts and separates the rest with
 * newlines, or returns an empty string when nothing is left.
 */
package com.youku.privacymanager.permission;

import android.Manifest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PermissionRationale {
    /**
     * Keys are permission strings; a null value marks a known permission with no explanation,
     * which lookups treat exactly like a permission missing from the map.
     */
    private static HashMap<String, String> rationaleMap = new HashMap<String, String>();
    /**
     * Substituted into each text through %s in the static block below.
     */
    private static String appName = "示例视频";

    // Messages are formatted once, with the app name set at class load time
    static {
        rationaleMap.put(Manifest.permission.WRITE_CONTACTS, null);
        rationaleMap.put(Manifest.permission.GET_ACCOUNTS, null);
        rationaleMap.put(Manifest.permission.READ_CONTACTS, null);
        // Several keys share identical texts (the phone, calendar, storage and media groups), so
        // requesting more than one of a group yields that text only once after deduplication.
        rationaleMap.put(Manifest.permission.READ_CALL_LOG, String.format("为了正常识别手机设备、运营商网络和本机手机号，进行手机认证，保证账号安全，请您允许%s获取电话状态权限。", appName));
        rationaleMap.put(Manifest.permission.READ_PHONE_STATE, String.format("为了正常识别设备、运营商网络和本机号码，保证运营商网络免流服务正常生效， 保证账号安全，请您允许%s获取电话权限。", appName));
        rationaleMap.put(Manifest.permission.READ_PHONE_NUMBERS, String.format("为了正常识别设备、运营商网络和本机号码，保证运营商网络免流服务正常生效， 保证账号安全，请您允许%s获取电话权限。", appName));
        rationaleMap.put(Manifest.permission.CALL_PHONE, null);
        rationaleMap.put(Manifest.permission.WRITE_CALL_LOG, String.format("为了正常识别手机设备、运营商网络和本机手机号，进行手机认证，保证账号安全，请您允许%s获取电话权限。", appName));
        rationaleMap.put(Manifest.permission.USE_SIP, String.format("为了正常识别手机设备、运营商网络和本机手机号，进行手机认证，保证账号安全，请您允许%s获取电话权限。", appName));
        rationaleMap.put("android.permission.PROCESS_OUTGOING_CALLS", String.format("为了正常识别手机设备、运营商网络和本机手机号，进行手机认证，保证账号安全，请您允许%s获取电话权限。", appName));
        rationaleMap.put("com.android.voicemail.permission.ADD_VOICEMAIL", String.format("为了正常识别手机设备、运营商网络和本机手机号，进行手机认证，保证账号安全，请您允许%s获取电话权限。", appName));
        rationaleMap.put(Manifest.permission.READ_CALENDAR, String.format("为了预约直播或节目播出，及时提醒您观看，请您允许%s获取日历权限。", appName));
        rationaleMap.put(Manifest.permission.WRITE_CALENDAR, String.format("为了预约直播或节目播出，及时提醒您观看，请您允许%s获取日历权限。", appName));
        rationaleMap.put(Manifest.permission.CAMERA, String.format("为了实现扫码、拍摄视频、照片并上传，请您允许%s获取相机权限。", appName));
        rationaleMap.put(Manifest.permission.BODY_SENSORS, null);
        rationaleMap.put(Manifest.permission.ACCESS_FINE_LOCATION, String.format("为实现获取您所在地附近的资讯、视频、电影院推荐，请您允许%s获取地理位置权限。", appName));
        rationaleMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, String.format("为了实现获取您所在地附近的资讯、视频、电影院推荐，请您允许%s获取地理位置权限。", appName));
        rationaleMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, String.format("为读取访问您本地设备存储空间的照片、媒体内容和文件等信息，实现您图片或视频等文件的取用与上传，请您允许%s获取存储权限。", appName));
        rationaleMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, String.format("为读取访问您本地设备存储空间的照片、媒体内容和文件等信息，实现您图片或视频等文件的取用与上传，请您允许%s获取存储权限。", appName));
        rationaleMap.put(Manifest.permission.RECORD_AUDIO, String.format("为了实现录制视频与音频匹配，请您允许%s获取麦克风权限。", appName));
        rationaleMap.put(Manifest.permission.BLUETOOTH, String.format("为了实现用蓝牙耳机进行视频观看和本地通讯连接，请您允许%s打开蓝牙权限", appName));
        rationaleMap.put(Manifest.permission.NFC, String.format("为了在天猫智慧屏魔盒等大屏设备上使用NFC投屏功能，提高投屏的成功率和投屏效率；或者为了验证潮玩是否为正品，请您允许%s打开NFC权限。", appName));
        rationaleMap.put(Manifest.permission.READ_MEDIA_IMAGES, String.format("为了实现头像更换、发表和分享评论、帖子或与客服沟通时证明您所遇到的问题，请您允许%s获取相册权限。", appName));
        rationaleMap.put(Manifest.permission.READ_MEDIA_AUDIO, String.format("为了实现头像更换、发表和分享评论、帖子或与客服沟通时证明您所遇到的问题，请您允许%s获取相册权限。", appName));
        rationaleMap.put(Manifest.permission.READ_MEDIA_VIDEO, String.format("为了实现头像更换、发表和分享评论、帖子或与客服沟通时证明您所遇到的问题，请您允许%s获取相册权限。", appName));
        rationaleMap.put(Manifest.permission.READ_SMS, null);
        rationaleMap.put(Manifest.permission.RECEIVE_WAP_PUSH, null);
        rationaleMap.put(Manifest.permission.RECEIVE_MMS, null);
        rationaleMap.put(Manifest.permission.RECEIVE_SMS, null);
        rationaleMap.put(Manifest.permission.SEND_SMS, null);
        rationaleMap.put("android.permission.READ_CELL_BROADCASTS", null);
    }

    /**
     * Only replaces the stored field; texts already in rationaleMap keep the name they were
     * formatted with.
     */
    static void setAppName(String appName) {
        PermissionRationale.appName = appName;
    }

    /**
     * The list itself must not be null, but null entries are skipped. For example CAMERA, READ_SMS
     * and READ_PHONE_STATE give two lines, the camera and phone texts, because READ_SMS maps to
     * null.
     */
    public static String buildRationaleMessage(List<String> permissions) {
        StringBuilder builder = new StringBuilder();
        // The HashSet drops repeated texts, e.g. READ_PHONE_STATE plus READ_PHONE_NUMBERS give one
        // line, but lines then come out in hash order rather than request order.
        Set<String> appRationales = new HashSet<String>();
        for (String p : permissions) {
            if (p == null) continue;
            String rationale = rationaleMap.get(p);
            if (rationale != null) {
                appRationales.add(rationale);
            }
        }
        if (appRationales.size() > 0) {
            // The first text is appended alone so newlines fall only between texts, never leading
            // or trailing.
            Iterator<String> iter = appRationales.iterator();
            builder.append(iter.next());
            while (iter.hasNext()) {
                builder.append("\n");
                builder.append(iter.next());
            }
        }
        // The builder is empty only when no requested permission had a text.
        if (builder.length() == 0) return "";
        return builder.toString();
    }
}
