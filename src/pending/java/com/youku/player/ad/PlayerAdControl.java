/*
 * Coordinates the ad overlays of a player screen. It owns the pre-roll, mid-roll, image,
 * full-screen pause and survey plugins, creates them once in initPlugins, hands them out by
 * integer id, and forwards activity pause, play-state changes and release to them. Mid-roll timing
 * lives in a MidAdModel rebuilt by setAdPoints, and adState, set from outside, decides whether
 * mid-roll handling applies. Events go out through a single IAdControlListener. prepareAd can put
 * a login prompt before playback and stores the video so playPendingVideo can start it later.
 */
package com.youku.player.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.draralor.utils.Logger;
import com.youku.android.player.R;
import com.youku.uplayer.LogTag;
import com.youku.player.ad.api.IAdControlListener;
import com.youku.player.apiservice.IAdPlayerCallback;
import com.youku.player.apiservice.IPlayerAdControl;
import com.youku.player.apiservice.IPlayerUiControl;
import com.youku.player.config.MediaPlayerConfiguration;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.goplay.Point;
import com.youku.player.goplay.VideoAdvInfo;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.plugin.AdvClickProcessor;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.plugin.PluginADPlay;
import com.youku.player.plugin.PluginFullScreenPauseAD;
import com.youku.player.plugin.PluginImageAD;
import com.youku.player.plugin.PluginInvestigate;
import com.youku.player.plugin.PluginMidADPlay;
import com.youku.player.plugin.PluginOverlay;
import com.youku.player.ui.widget.YpYoukuDialog;

import java.util.ArrayList;

public class PlayerAdControl implements IPlayerAdControl {
	private PluginADPlay adPlayPlugin;
	private MediaPlayerDelegate playerDelegate;
	private PluginFullScreenPauseAD fullScreenPauseAdPlugin;
	private PluginImageAD imageAdPlugin;
	private PluginInvestigate investigatePlugin;
	/**
	 * Set only when the user picks login in the prompt; playPendingVideo plays whatever is stored
	 * here.
	 */
	private PlayVideoInfo pendingVideoInfo = null;
	/**
	 * Holds the login prompt while it is shown; the button handlers and dismissLoginDialog clear
	 * it.
	 */
	private Dialog loginDialog = null;
	/**
	 * Written by setAdMuted and returned by isAdPlaying; when true, showVideoAdv skips the image
	 * ad and resumeImageAd may start it even if it is not showing.
	 */
	private boolean adSuppressed = false;
	private MidAdModel midAdModel = null;
	private PluginMidADPlay midAdPlugin = null;
	private Activity activity;
	/**
	 * Null until setAdState runs; MIDAD is the only value this class tests for.
	 */
	private AdState adState;
	/**
	 * One listener, replaced on each add. onPlayStateChanged calls it without a null check, so it
	 * must be set before playback starts once pre-roll has finished.
	 */
	private IAdControlListener listener = null;
	
