package com.renretra.tv.lib.ali_tvsharelib.all.utils;

/**
 * Another name of {@link Preconditions}: the same static checks.
 */
public class Preconditions2 extends Preconditions {
}
