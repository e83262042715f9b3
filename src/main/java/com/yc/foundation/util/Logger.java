package com.yc.foundation.util;

/**
 * The log helper under the name that part of the callers use; all its work is Logger2's.
 */
public class Logger extends Logger2 {
}
