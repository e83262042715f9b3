/*
 * Whitening filter. It decodes an image from the assets path once, uploads it to a texture, and on
 * each render binds that texture together with the current intensity. It also tags the first layer
 * with effect id 3. Intensity is 0 until a FilterInfo message arrives through MessageCenter.
 * release unregisters the callback and decrements the texture frame count that was incremented at
 * upload.
 */
package com.fenvevo.android.processor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.fenvevo.android.base.FilterInfo;
import com.fenvevo.android.base.Size;
import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.msg.Message2;
import com.fenvevo.android.msg.MessageCallback;
import com.fenvevo.android.msg.MessageCenter;
import com.fenvevo.android.opengl.GlUtils;
import com.fenvevo.android.render.TextureComposite;
import com.fenvevo.android.util.FileUtils2;
import com.fenvevo.android.util.LogUtils2;

/**
 * <p>美白滤镜</p>
 *
 */
public class WhitenFilterProcessor extends GlProcessor implements MessageCallback {
    private float intensity;// 美白强度
    private String whitenImagePath;
    /**
     * Set only when decoding throws, and it then stops all later load attempts.
     */
    private boolean isError = false;// 是否加载过程出错
    private Bitmap bitmap;
    private TextureFrame frame;

    public WhitenFilterProcessor(String assetsPath) {
        whitenImagePath = assetsPath + "/newwhiten.png";
        MessageCenter.getInstance().registerCallback("msg_update_whiten_filter", 2, this);
    }

    @Override
    public void render(TextureComposite textureComposite, RenderLayer... layers) {
        if (textureComposite == null || layers.length <= 0) {
            return;
        }
        // 资源是否存在
        if (!FileUtils2.isFileExist(whitenImagePath)) {
            return;
        }
        // 加载是否出错
        if (isError) {
            return;
        }
        RenderLayer layer = layers[0];
        // 加载美白图片资源
        if (frame == null) {
            try {
                bitmap = BitmapFactory.decodeFile(whitenImagePath);
            } catch (Exception e) {
                if (LogUtils2.DEBUG) {
                    e.printStackTrace();
                }
                isError = true;
            }
            // A null bitmap without an exception leaves isError false, so decoding is tried again
            // on the next render.
            if(bitmap==null){
                return;
            }
            // The frame is sized to the bitmap and keyed by the first layer's group key; the
            // increment here is balanced by the decrement in release.
            frame = new TextureFrame(layer.getGroupKey(), new Size(bitmap.getWidth(), bitmap.getHeight()));
            frame.increment();
            GlUtils.uploadBitmap(bitmap, frame.getTextureId(), true);
        }
        // The intensity is passed to the shader exactly as it came in the last message.
        textureComposite.setFloatUniform("whitenIntensity", intensity);
        textureComposite.setTextureUniform("whitenFilterTexture", frame.getTextureId());
        layer.getEffectIds().add(3);
    }

    @Override
    public void callback(Message2 message) {
        if (TextUtils.equals(message.key, "msg_update_whiten_filter")) {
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
        MessageCenter.getInstance().unregisterCallback("msg_update_whiten_filter", this);
        // frame stays null if the bitmap never loaded, and then there is nothing to decrement.
        if (frame != null) {
            frame.decrement();
        }
    }
}
