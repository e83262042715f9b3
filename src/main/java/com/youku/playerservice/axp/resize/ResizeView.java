/*
 * Places the video view and sizes it: the owner supplies a video view through init or
 * setVideoView, then passes the video's pixel size through refreshVideoSize. On each layout pass,
 * FrameLayout first places the children, then layoutVideo works out the video's box from the cut
 * mode, video size and view size, centres it and reports its size to the resize listeners. A
 * TextureView video view is given one internal relay, so texture listeners keep working across a
 * swap of the video view and are detached from the old one. Both listener lists are copy-on-write,
 * so a callback may add or remove listeners while a loop is running.
 */
package com.youku.playerservice.axp.resize;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.youku.playerservice.axp.axpinterface.IPlayerService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the video view of a player and sizes it to the video by the cut mode: 0 fits the video
 * inside, 1 stretches it over the whole view, 2 and 4 fill the view and crop the rest. The
 * listeners hear the size the video then takes, and a TextureView's surface events go to the
 * texture listeners.
 */
public class ResizeView extends FrameLayout {
    /**
     * Copy-on-write, so a listener that adds or removes listeners from inside a callback does not
     * break the loop in progress; each loop sees the list as it was when it began.
     */
    private final List<OnResizerListener> resizerListeners = new CopyOnWriteArrayList<>();
    private final List<TextureView.SurfaceTextureListener> textureListeners = new CopyOnWriteArrayList<>();
    private IPlayerService player;
    private View videoView;
    /**
     * Stays 0 until setVideoCutMode and is read on each layout; any value other than 1, 2 and 4
     * fits the video as 0 does.
     */
    private int cutMode;
    /**
     * Stays 0 until a refresh; while either side is not positive, the video fills the whole view.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * The only listener ever set on a TextureView here; it passes each event to textureListeners,
     * so listeners added before or after a view swap all receive the current view's events.
     */
    private final TextureView.SurfaceTextureListener textureRelay = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            for (TextureView.SurfaceTextureListener l : textureListeners) {
                l.onSurfaceTextureAvailable(surface, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            for (TextureView.SurfaceTextureListener l : textureListeners) {
                l.onSurfaceTextureSizeChanged(surface, width, height);
            }
        }

        /** The texture is released only when every listener agrees. */
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Starts true, so with no listeners the texture is released; &= does not
            // short-circuit, so every listener still hears the event after one has returned false.
            boolean release = true;
            for (TextureView.SurfaceTextureListener l : textureListeners) {
                release &= l.onSurfaceTextureDestroyed(surface);
            }
            return release;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            for (TextureView.SurfaceTextureListener l : textureListeners) {
                l.onSurfaceTextureUpdated(surface);
            }
        }
    };

    public ResizeView(Context context) {
        super(context);
    }

    public ResizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the view before the mode; each step asks for a layout, and both requests are served by
     * the next layout pass.
     */
    public void init(IPlayerService player, int cutMode, View videoView) {
        setVideoView(player, videoView);
        setVideoCutMode(cutMode);
    }

    public void setVideoView(IPlayerService player, View videoView) {
        this.player = player;
        replaceVideoView(videoView);
    }

    /** Puts the view in the old one's place, for the same player. */
    public void replaceVideoView(View view) {
        // Passing null or the current view changes nothing, so the current view keeps its place
        // and its relay.
        if (view == null || view == videoView) {
            return;
        }
        // Detaches the relay from the outgoing TextureView first, so its late surface events do
        // not reach the listeners meant for the new view.
        if (videoView instanceof TextureView) {
            ((TextureView) videoView).setSurfaceTextureListener(null);
        }
        if (videoView != null) {
            removeView(videoView);
        }
        videoView = view;
        // Android will not add a child that still has a parent, so the view is taken from its old
        // parent first.
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        if (view instanceof TextureView) {
            ((TextureView) view).setSurfaceTextureListener(textureRelay);
        }
        // Index 0 puts the video beneath any other children; MATCH_PARENT is only the starting
        // size, since layoutVideo sets the real bounds after each layout.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        requestLayout();
    }

    /** Takes the surface view the renderer draws on as the video view. */
    public void updateOprSurfaceView(SurfaceView surfaceView) {
        replaceVideoView(surfaceView);
    }

    public View getVideoView() {
        return videoView;
    }

    public void setVideoCutMode(int cutMode) {
        this.cutMode = cutMode;
        requestLayout();
    }

    public void refreshVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        requestLayout();
    }

    /** Lays the video out at once, not on the next layout pass. */
    public void refreshVideoSizeImmediately(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        // Uses the current size; before the first layout that size is 0, layoutVideo does nothing,
        // and the stored size waits for the next pass.
        layoutVideo(getWidth(), getHeight());
    }

    /** An opaque TextureView draws faster; a transparent one shows what lies behind it. */
    public void updateOpaque(boolean opaque) {
        if (videoView instanceof TextureView) {
            ((TextureView) videoView).setOpaque(opaque);
        }
    }

    public void addOnResizerListener(OnResizerListener listener) {
        if (listener != null && !resizerListeners.contains(listener)) {
            resizerListeners.add(listener);
        }
    }

    /** Makes listener the only texture listener. */
    public void setVideoTextureListener(TextureView.SurfaceTextureListener listener) {
        // A null listener therefore leaves no texture listener at all.
        textureListeners.clear();
        addVideoTextureListener(listener);
    }

    public void addVideoTextureListener(TextureView.SurfaceTextureListener listener) {
        if (listener != null && !textureListeners.contains(listener)) {
            textureListeners.add(listener);
        }
    }

    public void removeVideoTextureListener(TextureView.SurfaceTextureListener listener) {
        textureListeners.remove(listener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super must run first: FrameLayout places the video view at full size, and layoutVideo
        // then overrides those bounds.
        super.onLayout(changed, left, top, right, bottom);
        layoutVideo(right - left, bottom - top);
    }

    private void layoutVideo(int viewWidth, int viewHeight) {
        // There is nothing to place before a video view exists or before this view has a size.
        if (videoView == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int width = viewWidth;
        int height = viewHeight;
        // Mode 1, or an unknown video size, keeps the full view size, which stretches the video.
        if (cutMode != 1 && videoWidth > 0 && videoHeight > 0) {
            float videoRatio = (float) videoWidth / videoHeight;
            float viewRatio = (float) viewWidth / viewHeight;
            boolean fill = cutMode == 2 || cutMode == 4;
            // Fit (fill false) matches the wider side and fill matches the narrower one. Example:
            // view 1000x1000, video 200x100 (ratio 2). In fit, 2 > 1 differs from false, so height
            // = 500 and the box is 1000x500 at top 250. In fill, the two are equal, so width =
            // 2000 and the box starts at left -500, where the view crops it.
            if ((videoRatio > viewRatio) != fill) {
                height = Math.round(viewWidth / videoRatio);
            } else {
                width = Math.round(viewHeight * videoRatio);
            }
        }
        // Centres the box; in fill modes the negative offsets overhang both sides equally.
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        videoView.layout(left, top, left + width, top + height);
        // Listeners hear the laid-out box size on every layout, even when it has not changed, and
        // in fill modes it can be larger than the view.
        for (OnResizerListener listener : resizerListeners) {
            listener.onSizeChanged(width, height);
        }
    }
}
