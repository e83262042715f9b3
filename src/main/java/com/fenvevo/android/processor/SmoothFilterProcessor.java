/*
 * Skin-smoothing filter. On each render it sets smoothing uniforms on the composite and tags the
 * first layer with effect id 4. Intensity starts at 0.3 and is replaced whenever MessageCenter
 * delivers a FilterInfo under this filter's key; release removes that registration.
 */
package com.fenvevo.android.processor;

import android.text.TextUtils;

import com.fenvevo.android.base.FilterInfo;
import com.fenvevo.android.msg.Message2;
import com.fenvevo.android.msg.MessageCallback;
import com.fenvevo.android.msg.MessageCenter;
import com.fenvevo.android.render.TextureComposite;

/**
 * <p>磨皮滤镜</p>
 *
 */
public class SmoothFilterProcessor extends GlProcessor implements MessageCallback {
    private float intensity = 0.3f;// 磨皮强度

    public SmoothFilterProcessor() {
        MessageCenter.getInstance().registerCallback("msg_update_smooth_filter", 2, this);
    }


    @Override
    public void render(TextureComposite textureComposite, RenderLayer... renderLayer) {
        if (textureComposite == null || renderLayer.length <= 0) {
            return;
        }
        // An intensity outside (0, 1] skips the filter, so setting it to 0 switches smoothing off.
        if (intensity <= 0.0f || intensity > 1.0f) {
            return;
        }
        RenderLayer layer = renderLayer[0];
        textureComposite.setFloatUniform("smoothIntensity", intensity);
        // The offsets are one texel in size: a 1080-wide layer gives 1/1080.
        textureComposite.setFloatUniform("smoothWidthOffset", 1.0f / layer.getSize().width);
        textureComposite.setFloatUniform("smoothHeightOffset", 1.0f / layer.getSize().height);
        layer.getEffectIds().add(4);
    }

    @Override
    public void callback(Message2 message) {
        if (TextUtils.equals(message.key, "msg_update_smooth_filter")) {
            // 更新数据
            if (message.obj != null && message.obj instanceof FilterInfo) {
                FilterInfo info = (FilterInfo) message.obj;
                this.intensity = info.intensity;
            }
        }
    }

    @Override
    public void release() {
        // 删除回调
        MessageCenter.getInstance().unregisterCallback("msg_update_smooth_filter", this);
    }
}
