package com.youku.playerservice.statistics.param;

import java.util.Map;

/**
 * Key-value parameters parsed from the text the player core reports.
 */
public interface IParams<K, V> {

    V getValue(K key);

    /** The parameters as text. */
    String getString();

    Map<K, V> getData();

    void putAll(IParams src);
}
