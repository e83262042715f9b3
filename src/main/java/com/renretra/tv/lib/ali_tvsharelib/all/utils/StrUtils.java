package com.renretra.tv.lib.ali_tvsharelib.all.utils;

/**
 * Another name of {@link StringUtils2}: the same static members.
 */
public class StrUtils extends StringUtils2 {
}
