/*
 * Drives system UI visibility on API 11 and later through system UI visibility flags on the
 * content view. The constructor turns the bits of flags into three masks once. hide2 applies
 * visibleVisibilityFlags, or lowProfileFlags from KitKat on, and show4 applies
 * hiddenVisibilityFlags. Each change the platform reports goes through visibilityListener, which
 * below API 16 also hides or shows the action bar and the window fullscreen flag before notifying
 * listener.
 */
package com.dalroria.android.playback.plugin.fullscreen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SystemUiHiderHoneycomb extends SystemUiHiderBase {
    /**
     * Declared before the mask fields, but it reads hideMask and hiddenVisibilityFlags only when
     * called, after the constructor has set them.
     */
    private View.OnSystemUiVisibilityChangeListener visibilityListener
            = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public void onSystemUiVisibilityChange(int vis) {
            // A reported state with any hideMask bit set is passed on as not visible; otherwise
            // hiddenVisibilityFlags are applied again and visible is reported.
            if ((vis & hideMask) != 0) {
                // From API 16 on, the action bar and window flag handling is skipped and only the
                // listener is notified.
                if (android.os.Build.VERSION.SDK_INT < 16) {
                    if (activity.getActionBar() != null) {
                        activity.getActionBar().hide();
                    }
                    activity.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                listener.onVisibilityChanged(false);
                systemUiHidden = false;
            } else {
                contentView.setSystemUiVisibility(hiddenVisibilityFlags);
                if (android.os.Build.VERSION.SDK_INT < 16) {
                    if (activity.getActionBar() != null) {
                        activity.getActionBar().show();
                    }
                    activity.getWindow().setFlags(0,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                listener.onVisibilityChanged(true);
                systemUiHidden = true;
            }
        }
    };


    private int hiddenVisibilityFlags;
    private int visibleVisibilityFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;

    private int hideMask = View.SYSTEM_UI_FLAG_LOW_PROFILE;

    private boolean systemUiHidden = true;

    private int lowProfileFlags;

    protected SystemUiHiderHoneycomb(Activity activity, View contentView, int flags) {
        super(activity, contentView, flags);

        // Example: flags 2 passes both tests, giving hidden = LAYOUT_FULLSCREEN |
        // LAYOUT_HIDE_NAVIGATION, visible = LOW_PROFILE plus LAYOUT_FULLSCREEN, FULLSCREEN,
        // LAYOUT_HIDE_NAVIGATION and HIDE_NAVIGATION, and hideMask = LOW_PROFILE |
        // HIDE_NAVIGATION; flags 0 leaves hidden at 0 and the other two at LOW_PROFILE.
        if ((this.flags & 2) != 0) {
            hiddenVisibilityFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            visibleVisibilityFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        // The mask 6 passes when either the 2 or the 4 bit is set.
        if ((this.flags & 6) != 0) {
            hiddenVisibilityFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            visibleVisibilityFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            hideMask |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        lowProfileFlags = visibleVisibilityFlags | View.SYSTEM_UI_FLAG_IMMERSIVE;
    }

    @Override
    public void setup() {
        // Overrides the base setup without calling it, so the window layout flags from the base
        // are not applied on this path.
        contentView.setOnSystemUiVisibilityChangeListener(visibilityListener);
    }

    @Override
    public void hide2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setLowProfile();
        } else {
            contentView.setSystemUiVisibility(visibleVisibilityFlags);
        }
    }

    @Override
    public void show4() {
        contentView.setSystemUiVisibility(hiddenVisibilityFlags);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressLint("NewApi")
    @Override
    public void setLowProfile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentView.setSystemUiVisibility(lowProfileFlags);
        }
    }


}
