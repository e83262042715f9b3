/*
 * Two checks on a node and its data: whether to convert, and to which int type.
 */
package com.youku.arch.v2.typeconvert;

/**
 * Implemented by com.youku.arch.v2.typeconvert.NonStandardRatioConvertRule.
 */
public interface ITypeConvertRule {
    int convertType(Object node, Object data);

    boolean isConvert(Object node, Object data);
}
