package com.renretra.tv.lib.ali_tvsharelib.all.utils;

/**
 * Another name of {@link Logger2}: the same static members.
 */
public class TvLog extends Logger2 {
}
