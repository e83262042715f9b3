/*
 * Holds a static, process-wide map from an item type to its conversion rule; registering the same
 * type again replaces the earlier rule.
 */
package com.youku.arch.v2.typeconvert;

import android.util.SparseArray;

/**
 * 类型转换注册器
 */
public class TypeConvertRegistry {

    public static SparseArray<ITypeConvertRule> rules = new SparseArray<>();

    public static void registerRule(int type, ITypeConvertRule rule) {
        rules.put(type,rule);
    }
}
