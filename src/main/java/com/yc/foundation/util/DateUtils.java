package com.yc.foundation.util;

/**
 * Short name for {@link DateUtil}: the same date helpers and its Age type.
 */
public class DateUtils extends DateUtil {
}
