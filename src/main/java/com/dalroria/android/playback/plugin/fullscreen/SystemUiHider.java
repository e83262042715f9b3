/*
 * Defines the shared contract for hiding and showing system UI over a content view and picks a
 * concrete hider by platform level. Subclasses read the protected activity, contentView and flags
 * fields and report changes through listener. In the Honeycomb variant, setup registers the
 * callback that notifies listener, so it should run before hide2 or show4.
 */
package com.dalroria.android.playback.plugin.fullscreen;

import android.app.Activity;
import android.view.View;

public abstract class SystemUiHider {
    protected Activity activity;
    protected View contentView;
    protected int flags;
    /**
     * Starts as the no-op listener, so subclasses can call it without a null check.
     */
    protected OnVisibilityChangeListener listener = sDummyListener;
    private static OnVisibilityChangeListener sDummyListener = new OnVisibilityChangeListener() {
        public void onVisibilityChanged(boolean visible) {
        }
    };

    protected SystemUiHider(Activity activity, View contentView, int flags) {
        this.activity = activity;
        this.contentView = contentView;
        this.flags = flags;
    }

    public static SystemUiHider create(Activity activity, View anchorView, int flags) {
        // Below API 11 this returns the base hider; from API 11 on, it returns the Honeycomb
        // subclass.
        return android.os.Build.VERSION.SDK_INT < 11 ? new SystemUiHiderBase(activity, anchorView,
                flags) : new SystemUiHiderHoneycomb(activity, anchorView, flags);
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        // Passing null restores the no-op listener.
        this.listener = listener == null ? sDummyListener : listener;
    }

    public abstract void setup();

    public abstract void hide2();

    public abstract void show4();

    public interface OnVisibilityChangeListener {
        public void onVisibilityChanged(boolean visible);
    }
}
