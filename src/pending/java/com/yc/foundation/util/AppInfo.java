package com.yc.foundation.util;

/**
 * The application info under the name that part of the callers use; all its work is AppInfo2's.
 */
public class AppInfo extends AppInfo2 {
}
