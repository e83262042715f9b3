/*
 * Base FragmentActivity that forwards its lifecycle, configuration, focus, key, back and
 * window-mode callbacks to a PlayerContextDispatcher holding the registered PlayerContext objects.
 * Outside multi-window mode, pause and resume are forwarded directly. In multi-window mode the
 * signougatPaused flag, set by onMultiWindowModeChanged, decides whether onPause and onResume
 * forward, and onStart and onStop also send resume and pause. Key and back events go to the
 * dispatcher first and reach the framework only when it does not consume them.
 */
package com.youku.oneplayer;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.youku.oneplayer.api.IPlayerContextRegister;
import com.youku.oneplayer.api.PlayerContextDispatcher;

@TargetApi(Build.VERSION_CODES.N)
public class AbsPlayerActivity extends FragmentActivity implements IPlayerContextRegister {
    /**
     * Receives every forwarded callback; addPlayerContext and removePlayerContext register
     * contexts with it.
     */
    private PlayerContextDispatcher mPlayerLifeCycleAdapter = new PlayerContextDispatcher();

    @Override
    public void addPlayerContext(PlayerContext playerContext) {
        mPlayerLifeCycleAdapter.addPlayerContext(playerContext);
    }

    @Override
    public void removePlayerContext(PlayerContext playerContext) {
        mPlayerLifeCycleAdapter.removePlayerContext(playerContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayerLifeCycleAdapter.onActivityCreate();
    }

    /**
     * In multi-window mode, pause is forwarded here only while signougatPaused is true, that is
     * after a multi-window change set it; otherwise onStop sends the pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isInMultiWindowMode()) {
            iteratorOnPause();
        } else {
            //多屏支持，窗口变化时执行onpause
            if (signougatPaused) {
                iteratorOnPause();
            }
        }
    }

    private void iteratorOnPause() {
        mPlayerLifeCycleAdapter.onActivityPause();
    }

    /**
     * In multi-window mode, resume is forwarded only when signougatPaused is set, and the flag is
     * then cleared so a later onResume without a new mode change does not forward again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isInMultiWindowMode()) {
            iteratorOnResume();
        }else{
            //多屏支持，窗口变化时执行onresume
            if (signougatPaused) {
                iteratorOnResume();
                signougatPaused = false;
            }
        }
    }

    private void iteratorOnResume() {
        mPlayerLifeCycleAdapter.onActivityResume();
    }

    /**
     * In multi-window mode the dispatcher gets pause before stop here, because onPause may have
     * skipped it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isInMultiWindowMode()){
            iteratorOnPause();
        }
        iteratorOnStop();
    }

    private void iteratorOnStop() {
        mPlayerLifeCycleAdapter.onActivityStop();
    }

    /**
     * In multi-window mode, start is followed by resume and the flag is cleared, so the dispatcher
     * sees start then resume even when onResume will not forward.
     */
    @Override
    protected void onStart() {
        super.onStart();
        iteratorOnStart();
        if (isInMultiWindowMode()){
            signougatPaused = false;
            iteratorOnResume();
        }
    }

    private void iteratorOnStart() {
        mPlayerLifeCycleAdapter.onActivityStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayerLifeCycleAdapter.onActivityDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPlayerLifeCycleAdapter.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mPlayerLifeCycleAdapter.onWindowFocusChanged(hasFocus);
    }

    /**
     * Returns true without calling super when the dispatcher consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (mPlayerLifeCycleAdapter.onKeyDown(keyCode,event)){
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onBackPressed() {
        if (mPlayerLifeCycleAdapter.onBackPressed()){
            return;
        }
        super.onBackPressed();
    }

    //多屏支持
    protected boolean signougatPaused;

    /**
     * Stores the new mode as signougatPaused: entering multi-window sets it true so the next
     * onPause and onResume forward; leaving sets it false.
     */
    @Override
    public void onMultiWindowModeChanged(boolean b) {
        super.onMultiWindowModeChanged(b);
        mPlayerLifeCycleAdapter.onMultiWindowModeChanged(b);
        this.signougatPaused = b;
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        mPlayerLifeCycleAdapter.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    /**
     * Returns false below API 24 without calling the framework method, which does not exist there.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean isInMultiWindowMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && super.isInMultiWindowMode();
    }
}
