package com.renretra.tv.lib.ali_tvsharelib.all.utils;

/**
 * The older name of {@link Logger2}: the same static members.
 */
public class LogEx extends Logger2 {
}
