/*
 * Maps Android permission names to user-facing rationale texts and joins the texts for a requested
 * set of permissions into one message, falling back to a caller-supplied default. The table is
 * filled once in the static initializer, with the app name from AppKeys formatted into each text
 * when the class loads. buildMessage only reads the table, so its result depends on the
 * permissions passed in and the default.
 */
package com.youku.runtimepermission;

import android.Manifest;

import com.youku.phone.keycenter.AppKeys;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PermissionRationale {

    /**
     * Some keys map to null. buildMessage skips those entries the same way it skips unknown keys,
     * because get returns null in both cases.
     */
    private static HashMap<String/*permission*/, String/*rationale*/> permissionMessages;

    static {
        permissionMessages = new HashMap<>();
        permissionMessages.put(Manifest.permission.WRITE_CONTACTS,null);
        permissionMessages.put(Manifest.permission.GET_ACCOUNTS, null);
        permissionMessages.put(Manifest.permission.READ_CONTACTS, null);
        // Several permissions map to equal text. The set in buildMessage makes each such text
        // appear only once in the result.
        permissionMessages.put(Manifest.permission.READ_CALL_LOG, String.format("为了正常识别手机设备、运营商网络和本机手机号，进行手机认证，保证账号安全，请您允许%s获取电话状态权限。", AppKeys.getAppName()));
        permissionMessages.put(Manifest.permission.READ_PHONE_STATE, String.format("为了正常识别设备、运营商网络和本机号码，保证运营商网络免流服务正常生效， 保证账号安全，请您允许%s获取电话权限。", AppKeys.getAppName()));
        permissionMessages.put(Manifest.permission.CALL_PHONE, null);
        permissionMessages.put(Manifest.permission.WRITE_CALL_LOG,String.format("为了正常识别手机设备、运营商网络和本机手机号，进行手机认证，保证账号安全，请您允许%s获取电话权限。", AppKeys.getAppName()));
        permissionMessages.put(Manifest.permission.USE_SIP, String.format("为了正常识别手机设备、运营商网络和本机手机号，进行手机认证，保证账号安全，请您允许%s获取电话权限。", AppKeys.getAppName()));
        // These permissions are added by raw string rather than by a Manifest constant.
        permissionMessages.put("android.permission.PROCESS_OUTGOING_CALLS", String.format("为了正常识别手机设备、运营商网络和本机手机号，进行手机认证，保证账号安全，请您允许%s获取电话权限。", AppKeys.getAppName()));
        permissionMessages.put("com.android.voicemail.permission.ADD_VOICEMAIL", String.format("为了正常识别手机设备、运营商网络和本机手机号，进行手机认证，保证账号安全，请您允许%s获取电话权限。", AppKeys.getAppName()));
        permissionMessages.put(Manifest.permission.READ_CALENDAR,     String.format("为了预约直播或节目播出，及时提醒您观看，请您允许%s获取日历权限。", AppKeys.getAppName()));
        permissionMessages.put(Manifest.permission.WRITE_CALENDAR,    String.format("为了预约直播或节目播出，及时提醒您观看，请您允许%s获取日历权限。", AppKeys.getAppName()));
        permissionMessages.put(Manifest.permission.CAMERA,            String.format("为了实现扫码、拍摄视频、照片并上传，请您允许%s获取相机权限。", AppKeys.getAppName()));
        permissionMessages.put(Manifest.permission.BODY_SENSORS, null);
        permissionMessages.put(Manifest.permission.ACCESS_FINE_LOCATION, String.format("为实现获取您所在地附近的资讯、视频、电影院推荐，请您允许%s获取地理位置权限。", AppKeys.getAppName()));
        permissionMessages.put(Manifest.permission.ACCESS_COARSE_LOCATION, String.format("为了实现获取您所在地附近的资讯、视频、电影院推荐，请您允许%s获取地理位置权限。", AppKeys.getAppName()));
        permissionMessages.put(Manifest.permission.READ_EXTERNAL_STORAGE, String.format("为了实现图片或视频的缓存和取用，降低流量消耗，请您允许%s获取存储权限。", AppKeys.getAppName()));
        permissionMessages.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, String.format("为了实现图片或视频的缓存和取用，降低流量消耗，请您允许%s获取存储权限。", AppKeys.getAppName()));
        permissionMessages.put(Manifest.permission.RECORD_AUDIO,      String.format("为了实现录制视频与音频匹配，请您允许%s获取麦克风权限。", AppKeys.getAppName()));
        permissionMessages.put(Manifest.permission.BLUETOOTH,         String.format("为了实现用蓝牙耳机进行视频观看和本地通讯连接，请您允许%s打开蓝牙权限", AppKeys.getAppName()));
        permissionMessages.put(Manifest.permission.NFC,               String.format("为了在天猫智慧屏魔盒等大屏设备上使用NFC投屏功能，提高投屏的成功率和投屏效率；或者为了验证潮玩是否为正品，请您允许%s打开NFC权限。", AppKeys.getAppName()));
        permissionMessages.put(Manifest.permission.READ_SMS,          null);
        permissionMessages.put(Manifest.permission.RECEIVE_WAP_PUSH,  null);
        permissionMessages.put(Manifest.permission.RECEIVE_MMS,       null);
        permissionMessages.put(Manifest.permission.RECEIVE_SMS,       null);
        permissionMessages.put(Manifest.permission.SEND_SMS,          null);
        permissionMessages.put("android.permission.READ_CELL_BROADCASTS", null);
    }

    /**
     * The permission array must be non-null, because the loop reads it directly; null elements
     * inside it are skipped. For example, {CAMERA, READ_CALENDAR, WRITE_CALENDAR} yields two texts
     * joined by a newline, because both calendar entries hold equal strings.
     */
    public static String buildMessage(String permission[], String def) {
        StringBuilder sb = new StringBuilder();
        // HashSet removes duplicate texts but keeps no fixed order, so the lines of the result
        // need not follow the order of the input array.
        Set<String> messages = new HashSet<>();
        String message;
        for (String sg : permission) {
            if (sg != null) {
                message = permissionMessages.get(sg);
                if (message != null) {
                    messages.add(message);
                }
            }
        }

        // The first text is appended with no separator and each later text is preceded by a
        // newline, so the result never ends with a newline.
        if (messages.size() > 0) {
            Iterator<String> iter = messages.iterator();
            message = iter.next();
            sb.append(message);
            while (iter.hasNext()) {
                sb.append("\n");
                message = iter.next();
                sb.append(message);
            }
        }

        // The builder is empty when no input permission has text, and also for an empty array. In
        // that case def is returned unchanged, even if it is null.
        if (sb.length() == 0) {
            message = def;
        } else {
            message = sb.toString();
        }

        return message;
    }
}
