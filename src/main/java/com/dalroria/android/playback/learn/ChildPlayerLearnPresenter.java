/*
 * Drives the video player of a learn page as a presenter. setupPlayer rebuilds the shared video
 * PlayerInstance with a learn plugin set, registers this presenter on the new player context's
 * event bus and hands that context to the view. Player and child events then reach the @Subscribe
 * handlers, which save the chosen quality, flag the activity once real video starts, show start-up
 * timing text and route quality change requests. onCreate and onDestory add this presenter to and
 * remove it from the global EventBusManager bus, which is separate from the player context bus.
 * Panel calls are forwarded to base class helpers, and the cache and playback hooks do nothing or
 * return null.
 */
package com.dalroria.android.playback.learn;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.yc.module.player.data.DetailUriInfo;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.interfaces.IChildPlayerLearnView;
import com.yc.module.player.presenter.ChildLearnBasePresenter;
import com.yc.module.player.tracker.TrackEventData;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.ProcessConstant;
import com.yc.sdk.business.play.PlayTimingCache;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.player2.VideoQualityManager;
import com.youku.playerservice.Player;
import com.dalroria.android.playback.ChildPlayerLearnActivity;
import com.dalroria.android.playback.util.PlayQualityUtils;

import java.util.Map;

public class ChildPlayerLearnPresenter extends ChildLearnBasePresenter {

	/**
	 * Every method first asks AndroidInstantRuntime whether it supports that method's key with
	 * this field. If it does, the call and its arguments go to ipc$dispatch and the body below is
	 * skipped, so a body only runs when no dispatch is supported.
	 */
	private static transient IpChange $ipChange;
	public ChildPlayerLearnPresenter(IChildPlayerLearnView view) {
		super(view);
	}

	@Override
	protected void resetFirstRequest() {
		// The base reset runs first, then the inherited playerInstance replays, so playback
		// restarts only after the base reset has finished.
		if (AndroidInstantRuntime.support($ipChange,"22708")) {$ipChange.ipc$dispatch("22708",new Object[]{this});return;}
		super.resetFirstRequest();
		playerInstance.replay();
	}

	@Override
	public void initPlayer() {
		// The guard is inverted here: setupPlayer runs only when the runtime does not support this
		// method's key.
		if (!AndroidInstantRuntime.support($ipChange,"22694")) setupPlayer();
		else $ipChange.ipc$dispatch("22694",new Object[]{this});
	}

	private void setupPlayer() {
		if (AndroidInstantRuntime.support($ipChange,"22698")) {$ipChange.ipc$dispatch("22698",new Object[]{this});return;}
		// These PlayTimingCache points mark the start of player setup and bracket plugin loading
		// further down.
		PlayTimingCache.recordTimePoint(PlayTimingCache.presenterInitPlayer);
		// This local shadows the inherited playerInstance field, so the calls in this method act
		// on the manager's video instance, while getPlayer and requestQuality read the field.
		PlayerInstance playerInstance = PlayerInstanceManager.getVideoPlayerInstance();
		// Any earlier context is taken off the view and this presenter leaves its bus first, so a
		// second initPlayer does not leave handlers attached to a context that is about to be
		// replaced.
		if(mPlayerContext != null){
			view.removePlayContext(mPlayerContext);
			mPlayerContext.getEventBus().unregister(this);
		}

		// The instance is released before initPlayerContext loads the plugin list from the app's
		// raw child_detail_player_learn_plugins resource.
		playerInstance.release(false);
		playerInstance.initPlayerContext(getActivity(), Uri.parse("android.resource://" + AppInfo2.getAppPackageName() + "/raw/child_detail_player_learn_plugins"), "40");
		mPlayerContext = playerInstance.playerHolder;
		// Registration happens before initData and initRequest, so events posted while the request
		// is set up can already reach this presenter's handlers.
		mPlayerContext.getEventBus().register(this);
		// childDetailUriInfo must already be set when initPlayer is called, or this line throws a
		// NullPointerException.
		playerInstance.initData(childDetailUriInfo.isFromCache(),childDetailUriInfo.getShowId(),childDetailUriInfo.getPlaylistId());
		PlayTimingCache.recordTimePoint(PlayTimingCache.loadPluginStart);
		playerInstance.detachPlugins();
		playerInstance.initRequest();
		PlayTimingCache.recordTimePoint(PlayTimingCache.loadPluginEnd);

		// The screen mode event carries data 0 and the message initFullScreen, and it is posted
		// sticky so it stays on the bus for handlers that register after this point.
		Event event = new Event();
		event.type = "kubus://player/notification/on_screen_mode_changed";
		event.data = 0;
		event.message = "initFullScreen";
		playerInstance.playerHolder.getEventBus().postSticky(event);

		// The player source uses the same "40" value that was passed to initPlayerContext.
		mPlayerContext.put("playerSource","40");
		view.setPlayerContext(mPlayerContext);

		// The widget request is posted only after the view holds the context, and as a plain post
		// it reaches only handlers registered at that moment.
		Event event2 = new Event();
		event2.type = "kubus://child/request/need_show_learn_widget";
		mPlayerContext.getEventBus().post(event2);

	}

