/*
 * Base activity that forwards its lifecycle, configuration, window-focus, multi-window and
 * picture-in-picture events to a dispatcher holding the player contexts that subclasses register
 * and unregister. Each lifecycle forward happens after the matching super call. For key-down and
 * back events the dispatcher is asked first, and a true result consumes the event before the
 * default handling runs. The analytics hooks return null arguments and empty page name and SPM.
 */
package com.yc.buss.picturebook.player;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.yc.sdk.base.activity.ChildBaseActivity;
import com.youku.pbplayer.player.PbPlayerContext;
import com.youku.pbplayer.player.api.PlayerContextDispatcher;

import java.util.HashMap;

public class AbsPbPlayerActivity extends ChildBaseActivity {
    /**
     * One dispatcher per activity instance; contexts added here receive every forwarded event
     * until they are removed.
     */
    private PlayerContextDispatcher mPlayerLifeCycleNotifier = new PlayerContextDispatcher();

    protected void addPlayerContext(PbPlayerContext playerContext){
        mPlayerLifeCycleNotifier.addPlayerContext(playerContext);
    }

    protected void removePlayerContext(PbPlayerContext playerContext){
        mPlayerLifeCycleNotifier.removePlayerContext(playerContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calling super first means player contexts are notified only after the activity itself
        // has finished the transition.
        super.onCreate(savedInstanceState);
        mPlayerLifeCycleNotifier.onActivityCreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerLifeCycleNotifier.onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayerLifeCycleNotifier.onActivityResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPlayerLifeCycleNotifier.onActivityStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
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
        // A true result means a player context handled the key, so the activity's default key
        // handling is skipped.
        if(mPlayerLifeCycleNotifier.onKeyDown(keyCode, event)){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // If a player context consumes back, the activity is not finished or popped by the default
        // handler.
        if(mPlayerLifeCycleNotifier.onBackPressed()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        mPlayerLifeCycleNotifier.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        mPlayerLifeCycleNotifier.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean isInMultiWindowMode() {
        // Below API 24 this returns false without calling super, because the platform method
        // exists only from that level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && super.isInMultiWindowMode();
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        // No extra page arguments are supplied for analytics.
        return null;
    }

    @Override
    @NonNull
    public String getUTPageName() {
        return "";
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        return "";
    }
}
