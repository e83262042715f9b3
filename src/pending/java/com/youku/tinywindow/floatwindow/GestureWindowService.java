/*
 * Runs the floating window as an Android service and connects it to the player controller held by
 * TinyWindowManager. onCreate takes the controller only when it is a CacheBitStreamInfo, registers
 * itself for controller events and window events, and shows the window sized from the controller's
 * config. Window events reach the player service or the controller, and controller events redraw
 * the pause icon or hide the window.
 */
package com.youku.tinywindow.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.youku.tinywindow.TinyWindowConfig;
import com.youku.tinywindow.TinyWindowManager;

public class GestureWindowService extends Service implements GestureWindowCallBack, GestureWindowClickCallBack {

    private TinyWindowConfig config;
    private CacheBitStreamInfo controller;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so it hands out no binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (TinyWindowManager.getInstance().getController() instanceof CacheBitStreamInfo) {
            controller = (CacheBitStreamInfo) TinyWindowManager.getInstance().getController();
            controller.setCallback(this);
            config = controller.getConfig();
            // Without a config or a player service there is nothing to display, so the service
            // returns without showing a window.
            if (null == config || null == config.getPlayerService()) {
                return;
            }
            // Callbacks and the pause state are set before showWindow, because the window layout
            // captures the click callback and draws its first icon from the flag.
            GestureWindowManager.setCallbacks(this, this);
            GestureWindowManager.updatePauseState(config.getPlayerService().isPaused());
            GestureWindowManager.showWindow(getApplicationContext(), config.getWidth(), config.getHeight(), config.getOriginY());
            if (controller != null) {
                controller.refreshSurface();
            }
        } else if (controller != null) { // unexpected controller type
            controller.reportError(3);
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        GestureWindowManager.hide();
        // Clears the callbacks explicitly, since hide clears them only when a window was attached.
        GestureWindowManager.setCallbacks(null, null);
        super.onDestroy();
    }

    @Override
    public void hide() {
        GestureWindowManager.hide();
    }

    @Override
    public void updateMuteState(boolean isMute) {
    }

    @Override
    public void updatePauseState(boolean isPause) {
        // Redraws the icon as well as setting the flag, unlike
        // GestureWindowManager.updatePauseState.
        GestureWindowManager.refreshPauseIcon(isPause);
    }

    @Override
    public void onSurfaceReady(Surface surface) {
        if (config.getPlayerService() != null) {
            config.getPlayerService().setDisplay(surface);
        }
        if (controller != null) {
            controller.refreshSurface();
        }
    }

    @Override
    public void onMuteBtnClick(boolean isMute) {
        if (controller != null) {
            controller.setMuted(isMute);
        }
    }

    @Override
    public void onPauseBtnClick(boolean isPause) {
        if (controller != null) {
            controller.setPaused(isPause);
        }
    }

    @Override
    public void onCloseBtnClick() {
        // Detaches the window before stopping; the later hide in onDestroy then finds no window
        // and does nothing.
        hide();
        stopSelf();
        if (controller != null) {
            controller.onWindowClosed();
        }
    }

    @Override
    public void onFloatingWindowClick() {
        GestureWindowManager.showControlPanel();
    }

    @Override
    public void onForwardBtnClick() {
        if (config.getPlayerService() != null) {
            long currentPosition = config.getPlayerService().getCurrentPosition();
            // Seeks 15 seconds ahead, so a position of 20000 ms becomes 35000 ms; the long
            // position is narrowed to int before the offset is added.
            config.getPlayerService().seekTo((int) currentPosition + 15 * 1000, false);
        }
    }

    @Override
    public void onBackwardBtnClick() {
        if (config.getPlayerService() != null) {
            long currentPosition = config.getPlayerService().getCurrentPosition();
            // Seeks 15 seconds back, so 20000 ms becomes 5000 ms.
            config.getPlayerService().seekTo((int) currentPosition - 15 * 1000, false);
        }
    }

    @Override
    public void onFullScreenClick() {
        if (controller != null) {
            controller.switchToFullScreen();
        }
    }
}
