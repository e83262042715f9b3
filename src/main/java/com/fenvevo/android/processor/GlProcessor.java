/*
 * Base for shader-based render processors; setGlContext and release do nothing, so subclasses only
 * implement render.
 */
package com.fenvevo.android.processor;

import com.fenvevo.android.opengl.GlContext;

/**
 * OpenGL处理器（GL滤镜）<br/>
 * 使用着色器实现滤镜
 *
 */
public abstract class GlProcessor extends RenderProcessor {
    @Override
    public void setGlContext(GlContext glContext) {

    }

    @Override
    public void release() {

    }
}
