/*
 * Abstract processor that is fed per-frame FrameData through setFrameData and cleaned up through
 * release.
 */
package com.fenvevo.android.processor;

import com.fenvevo.android.model.FrameData;

/**
 * <p>模型处理器</p>
 *
 */
public abstract class ModelProcessor implements Processor {

    public abstract void setFrameData(FrameData frameData);

    public abstract void release();
}
