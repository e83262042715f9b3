/*
 * Base player activity that delegates most lifecycle, key, configuration, activity-result and
 * ad-progress events to an IPlayerUiControl. The control comes from the player in
 * onPlayerInitialized, which also registers this activity as its user callback. Nearly every
 * delegating method dereferences playerUiControl, so onPlayerInitialized must run before those
 * callbacks fire. The ad and user-state callbacks are empty for subclasses to override, except
 * onAdProgress, which is forwarded. Screen orientation mode depends on a static largeScreen flag
 * shared by all instances.
 */
package com.youku.player.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.draralor.utils.Logger;
import com.youku.uplayer.LogTag;
import com.youku.player.ad.api.IAdControlListener;
import com.youku.player.apiservice.IPlayerUiControl;
import com.youku.player.apiservice.IUserCallback;
import com.youku.player.apiservice.OnInitializedListener;
import com.youku.player.apiservice.ScreenChangeListener;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.plugin.PluginOverlay;

@SuppressLint("NewApi")
public abstract class YoukuBasePlayerActivity extends FragmentActivity implements IAdControlListener, IUserCallback,
        OnInitializedListener, ScreenChangeListener {
    /**
     * Package-private so PlayerUiRunnable, in the same package, can reach it; it is null until
     * onPlayerInitialized assigns it.
     */
    IPlayerUiControl playerUiControl;
    /**
     * Static, so one value applies to every player activity and to getOrientationMode.
     */
    public static boolean largeScreen = false;
    public boolean pendingStart = false;

    public MediaPlayerDelegate getMediaPlayerDelegate2(){
        return  playerUiControl.getMediaPlayerDelegate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // The framework handler runs first and the player control is notified after it; the same
        // order holds for the other lifecycle forwards.
        super.onPause();
        playerUiControl.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        playerUiControl.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        playerUiControl.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerUiControl.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerUiControl.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        playerUiControl.onConfigurationChanged(newConfig);
    }

    public void releasePlayerUi() {
        playerUiControl.releasePlayerUi();
    }

    public void pausePlayerUi() {
        playerUiControl.pausePlayerUi();
    }

    public void resumePlayerUi() {
        playerUiControl.resumePlayerUi();
    }

    @Override
    public boolean onSearchRequested() {
        return playerUiControl.onSearchRequested();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key the control consumes returns true at once; otherwise the framework's default
        // handling runs.
        if (playerUiControl.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The framework's back handling runs before the control hears of the press.
        super.onBackPressed();
        playerUiControl.onBackPressed();
    }

    @Override
    public void onPlayerInitialized(YoukuPlayer player) {
        // The control is taken from the initialized player, and this activity registers itself to
        // receive the control's user events.
        playerUiControl = player.getPlayerUiControl();
        playerUiControl.setUserCallback((IUserCallback) this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        playerUiControl.onLowMemory();
    }

    public static int getOrientationMode() {
        // For example, with largeScreen true the orientation is fixed regardless of the sensor
        // (NOSENSOR); with it false the orientation follows the device sensor (SENSOR).
        return largeScreen ? ActivityInfo.SCREEN_ORIENTATION_NOSENSOR : ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    }

    public void addOverlay(PluginOverlay overlay) {
        playerUiControl.addOverlay(overlay);
    }

    public void removeOverlay(PluginOverlay overlay) {
        playerUiControl.removeOverlay(overlay);
    }

    @Override
    protected void onStart() {
        super.onStart();
        playerUiControl.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        playerUiControl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAdStart() {
    }

    @Override
    public void onAdEnd() {
    }

    @Override
    public void onAdError() {

    }

    @Override
    public void onAdMuteChanged(boolean mute) {

    }

    public void restartPlayback() {
        playerUiControl.restartPlayback();
    }

    @Override
    public void onAdProgress(int time) {
        // Of all the ad callbacks, only progress is passed on to the control; the others do
        // nothing here.
        playerUiControl.onAdProgress(time);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Logs every requested orientation before applying it, which helps trace rotations
        // triggered by the control.
        Logger.d(LogTag.TAG_PLAYER, "setRequestedOrientation:" + requestedOrientation);
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void onUserStateChanged(int state) {

    }

    @Override
    public void onUserAuthResult(int result) {

    }

    /**
     * Static and created when the class initializes, so it binds to that thread's Looper and is
     * shared by all instances.
     */
    protected static Handler handler = new Handler() {

    };
}
