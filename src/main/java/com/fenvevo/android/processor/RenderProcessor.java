/*
 * Abstract processor that draws render layers into a TextureComposite, receives a GlContext and
 * releases its resources.
 */
package com.fenvevo.android.processor;

import com.fenvevo.android.opengl.GlContext;
import com.fenvevo.android.render.TextureComposite;

/**
 * 渲染处理器
 *
 */
public abstract class RenderProcessor implements Processor {
    public abstract void setGlContext(GlContext glContext);

    public abstract void render(TextureComposite textureComposite, RenderLayer... renderLayer);
    public abstract void release();
}
