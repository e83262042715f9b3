package com.youku.vpm;

/**
 * The values of a play with their raw objects, not only their text.
 */
public interface IVpmFullInfo extends IVpmInfo {

    Object get(String key);
}
