package com.fenvevo.android.processor;

import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.render.TextureComposite;

/**
 * 纹理处理器：输入纹理，输出纹理
 *
 */
public abstract class TextureProcessor extends RenderProcessor {

    /**
     * 空实现
     */
    @Override
    public void render(TextureComposite textureComposite, RenderLayer... renderLayer) {
    }

    /**
     * 处理输入纹理
     *
     * @param frame 输入纹理
     * @return 输出纹理
     */
    public abstract TextureFrame process(TextureFrame frame, RenderLayer... renderLayer);
}
