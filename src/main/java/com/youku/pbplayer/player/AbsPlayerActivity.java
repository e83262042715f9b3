/*
 * Base activity that passes its lifecycle, configuration, focus, key and back events to a
 * PlayerContextDispatcher, which holds the registered PbPlayerContext objects. Key and back events
 * go to the dispatcher first, and the activity's default handling runs only if the dispatcher
 * returns false. Pause and resume forwarding depends on multi-window mode. Outside it, pause and
 * resume follow onPause and onResume. Inside it, they are driven from onStart and onStop, and
 * signougatPaused gates the onPause and onResume paths.
 */
package com.youku.pbplayer.player;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.youku.pbplayer.player.api.IPlayerContextRegister;
import com.youku.pbplayer.player.api.PlayerContextDispatcher;

public class AbsPlayerActivity extends FragmentActivity implements IPlayerContextRegister {

    private PlayerContextDispatcher mPlayerLifeCycleNotifier = new PlayerContextDispatcher();
    /**
     * Set to the new mode on each multi-window change, and cleared in onStart and after a gated
     * resume; in multi-window mode it decides whether onPause and onResume forward.
     */
    protected boolean signougatPaused;

    @Override
    public void addPlayerContext(PbPlayerContext context) {
        mPlayerLifeCycleNotifier.addPlayerContext(context);
    }

    @Override
    public void removePlayerContext(PbPlayerContext context) {
        mPlayerLifeCycleNotifier.removePlayerContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayerLifeCycleNotifier.onActivityCreate();
    }

    /**
     * In multi-window mode the pause is forwarded only while signougatPaused is set; otherwise
     * onStop sends it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isInMultiWindowMode()) {
            iteratorOnPause();
        } else {
            if (signougatPaused) {
                iteratorOnPause();
            }
        }

    }

    private void iteratorOnPause() {
        mPlayerLifeCycleNotifier.onActivityPause();
    }

    /**
     * In multi-window mode the resume is forwarded at most once per armed flag, and the flag is
     * then cleared so later resumes pass without forwarding.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isInMultiWindowMode()) {
            iteratorOnResume();
        } else {
            if (signougatPaused) {
                iteratorOnResume();
                signougatPaused = false;
            }
        }

    }

    private void iteratorOnResume() {
        mPlayerLifeCycleNotifier.onActivityResume();
    }

    /**
     * In multi-window mode a pause is sent before the stop, so contexts get one even when onPause
     * did not forward it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isInMultiWindowMode()) {
            iteratorOnPause();
        }
        iteratorOnStop();
    }

    private void iteratorOnStop() {
        mPlayerLifeCycleNotifier.onActivityStop();
    }

    /**
     * Start is forwarded first. In multi-window mode a resume follows at once and the flag is
     * cleared, so the onResume that comes next forwards nothing more.
     */
    @Override
    protected void onStart() {
        super.onStart();
        iteratorOnStart();
        if (isInMultiWindowMode()) {
            signougatPaused = false;
            iteratorOnResume();
        }
    }

    private void iteratorOnStart() {
        mPlayerLifeCycleNotifier.onActivityStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayerLifeCycleNotifier.onActivityDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPlayerLifeCycleNotifier.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mPlayerLifeCycleNotifier.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mPlayerLifeCycleNotifier.onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mPlayerLifeCycleNotifier.onKeyUp(keyCode, event)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (mPlayerLifeCycleNotifier.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * The dispatcher is notified before the flag changes. Entering multi-window arms one gated
     * pause or resume, and leaving it disarms the gate.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        mPlayerLifeCycleNotifier.onMultiWindowModeChanged(isInMultiWindowMode);
        signougatPaused = isInMultiWindowMode;
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        mPlayerLifeCycleNotifier.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    /**
     * Returns false below API 24 (N), where the framework method does not exist, so the
     * single-window paths are taken there.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean isInMultiWindowMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && super.isInMultiWindowMode();
    }
}
