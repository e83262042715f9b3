package com.fenvevo.android.processor;

/**
 * <p>处理器</p>
 *
 */
public interface Processor {
}
