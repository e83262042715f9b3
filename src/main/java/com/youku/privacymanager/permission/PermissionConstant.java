/*
 * Gathers the permission names and result codes that the permission classes share. It holds
 * platform manifest permission strings, browser and voicemail permission strings, and one custom
 * READ_OAID name grouped into CUSTOM_PREMISSIONS. As interface fields they are all implicitly
 * public, static and final. PermissionActivity matches against these names to choose a banner or
 * the overlay path. PermissionManager sends SYSTEM_ALERT_WINDOW and WRITE_SETTINGS to Settings
 * checks instead of checkSelfPermission.
 */
package com.youku.privacymanager.permission;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public interface PermissionConstant {
    String READ_HISTORY_BOOKMARKS = "com.android.browser.permission.READ_HISTORY_BOOKMARKS";
    String WRITE_HISTORY_BOOKMARKS = "com.android.browser.permission.WRITE_HISTORY_BOOKMARKS";
    String PROCESS_OUTGOING_CALLS = "android.permission.PROCESS_OUTGOING_CALLS";
    String LOCAL_MAC_ADDRESS = "android.permission.LOCAL_MAC_ADDRESS";
    String READ_CALENDAR = "android.permission.READ_CALENDAR";
    String WRITE_CALENDAR = "android.permission.WRITE_CALENDAR";
    String CAMERA = "android.permission.CAMERA";
    String READ_CONTACTS = "android.permission.READ_CONTACTS";
    String WRITE_CONTACTS = "android.permission.WRITE_CONTACTS";
    String GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";
    String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    String RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    String READ_PRIVILEGED_PHONE_STATE = "android.permission.READ_PRIVILEGED_PHONE_STATE";
    String CALL_PHONE = "android.permission.CALL_PHONE";
    String READ_CALL_LOG = "android.permission.READ_CALL_LOG";
    String WRITE_CALL_LOG = "android.permission.WRITE_CALL_LOG";
    String ADD_VOICEMAIL = "com.android.voicemail.permission.ADD_VOICEMAIL";
    String USE_SIP = "android.permission.USE_SIP";
    String BODY_SENSORS = "android.permission.BODY_SENSORS";
    String SEND_SMS = "android.permission.SEND_SMS";
    String RECEIVE_SMS = "android.permission.RECEIVE_SMS";
    String READ_SMS = "android.permission.READ_SMS";
    String WRITE_SMS = "android.permission.WRITE_SMS";
    String RECEIVE_WAP_PUSH = "android.permission.RECEIVE_WAP_PUSH";
    String RECEIVE_MMS = "android.permission.RECEIVE_MMS";
    String READ_CELL_BROADCASTS = "android.permission.READ_CELL_BROADCASTS";
    String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    String NFC = "android.permission.NFC";
    String CHANGE_WIFI_STATE = "android.permission.CHANGE_WIFI_STATE";
    String ACCESS_WIFI_STATE = "android.permission.ACCESS_WIFI_STATE";
    String BLUETOOTH = "android.permission.BLUETOOTH";
    String INTERNET = "android.permission.INTERNET";
    String PACKAGE_USAGE_STATS = "android.permission.PACKAGE_USAGE_STATS";
    String READ_USER_DICTIONARY = "android.permission.READ_USER_DICTIONARY";
    String MODIFY_PHONE_STATE = "android.permission.MODIFY_PHONE_STATE";
    String READ_PHONE_NUMBERS = "android.permission.READ_PHONE_NUMBERS";
    String USE_ICC_AUTH_WITH_DEVICE_IDENTIFIER = "android.permission.USE_ICC_AUTH_WITH_DEVICE_IDENTIFIER";
    String READ_BASIC_PHONE_STATE = "android.permission.READ_BASIC_PHONE_STATE";
    String READ_MEDIA_AUDIO = "android.permission.READ_MEDIA_AUDIO";
    String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";
    String READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO";
    String BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";
    String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    /**
     * These two are settings toggles rather than runtime grants. On API 23 and above,
     * PermissionManager checks them through Settings.canDrawOverlays and Settings.System.canWrite.
     * PermissionActivity sends a lone SYSTEM_ALERT_WINDOW request to the overlay settings screen
     * instead of the runtime dialog.
     */
    String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";
    String WRITE_SETTINGS = "android.permission.WRITE_SETTINGS";

    /**
     * Uses its own prefix rather than android.permission, and it is the only entry in
     * CUSTOM_PREMISSIONS.
     */
    String READ_OAID = "privacymanager.permission.READ_OAID";

    /**
     * A HashSet built once when the interface initialises. contains compares names by string
     * value, so callers can test any name against it.
     */
    Set<String> CUSTOM_PREMISSIONS = new HashSet<>(Arrays.asList(
            READ_OAID
    ));

    /**
     * allGranted treats every value other than PERMISSION_GRANTED as not granted, so both denied
     * codes make it return false. For example, {0, -2} gives false at the second entry.
     */
    int PERMISSION_GRANTED = 0;
    int PERMISSION_DENIED = -1;
    int PERMISSION_DENIED_FOREVER = -2;
}
