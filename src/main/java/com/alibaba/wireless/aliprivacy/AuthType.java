package com.alibaba.wireless.aliprivacy;

/** The kinds of access a caller asks about; AliPrivacyCore maps each to the Android permissions it covers. */
public enum AuthType {
    CONTACTS,
    CALENDAR,
    CAMERA,
    MICROPHONE,
    SENSORS,
    LOCATION,
    SMS,
    PHONE,
    ALBUM,
    STORAGE
}
