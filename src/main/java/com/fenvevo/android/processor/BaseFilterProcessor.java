package com.fenvevo.android.processor;

/**
 * <p>简单的基础滤镜实现</p>
 *
 */
public abstract class BaseFilterProcessor extends GlProcessor {
}
