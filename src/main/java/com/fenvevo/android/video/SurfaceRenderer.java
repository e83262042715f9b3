/*
 * Draws texture frames onto a SurfaceView through RenderScreen, taking every GL step under
 * glContext's lock. It keeps a reference to the last drawn frame so that surface creation and size
 * changes can redraw it at once. surfaceReleased tracks whether a surface is attached, and
 * renderFrame draws only while it is false.
 */
package com.fenvevo.android.video;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.opengl.GlContext;
import com.fenvevo.android.opengl.RenderScreen;

import java.util.concurrent.atomic.AtomicBoolean;

public class SurfaceRenderer {
    protected GlContext glContext;
    protected RenderScreen renderScreen;
    private SurfaceView surfaceView;
    private TextureFrame lastFrame;
    /**
     * Starts true, so nothing is drawn until surfaceCreated runs.
     */
    private AtomicBoolean surfaceReleased = new AtomicBoolean(true);

    public SurfaceRenderer(GlContext context) {
        glContext = context;
        renderScreen = new RenderScreen(glContext);
    }

    public void setSurfaceView(SurfaceView surface) {
        // Switching views tears down the old surface as if it had been destroyed.
        if (surfaceView != null && surfaceView != surface) {
            surfaceCallback.surfaceDestroyed(null);
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        surfaceView = surface;
        if (surfaceView != null) {
            // Adding a callback does not replay surfaceCreated for a surface that already exists,
            // so it is invoked directly.
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                surfaceCallback.surfaceCreated(surfaceView.getHolder());
            }
            surfaceView.getHolder().addCallback(surfaceCallback);
        }
    }

    public void release() {
        glContext.lock();
        if (lastFrame != null) {
            lastFrame.decrement();
            lastFrame = null;
        }
        if (surfaceView == null) {
            glContext.unlock();
            return;
        }
        surfaceView.getHolder().removeCallback(surfaceCallback);
        if (!surfaceReleased.get()) {
            renderScreen.release();
            surfaceReleased.set(true);
        }
        glContext.unlock();
    }

    public void renderFrame(TextureFrame texture) {
        if (surfaceReleased.get()) {
            return;
        }
        if (texture == null) {
            return;
        }
        glContext.lock();
        // Checked again under the lock, since surfaceDestroyed may have run after the first check.
        if (surfaceReleased.get()) {
            glContext.unlock();
            return;
        }
        renderScreen.draw(texture);
        // The previous frame's reference is dropped and the new frame gains one, so one drawn
        // frame stays held for redraws.
        if (lastFrame != null) {
            lastFrame.decrement();
        }
        lastFrame = texture.increment();
        glContext.unlock();
    }

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            glContext.lock();
            renderScreen.setSurface(surfaceHolder.getSurface());
            renderScreen.setViewSize(surfaceView.getWidth(), surfaceView.getHeight());
            if (lastFrame != null && !lastFrame.isIdle()) {
                renderScreen.draw(lastFrame);
            }
            surfaceReleased.set(false);
            glContext.unlock();
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            glContext.lock();
            renderScreen.setViewSize(width, height);
            if (lastFrame != null && !lastFrame.isIdle()) {
                renderScreen.draw(lastFrame);
            }
            glContext.unlock();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            glContext.lock();
            surfaceReleased.set(true);
            renderScreen.release();
            glContext.unlock();
        }
    };
}
