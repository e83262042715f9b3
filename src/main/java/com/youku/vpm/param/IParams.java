package com.youku.vpm.param;

import java.util.Map;

/**
 * Key-value parameters parsed from a text the player reports; a missing key reads as the default.
 */
public interface IParams<K, V> {

    V getValue(K key, V defaultValue);

    /** The parameters as text. */
    String getString();

    Map<K, V> getData();

    void putAll(IParams params);
}
