package com.youku.playerservice.statistics.data;

/**
 * The extra fields of a report, in the order they were put, as one "key=value;" text. A key put
 * twice stands twice; a null value stands as "null".
 */
public class ExtraMap {

    private final StringBuilder mText = new StringBuilder();

    public void put(String key, String value) {
        mText.append(key).append('=').append(value).append(';');
    }

    @Override
    public String toString() {
        return mText.toString();
    }
}
