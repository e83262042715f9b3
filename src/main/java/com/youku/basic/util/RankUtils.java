/*
 * Declares an empty utility class with no members.
 */
package com.youku.basic.util;

public class RankUtils {
}
