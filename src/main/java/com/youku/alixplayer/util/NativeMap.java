package com.youku.alixplayer.util;

import java.util.LinkedHashMap;

/**
 * String options handed to the engine, kept in the order they were put.
 */
public class NativeMap extends LinkedHashMap<String, String> {
}
