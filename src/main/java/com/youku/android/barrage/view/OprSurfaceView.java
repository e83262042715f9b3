/*
 * Provides a transparent SurfaceView drawn above other windows and media overlays, and forwards
 * its surface lifecycle events to one OprViewCallback set through setupCallback. Every constructor
 * runs initView. initView may first apply SurfaceViewHook, depending on a remote switch. It then
 * sets z-order and pixel format and registers the view as its own holder callback. Events that
 * arrive while no callback is set are dropped.
 */
package com.youku.android.barrage.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.sopalladium.fix.SurfaceViewHook;

public class OprSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "OPR_v3_" + OprSurfaceView.class.getSimpleName();
    private OprViewCallback mCallback = null;

    public OprSurfaceView(Context context) {
        super(context);
        initView();
    }

    public OprSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OprSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public OprSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCallback != null)
            mCallback.surfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCallback != null)
            mCallback.surfaceChanged(holder, format, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCallback != null)
            mCallback.surfaceDestroyed(holder);
    }

    private void initView() {
        // The hook runs only when the config returns exactly "1", which is also the default value
        // passed in.
        if ("1".equals(ConfigFetcher.getInstance().getConfig("player_switch", "surface_hook_new", "1"))) {
            Log.d(TAG, "OprSurfaceView SurfaceViewHook.hook");
            SurfaceViewHook.hook(this);
        }
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
        // TRANSPARENT format is requested so that pixels left undrawn let the views underneath
        // show through this overlay surface.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        // Registering this view as the holder callback is what routes surfaceCreated,
        // surfaceChanged and surfaceDestroyed into the forwarders above.
        getHolder().addCallback(this);
    }

    public void setupCallback(OprViewCallback callback) {
        mCallback = callback;
    }
}
