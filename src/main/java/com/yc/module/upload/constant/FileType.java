/*
 * Classifies media as image, video, audio or user media video, with ALL (-1) as the catch-all. It
 * converts between the enum, its int value and its constant name. Both reverse lookups fall back
 * to ALL instead of returning null.
 */
package com.yc.module.upload.constant;

import android.text.TextUtils;

/**
 * 媒体文件类型.
 *
 */
public enum FileType {
    ALL(-1),
    IMAGE(0),
    VIDEO(1),
    AUDIO(2),
    /**
     * USER_MEDIA_VIDEO counts as video in every isVideo overload.
     */
    USER_MEDIA_VIDEO(3);
    private int value = 0;

    private FileType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * For example, ofValue(3) gives USER_MEDIA_VIDEO and ofValue(9) gives ALL; -1 also reaches ALL
     * by falling through.
     */
    public static FileType ofValue(int value) {
        if (value == IMAGE.value) {
            return IMAGE;
        }
        if (value == VIDEO.value) {
            return VIDEO;
        }
        if (value == AUDIO.value) {
            return AUDIO;
        }
        if (value == USER_MEDIA_VIDEO.value) {
            return USER_MEDIA_VIDEO;
        }
        return ALL;
    }

    /**
     * TextUtils.equals is null-safe, so a null name gives false rather than an exception.
     */
    public static boolean isVideo(String typeName) {
        return TextUtils.equals(typeName, VIDEO.name()) || TextUtils.equals(typeName, USER_MEDIA_VIDEO.name());
    }

    public static boolean isVideo(int type) {
        return type == VIDEO.value || type == USER_MEDIA_VIDEO.value;
    }

    public static boolean isVideo(FileType fileType) {
        return fileType == VIDEO || fileType == USER_MEDIA_VIDEO;
    }

    public static boolean isImage(int type) {
        return type == IMAGE.value;
    }

    /**
     * Matches the exact, case-sensitive constant name, so "VIDEO" gives VIDEO, but "video" or null
     * gives ALL.
     */
    public static FileType ofName(String fileType) {
        if (TextUtils.equals(IMAGE.name(), fileType)) {
            return IMAGE;
        }
        if (TextUtils.equals(VIDEO.name(), fileType)) {
            return VIDEO;
        }
        if (TextUtils.equals(AUDIO.name(), fileType)) {
            return AUDIO;
        }
        if (TextUtils.equals(USER_MEDIA_VIDEO.name(), fileType)) {
            return USER_MEDIA_VIDEO;
        }
        return ALL;
    }
}