	@Override
	public Player getPlayer() {
		if (AndroidInstantRuntime.support($ipChange,"22676")) {return (Player)$ipChange.ipc$dispatch("22676",new Object[]{this});}
		return playerInstance.getPlayer();
	}

	/**
	 * A null player or null video info skips the save, and so does a current quality of 9. For
	 * example, a switch to quality 3 stores 3, while a switch to 9 leaves the stored value
	 * unchanged.
	 */
	@Subscribe(eventType = {"kubus://player/notification/on_quality_change_success"}, priority = 1, threadMode = ThreadMode.POSTING)
	public void onQualityChangeSuccess(Event event) {
		if (AndroidInstantRuntime.support($ipChange,"22716")) {$ipChange.ipc$dispatch("22716",new Object[]{this,event});return;}
		Player player = getPlayer();
		if (player != null) {
			if(player.getVideoInfo() != null) {
				if (player.getVideoInfo().getCurrentQuality() != 9) {
					PlayQualityUtils.setQuality(player.getVideoInfo().getCurrentQuality());
				}
			}
		}
	}

	@Subscribe(eventType = {"kubus://player/notification/on_real_video_start"}, priority = 1, threadMode = ThreadMode.POSTING)
	public void onRealVideoStart(Event event) {
		// The cast assumes the host activity is a ChildPlayerLearnActivity and throws
		// ClassCastException otherwise.
		if (AndroidInstantRuntime.support($ipChange,"22718")) {$ipChange.ipc$dispatch("22718",new Object[]{this,event});return;}
		((ChildPlayerLearnActivity)getActivity()).hasRealsStarted = true;
	}

