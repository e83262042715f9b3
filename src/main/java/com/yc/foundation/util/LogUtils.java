package com.yc.foundation.util;

/**
 * Short name for {@link Logger2}: the same static log methods.
 */
public class LogUtils extends Logger2 {
}
