/*
 * Declares only a private interface that combines List with RandomAccess.
 */
package com.youku.arch.v3.util;

import java.util.List;
import java.util.RandomAccess;

/**
 * 列表工具类
 */
public final class ListUtil {

    private interface ImmutableList<E> extends List<E>, RandomAccess {
    }
}
