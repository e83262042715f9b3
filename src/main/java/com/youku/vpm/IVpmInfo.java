package com.youku.vpm;

/**
 * The values of a play that the statistics read, by key.
 */
public interface IVpmInfo {

    String getString(String key, String defaultValue);

    /** The raw object under the key; null when there is none. */
    Object get(String key);
}
