/*
 * Supplies the game's render-buffer texture as the input frame of a texture pipeline. loadFrame
 * stores the GL context and creates one TextureFrame of the given size. Each getFrameByPts call
 * ignores pts, takes the game loop's buffer holder under its lock, copies in a valid changed
 * texture id and returns that same frame. stop calls decrement on the frame; release deletes its
 * texture with the stored context current. loadFrame must run before getFrameByPts or stop, since
 * both use textureFrame.
 */
package com.yc.module.interactive.texture;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.fenvevo.android.base.Size;
import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.model.GraphicsDataCallback;
import com.fenvevo.android.opengl.GlContext;
import com.fenvevo.android.opengl.GlUtils;
import com.fenvevo.android.processor.TextureInputProcessor;
import com.yc.module.interactive.bridge.GameEngine;
import com.yc.module.interactive.game.loop.IGameMainLoop;
import com.yc.module.interactive.game_render.GameBufferHolder;

import java.io.IOException;

/**
 * 把游戏的RenderBuffer纹理作为输入帧提供
 */
public class GameTextureProcessor extends TextureInputProcessor {
    private static transient IpChange $ipChange;
    /**
     * Set by loadFrame; release treats null as nothing to free.
     */
    private GlContext glContext;

    /**
     * One frame reused for every call; only its texture id changes to follow the game.
     */
    private TextureFrame textureFrame;

    public GameTextureProcessor() {
    }

    @Override
    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "27875")) {
            $ipChange.ipc$dispatch("27875", new Object[]{this});
            return;
        }
        if (glContext == null) {
            return;
        }
        // The texture can only be deleted while this context is current on the thread, so it is
        // made current first and released afterwards.
        glContext.makeCurrent();
        // Deletes whatever id the frame holds, which is the last game texture copied in by
        // getFrameByPts.
        GlUtils.deleteTexture(textureFrame.getTextureId());
        glContext.releaseCurrent();
    }

    @Override
    public void loadFrame(GlContext glContext, Size size, boolean countDownByRef, GraphicsDataCallback callback) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "27871")) {
            $ipChange.ipc$dispatch("27871", new Object[]{this, glContext, size, countDownByRef, callback});
            return;
        }
        this.glContext = glContext;

        textureFrame = new TextureFrame(glContext.getKey(), size);
    }

    @Override
    public TextureFrame getFrameByPts(long pts) {
        if (AndroidInstantRuntime.support($ipChange, "27868")) {
            return (TextureFrame) $ipChange.ipc$dispatch("27868", new Object[]{this, pts});
        }
        // Without a game loop or buffer holder, the frame is returned with its previous texture
        // id.
        IGameMainLoop gameLoop = GameEngine.getInstance().getGameLoop();
        GameBufferHolder gameBufferHolder = gameLoop == null ? null : gameLoop.getGameBufferHolder();
        if (gameBufferHolder != null) {
            // The id and its change flag are read under the holder's lock, so they belong to the
            // same game update.
            gameBufferHolder.lock();

            int textureId = gameBufferHolder.getTextureId();

            // Example: id 0, or an unchanged buffer, leaves the old id, so the previous texture is
            // shown again.
            if (textureId > 0 && gameBufferHolder.isChange()) {
                textureFrame.setTextureId(textureId);
            }

            gameBufferHolder.unlock();
        }

        return textureFrame;
    }

    @Override
    public long preStartOffset() {

        if (AndroidInstantRuntime.support($ipChange, "27870")) {
            return (long) $ipChange.ipc$dispatch("27870", new Object[]{this});
        }
        // Frames start at once; there is no lead-in offset.
        return 0;
    }

    @Override
    public void seekTo(long offset) {
        if (AndroidInstantRuntime.support($ipChange, "27877")) {
            $ipChange.ipc$dispatch("27877", new Object[]{this, offset});
        }
    }

    @Override
    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "27879")) {
            $ipChange.ipc$dispatch("27879", new Object[]{this});
        }
    }

    @Override
    public void stop() {
        if (AndroidInstantRuntime.support($ipChange, "27880")) {
            $ipChange.ipc$dispatch("27880", new Object[]{this});
            return;
        }
        // Decrements the frame created in loadFrame; calling stop before loadFrame hits a null
        // frame.
        textureFrame.decrement();
    }
}
