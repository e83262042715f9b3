package com.fenvevo.android.processor;

import com.fenvevo.android.base.Size;
import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.opengl.GlContext;

/**
 * <p>纹理资源处理器</p>
 *
 */
public abstract class TextureSourceProcessor implements Processor {

    protected GlContext glContext;

    /**
     * glContext stays null until this is called.
     */
    public void setGlContext(GlContext glContext) {
        this.glContext=glContext;
    }

    /**
     * 生成纹理帧
     *
     * @param count     宿主帧计数器（不关心时传递0）
     * @param index     索引
     * @param pts       Note:不一定是必须的，不需要时传递0
     * @param viewSize  视图尺寸
     * @return 生成的纹理帧
     */
    public abstract TextureFrame produceFrame(int count, int index, long pts, Size viewSize);

    /**
     * Empty default for subclasses that hold nothing to free.
     */
    public void release() {

    }
}
