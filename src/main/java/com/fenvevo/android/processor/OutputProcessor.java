package com.fenvevo.android.processor;

/**
 * <p>输出处理器</p>
 *
 */
public interface OutputProcessor extends Processor {
}