	public PlayerAdControl(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void addAdControlListener(IAdControlListener listener) {
		this.listener = listener;
	}

	/**
	 * Each plugin is built only when null, so repeat calls keep the existing plugins and their
	 * original delegate. After release(), the image, survey and pause plugins are built again. The
	 * image plugin starts invisible.
	 */
	public void initPlugins(IPlayerUiControl control, MediaPlayerDelegate delegate) {
		playerDelegate = delegate;
    	if (adPlayPlugin == null) {
    		adPlayPlugin = new PluginADPlay(activity, this.playerDelegate, control, this);
    	}
    	if (midAdPlugin == null) {
    		midAdPlugin = new PluginMidADPlay(activity, this.playerDelegate, control, this);
    	}
    	if (imageAdPlugin == null) {
    		imageAdPlugin = new PluginImageAD(activity, this.playerDelegate, control, this);
    		imageAdPlugin.setVisibility(View.INVISIBLE);
    	}
    	if (fullScreenPauseAdPlugin == null) {
    		fullScreenPauseAdPlugin = new PluginFullScreenPauseAD(activity, this.playerDelegate, control, this);
    	}
    	if (investigatePlugin == null) {
    		investigatePlugin = new PluginInvestigate(activity, this.playerDelegate, control, this);
    	}
	}
	
	/**
	 * Maps ids to plugins: 1 pre-roll, 5 image, 6 survey, 8 mid-roll, 9 pause. Any other id, such
	 * as 3, or a plugin not yet created gives null.
	 */
	public PluginOverlay getOverlay(int plugin){
		PluginOverlay overlay = null;
		switch(plugin){
		case 1:
			overlay = adPlayPlugin;
			break;
		case 5:
			overlay = imageAdPlugin;
			break;
		case 6:
			overlay = investigatePlugin;
			break;
		case 8:
			overlay = midAdPlugin;
			break;
		case 9:
			overlay = fullScreenPauseAdPlugin;
			break;
		}
		return overlay;
	}
	
	/**
	 * Only the pre-roll (1) and mid-roll (8) plugins act as player callbacks; the ids match
	 * getOverlay.
	 */
	public IAdPlayerCallback getAdCallback(int plugin){
		IAdPlayerCallback adCallback = null;
		if (plugin == 1){
			adCallback = adPlayPlugin;
		}else if (plugin == 8){
			adCallback = midAdPlugin;
		}
		return adCallback;
	}
	
	/**
	 * Releases the two players but keeps the plugin objects, unlike release().
	 */
	public void stopPlugins() {
		if (adPlayPlugin != null) {
			adPlayPlugin.releasePlayer();
		}
		if (midAdPlugin != null) {
			midAdPlugin.releasePlayer();
		}
	}
	
	/**
	 * Resets the player state before playing the stored info. If the login path never ran,
	 * pendingVideoInfo is still null and is passed as is.
	 */
	public void playPendingVideo() {
		if (playerDelegate != null) {
			if (playerDelegate.mediaPlayer != null) {
				playerDelegate.mediaPlayer.resetState();
			}
			playerDelegate.playVideo(pendingVideoInfo);
		}
	}
	
	public boolean isLoginDialogShowing(){
		return loginDialog != null && loginDialog.isShowing();
	}
	
	public void dismissLoginDialog(){
		if (loginDialog != null) {
			loginDialog.cancel();
			loginDialog = null;
		}
	}
	
	/**
	 * True when a hidden interactive ad exists, either in the pre-roll (before the ad show has
	 * finished) or during a mid-roll (adState MIDAD).
	 */
	public boolean hasInteractiveAd(){
		return (playerDelegate != null
				&& !playerDelegate.isAdvShowFinished()
				&& adPlayPlugin != null
				&& adPlayPlugin.hasInteractiveAd() && !adPlayPlugin
					.isInteractiveAdVisible())
				|| (isAdShowing()
				&& midAdPlugin != null
				&& midAdPlugin.hasInteractiveAd() && !midAdPlugin
				.isInteractiveAdVisible());
	}
	
	/**
	 * Checks the same two cases as hasInteractiveAd, pre-roll first, and flips visibility. The
	 * plugins are not null-checked here, so initPlugins must have run.
	 */
	public void toggleInteractiveAd(){
		if (playerDelegate != null
				&& (!playerDelegate.isAdvShowFinished()
						&& adPlayPlugin.hasInteractiveAd())) {
			if (!adPlayPlugin.isInteractiveAdVisible()) {
				adPlayPlugin.showInteractiveAd();
			} else {
				adPlayPlugin.setInteractiveAdVisible(false);
			}
		} else if (isAdShowing()
				&& midAdPlugin.hasInteractiveAd()) {
			if (!midAdPlugin.isInteractiveAdVisible()) {
				midAdPlugin.showInteractiveAd();
			} else {
				midAdPlugin.setInteractiveAdVisible(false);
			}
		}
	}
	
	public void hideFullScreenPauseAd(){
		onAdPause();
	}
	
	/**
	 * Order: image and survey are closed, the mid-roll model is dropped through stopAd, then the
	 * pause plugin. The two player plugins are kept; stopPlugins releases their players.
	 */
	public void release(){
		if (imageAdPlugin != null) {
			imageAdPlugin.release();
			imageAdPlugin = null;
		}
		if (investigatePlugin != null) {
			investigatePlugin.closeInvestigate();
			investigatePlugin = null;
		}
		stopAd();
		if (fullScreenPauseAdPlugin != null) {
			fullScreenPauseAdPlugin.release();
			fullScreenPauseAdPlugin = null;
		}
	}
	
	
	/**
	 * Forwards the activity pause to every plugin except the full-screen pause plugin.
	 */
	public void onPause(){
		if (investigatePlugin != null) {
			investigatePlugin.onActivityPause();
		}
		if (imageAdPlugin != null) {
			imageAdPlugin.onActivityPause();
		}
		if (adPlayPlugin != null) {
			adPlayPlugin.onActivityPause();
		}
		if (midAdPlugin != null) {
			midAdPlugin.onActivityPause();
		}
	}
	
	/**
	 * The pre-roll plugin always gets the state. Once the pre-roll has finished, an unfinished
	 * mid-roll in MIDAD state reports progress 8; otherwise midAdPlaying is cleared and 7 is
	 * reported. Example: MIDAD, model unfinished, start false gives onAdProgress(8) and then
	 * midAdPlugin.onPlayPaused().
	 */
	public void onPlayStateChanged(boolean start){
		if (adPlayPlugin != null) {
			adPlayPlugin.setPlayState(start);
		}
		if (playerDelegate != null && playerDelegate.isAdvShowFinished()){
    		if (adState == AdState.MIDAD && midAdModel != null && !midAdModel.isMidAdFinished()){
    			listener.onAdProgress(8);
    			if (midAdPlugin != null) {
    				if (!start) {
    					midAdPlugin.onPlayPaused();
    				}
    			}
    		}else{
    			if (midAdModel != null){
    				midAdModel.midAdPlaying = false;
    			}
    			listener.onAdProgress(7);
    		}
		}
	}
	
	public void pauseImageAd(){
		if (imageAdPlugin != null) {
			imageAdPlugin.pauseAd();
		}
	}
	
	/**
	 * 设置显示或隐藏播放器调查问卷
	 * @param isShown
	 */
	public void setInvestigateShown(boolean isShown){
		if (investigatePlugin != null) {
			if (isShown) {
				investigatePlugin.showInvestigate();
			} else {
				investigatePlugin.hideInvestigate();
			}
		}
	}
	
	
	/**
	 * 继续播放全屏广告
	 */
	public void resumeImageAd() {
		// Starts the image ad only once. The ad must be showing or suppressed, and an already
		// started ad is skipped, so repeated resumes do not restart it. The delegate is told after
		// the start.
		if (imageAdPlugin != null && (imageAdPlugin.isImageAdShowing() || adSuppressed)) {
			if (!imageAdPlugin.isImageAdStarted()) {
				imageAdPlugin.startImageAd();
				if(playerDelegate!=null) 
					playerDelegate.onImageAdStarted();
			}
		}
	}
	
	@Override
	public void setAdPaused(boolean pause){
		if (listener != null){
			listener.onAdMuteChanged(pause);
		}
	}

	@Override
	public void prepareAd(final PlayVideoInfo info) {
		try{
	    	if (MediaPlayerConfiguration.getInstance().isLoginHintEnabled()) {
	    		final YpYoukuDialog dialog = new YpYoukuDialog(activity);
	    		// Declining login plays the video at once.
	    		dialog.setNegativeButton(R.string.playersdk_ad_hint_tologin_cancel, new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				playerDelegate.playVideo(info);
	    				loginDialog = null;
	    				dialog.dismiss();
	    			}
	    		});
	    		dialog.setPositiveButton(R.string.playersdk_ad_hint_tologin_ok, new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				try {
	    					// Keeps the info for playPendingVideo after login. If the login screen
	    					// cannot be launched, the video plays at once; the finally block
	    					// closes the prompt either way.
	    					pendingVideoInfo = info;
		    				Intent intent = new Intent();
	    					intent.setClassName(activity.getPackageName(),
									"com.youku.ui.activity.LoginRegistCardViewDialogActivity");
	    					intent.putExtra("from", 0);
	    					intent.putExtra("track_login_source", 15);
	    					activity.startActivity(intent);
	    				} catch (Exception e){
	    					playerDelegate.playVideo(info);
	    					
	    				} finally {
	    					loginDialog = null;
			    			dialog.dismiss();
	    				}
		    			
	    			}
	    		});
	    		// Reached by the back key, since the dialog is cancelable; outside touches are
	    		// ignored. dismissLoginDialog uses cancel(), so it also lands here and starts
	    		// playback.
	    		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	    			@Override
	    			public void onCancel(DialogInterface dialog) {
						playerDelegate.playVideo(info);
	    			}
	    		});
	    		dialog.setMessage(R.string.playersdk_ad_hint_tologin_des);
	    		dialog.setCancelable(true);
	    		dialog.setCanceledOnTouchOutside(false);
	    		// When the activity is finishing, nothing is shown or tracked and no video is
	    		// played.
	    		if (!activity.isFinishing()) {
	    			dialog.show();
	    			loginDialog = dialog;
	    		}
	    		
	    	}
		}catch(Exception e){
			
		}
	}
	
	@Override
	public boolean isAdPlaying(){
		return adSuppressed;
	}
	
	@Override
	public boolean isAdMuted(){
		return imageAdPlugin != null? imageAdPlugin.isImageAdShowing():false;
	}

	@Override
	public void setAdMuted(boolean mute) {
		adSuppressed = mute;
	}

	@Override
	public void showVideoAdv(VideoAdvInfo videoAdvInfo) {
		// Requires imageAdPlugin to exist, so initPlugins must have run.
		if (!adSuppressed) {
			Logger.d(LogTag.TAG_PLAYER, "show Image AD");
			imageAdPlugin.showImageAd(videoAdvInfo);			
		}
	}

	@Override
	public void startAd() {
		if (imageAdPlugin != null) {
			imageAdPlugin.startImageAd();			
		}
	}

	@Override
	public void setAdPoints(ArrayList<Point> points, String currentAdId) {
		if (midAdModel != null){
			midAdModel.release();
			midAdModel = null;
		}
		if (points != null){
			midAdModel = new MidAdModel(activity, playerDelegate, this, currentAdId);
			for (int i = 0;i < points.size();i++){
				if (points.get(i).start > 0){
					Logger.d(LogTag.TAG_PLAYER,"mid ad point: " + points.get(i).start + "ms");
					midAdModel.addMidAdPoint((int)points.get(i).start);
					midAdModel.setMidAdType((int)points.get(i).start, points.get(i).type);
				}
			}
		}
	}

	@Override
	public void stopAd() {
		if (midAdModel != null){
			midAdModel.release();
			midAdModel = null;
		}
	}

	@Override
	public boolean isAdShowing(){
		return adState == AdState.MIDAD;
	}

	@Override
	public MidAdModel getMidAdModel() {
		return midAdModel;
	}

	@Override
	public void hideAd() {
		if (listener != null){
			listener.onAdStart();
		}
	}

	@Override
	public void showAd() {
		if (listener != null) {
			listener.onAdEnd();
		}
	}

	@Override
	public void hideVideoAdv(VideoAdvInfo videoAdvInfo) {
		if (investigatePlugin != null) {
			investigatePlugin.setInvestigateInfo(videoAdvInfo);
		}
	}

	@Override
	public void releaseAd() {
		// Posted to the UI thread, so the survey refresh runs there whatever thread calls
		// releaseAd.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (investigatePlugin != null) {
					investigatePlugin.refreshInvestigate();
				}
			}
		});
	}

	@Override
	public void onAdComplete() {
		if (investigatePlugin != null) {
			investigatePlugin.closeInvestigate();
		}
	}

	@Override
	public void onAdFailed() {
		// The pause plugin must exist; it is null after release() until initPlugins runs again.
		if (MediaPlayerConfiguration.getInstance().isPauseAdEnabled()) {
			fullScreenPauseAdPlugin.setVisibility(View.VISIBLE);
			fullScreenPauseAdPlugin.showPauseAd();
		}
	}

	@Override
	public void onAdPause() {
		if (fullScreenPauseAdPlugin != null) {
			fullScreenPauseAdPlugin.setVisible(false);
		}
	}

	@Override
	public void loadAdUrl(String url) {
		if (fullScreenPauseAdPlugin != null) {
			fullScreenPauseAdPlugin.setTestAd(url);
		}
	}

	@Override
	public void onAdResume() {
		if (adPlayPlugin != null) {
			adPlayPlugin.showInteractiveAd();
		}
		if (midAdPlugin != null) {
			midAdPlugin.showInteractiveAd();
		}
	}

	@Override
	public void setAdState(AdState state) {
		this.adState = state;
	}

	@Override
	public AdState getAdState() {
		return adState;
	}

	@Override
	public void onAdSkip() {
		if (listener != null) {
			listener.onAdError();
		}
	}

	@Override
	public void loadAdvInfo(String ADId, AdvInfo advInfo) {
		new AdvClickProcessor().processClick(activity, ADId, advInfo);
	}

	@Override
	public void showAdvInfo(AdvInfo advInfo) {
		if (MediaPlayerDelegate.adUrlHandler != null && advInfo != null) {
			if (advInfo.CUF == 6) {
				MediaPlayerDelegate.adUrlHandler.loadUrl(advInfo.CU);
            }
		}
	}

	@Override
	public void onAdClick() {
		if (playerDelegate != null){
			playerDelegate.adPlaying = false;
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (listener != null){
						listener.onAdProgress(7);
					}
				}
			});
		}
	}

}
