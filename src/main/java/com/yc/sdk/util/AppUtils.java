package com.yc.sdk.util;

/**
 * Short name for {@link ChildUtils}: tips, language setting and the other app helpers.
 */
public class AppUtils extends ChildUtils {
}