	@Subscribe(eventType = {"kubus://child/notification/play_start_performence"}, priority = 1, threadMode = ThreadMode.POSTING)
	public void onStartInfoGet(Event event) {
		if (AndroidInstantRuntime.support($ipChange,"22723")) {$ipChange.ipc$dispatch("22723",new Object[]{this,event});return;}
		getPlayerInstance().log("ChildPlayerLearnPresenter", "onStartInfoGet");
		ChildPlayerLearnActivity currentActivity = (ChildPlayerLearnActivity) getActivity();
		// event.data must be a TrackEventData, and each map value read below must be a String or
		// null. A missing key shows up as the text "null" in the message.
		TrackEventData trackEventData = (TrackEventData) event.data;
		Map map = trackEventData.args;
		String isFirstPlay = (String) map.get("isFirst");
		String msg = "playAhead:" + ProcessConstant.enablePlayAhead + " prelodLevel:" + ProcessConstant.preloadLevel;
		msg += "\nnav时upscache状态:" + (String) map.get("upsStateBeforeNav");
		msg += "\n首播:" + isFirstPlay;
		msg += " 起播:" + (String) map.get("feelingStartDuration");
		msg += " " + (String) map.get("D_Activity_Create_time") + "+"
				+ (String) map.get("childBusinessTime")+ "+" + (String) map.get("monitorFeelingTime");
		msg += "\n页面:" + (String) map.get("D_Activity_Create_time");
		msg += "插件:" + (String) map.get("playLoadPlugin");
		msg += " play2Ups:" + (String) map.get("PlayToVideoInfo");
		msg += " 等ups:" + (String) map.get("WaitUpsWhenFirstCache");
		msg += " 等upsReal:" + (String) map.get("RealWaitUps");
		msg += " ups:" + (String) map.get("ups_url_req_times");
		msg += "\nDcore:" + (String) map.get("D_CORE");
		// The assembled timing text is shown on the activity, which again must be a
		// ChildPlayerLearnActivity.
		currentActivity.showPlayerTips(msg);
	}
	@Subscribe(eventType = {"kubus://child/request/request_change_quality"})
	public void requestQuality(Event event){
		if (AndroidInstantRuntime.support($ipChange,"22739")) {$ipChange.ipc$dispatch("22739",new Object[]{this,event});return;}
		// A null event.data fails here during unboxing with a NullPointerException.
		final int quality = (Integer) event.data;
		// quality 4 that the current video does not offer is handled by the player instance
		if (quality == 4 && !getPlayer().getVideoInfo().hasQuality(quality)) {
			playerInstance.requestVipPlay();
		}else {
			// Cleared on every switch that does not ask for VIP play, before the switch starts.
			playerInstance.pendingVipCheck = false;
			// When the player is in DLNA mode, the quality goes out on the bus as an event instead
			// of through VideoQualityManager. For example, quality 4 that the video does offer
			// ends up in one of these two branches.
			if (ModeManager.isDlna(mPlayerContext)) {
				Event event1 = new Event("kubus://dlna/notification/on_change_dlna_quality");
				event1.data = quality;
				mPlayerContext.getEventBus().post(event1);
			}else {
				// The service is looked up by the key "video_quality_manager" and cast, so that
				// service must be registered on this context.
				VideoQualityManager videoQualityManager = (VideoQualityManager) mPlayerContext.getServices("video_quality_manager");
				videoQualityManager.changeVideoQuality(quality);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (AndroidInstantRuntime.support($ipChange,"22710")) {$ipChange.ipc$dispatch("22710",new Object[]{this,savedInstanceState});return;}
		// The base onCreate runs before this presenter joins the global bus.
		super.onCreate(savedInstanceState);
		EventBusManager.getInstance().getEventBus().register(this);
	}

	@Override
	public void onDestory() {
		if (AndroidInstantRuntime.support($ipChange,"22712")) {$ipChange.ipc$dispatch("22712",new Object[]{this});return;}
		// This presenter leaves the global bus after the base teardown has run.
		super.onDestory();
		EventBusManager.getInstance().getEventBus().unregister(this);
	}

	@Override
	public DetailUriInfo getChildDetailUriInfo() {
		if (AndroidInstantRuntime.support($ipChange,"22670")) {return (DetailUriInfo)$ipChange.ipc$dispatch("22670",new Object[]{this});}
		// This is the same object whose fields initData received in setupPlayer.
		return childDetailUriInfo;
	}

	@Override
	public void movePlayerView(boolean needMove) {
		if (AndroidInstantRuntime.support($ipChange,"22702")) {$ipChange.ipc$dispatch("22702",new Object[]{this,new Boolean(needMove)});return;}
		// When the host is any other activity, the call does nothing.
		if (activity instanceof ChildPlayerLearnActivity) {
			ChildPlayerLearnActivity childPlayerLearnActivity = (ChildPlayerLearnActivity) activity;
			if (needMove) {
				childPlayerLearnActivity.scalePlayerView();
			} else {
				childPlayerLearnActivity.recoverPlayerView();
			}
		}
	}

	@Override
	public void showPlayerWicket(String showId) {
		if (AndroidInstantRuntime.support($ipChange,"22755")) {$ipChange.ipc$dispatch("22755",new Object[]{this,showId});return;}
		// The showId is passed straight to the base learn panel.
		showLearnPanel(showId);
	}

	@Override
	public void hidePlayerWicket() {
		if (AndroidInstantRuntime.support($ipChange,"22688")) {$ipChange.ipc$dispatch("22688",new Object[]{this});return;}
		hideLearnPanel();
	}

	@Override
	public void showPlayerSeriesWicket() {
		if (AndroidInstantRuntime.support($ipChange,"22753")) {$ipChange.ipc$dispatch("22753",new Object[]{this});return;}
		showWicket();
	}

	@Override
	public void hidePlayerSeriesWicket() {
		if (AndroidInstantRuntime.support($ipChange,"22685")) {$ipChange.ipc$dispatch("22685",new Object[]{this});return;}
		hideWicket();
	}

	@Override
	public Fragment getCacheFragment() {
		if (AndroidInstantRuntime.support($ipChange,"22672")) {return (Fragment)$ipChange.ipc$dispatch("22672",new Object[]{this});}
		// This presenter supplies no cache fragment, so callers receive null.
		return null;
	}
	/**
	 * This override and the ones after it in this class have empty bodies apart from the dispatch
	 * guard, so these calls have no effect here.
	 */
	@Override
	public void onStartRecord() {
		if (AndroidInstantRuntime.support($ipChange,"22726")) {$ipChange.ipc$dispatch("22726",new Object[]{this});return;}
	}
	@Override
	public void playSelectVideo(int position) {
		if (AndroidInstantRuntime.support($ipChange,"22728")) {$ipChange.ipc$dispatch("22728",new Object[]{this,position});return;}
	}
	@Override
	public void hideCachePanel() {
		if (AndroidInstantRuntime.support($ipChange,"22682")) {$ipChange.ipc$dispatch("22682",new Object[]{this});return;}
	}
	@Override
	public void playVideo(String showId, boolean fromCache) {
		if (AndroidInstantRuntime.support($ipChange,"22733")) {$ipChange.ipc$dispatch("22733",new Object[]{this,showId,new Boolean(fromCache)});return;}

	}
	@Override
	public void setSmallContainer(View view) {
		if (AndroidInstantRuntime.support($ipChange,"22744")) {$ipChange.ipc$dispatch("22744",new Object[]{this,view});return;}
	}

	@Override
	public void showCachePanel() {
		if (AndroidInstantRuntime.support($ipChange,"22748")) {$ipChange.ipc$dispatch("22748",new Object[]{this});return;}
	}
}
