package com.youku.playerservice.data;

/**
 * What the device can play, as the play requests ask for it: the stream types, 4K and Dolby
 * support of StreamTypes, and the user's stream preference.
 */
public class PlayInfo extends StreamTypes {
    private static volatile String userPreference;

    /** The stream preference the user chose, sent with the requests; null when there is none. */
    public static String getUserPreference() {
        return userPreference;
    }

    public static void setUserPreference(String preference) {
        userPreference = preference;
    }
}
