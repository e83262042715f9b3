/*
 * Drives the player of a lexue lesson page and its pronunciation scoring. setupPlayer rebuilds the
 * shared video PlayerInstance with the lexue plugin set for showInfo, registers this presenter on
 * the new context's bus and puts the context into full-screen mode before handing it to the view.
 * Player and child events then reach the @Subscribe handlers, which save quality, mark the real
 * start, show start-up timing and route quality requests. startEvaluate, stopEvaluate and
 * cancelEvaluate pass evaluation data and control to FlyTechUtil, whose FlyTechCallback results go
 * to the base onEvaluateResult and onEvaluateError.
 */
package com.dalroria.android.playback.learn;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.yc.module.player.data.DetailUriInfo;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.frame.ScreenModeUtil;
import com.yc.module.player.interfaces.IChildPlayerLearnView;
import com.yc.module.player.presenter.ChildBasePlayerLessonLexuePresenter;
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
import com.dalroria.android.utils.flytech.FlyTechUtil;

import java.util.Map;

public class ChildPlayerLexuePresenter extends ChildBasePlayerLessonLexuePresenter implements FlyTechUtil.FlyTechCallback{

	/**
	 * Every method first asks AndroidInstantRuntime whether it supports that method's key with
	 * this field. If it does, the call goes to ipc$dispatch and the body below is skipped.
	 */
	private static transient IpChange $ipChange;
	public ChildPlayerLexuePresenter(IChildPlayerLearnView view) {
		super(view);
		// The flyTechUtil field initializer runs after super(view) returns and before this line,
		// so the field is set by the time init receives the activity and this presenter as
		// callback.
		flyTechUtil.init(view.getActivity(),this);
	}

	@Override
	protected void skipNextRequestCheck() {
		if (AndroidInstantRuntime.support($ipChange,"22504")) {$ipChange.ipc$dispatch("22504",new Object[]{this});return;}
		// The base step runs first, then the inherited playerInstance replays.
		super.skipNextRequestCheck();
		playerInstance.replay();
	}

	@Override
	public void initPlayer() {
		// The guard is inverted here: setupPlayer runs only when the runtime does not support this
		// method's key.
		if (!AndroidInstantRuntime.support($ipChange,"22487")) setupPlayer();
		else $ipChange.ipc$dispatch("22487",new Object[]{this});
	}

	private void setupPlayer() {
		if (AndroidInstantRuntime.support($ipChange,"22490")) {$ipChange.ipc$dispatch("22490",new Object[]{this});return;}
		PlayTimingCache.recordTimePoint(PlayTimingCache.presenterInitPlayer);
		// This local shadows the inherited playerInstance field, so the calls below act on the
		// manager's video instance, while getPlayer and requestQuality read the field.
		PlayerInstance playerInstance = PlayerInstanceManager.getVideoPlayerInstance();
		// The old context is removed from the view and this presenter is unregistered from its bus
		// before the context is replaced, so repeated setup leaves no stale handlers.
		if(mPlayerContext != null){
			view.removePlayContext(mPlayerContext);
			mPlayerContext.getEventBus().unregister(this);
		}

		// The instance is released before initPlayerContext loads the plugin list from the app's
		// raw child_detail_player_lexue_plugins resource.
		playerInstance.release(false);
		playerInstance.initPlayerContext(getActivity(), Uri.parse("android.resource://" + AppInfo2.getAppPackageName() + "/raw/child_detail_player_lexue_plugins"), "40");
		mPlayerContext = playerInstance.playerHolder;
		// Registration comes before initData and initRequest, so events posted during that setup
		// reach these handlers.
		mPlayerContext.getEventBus().register(this);
		// showInfo must be set before initPlayer runs, or this line throws a NullPointerException.
		playerInstance.initData(showInfo.isFromCache(),showInfo.getShowId(),showInfo.getPlaylistId());
		PlayTimingCache.recordTimePoint(PlayTimingCache.loadPluginStart);
		playerInstance.detachPlugins();
		playerInstance.initRequest();
		PlayTimingCache.recordTimePoint(PlayTimingCache.loadPluginEnd);

		// The screen mode event carries data 1 and is posted sticky, so handlers that register
		// later still receive it.
		Event event = new Event();
		event.type = "kubus://player/notification/on_screen_mode_changed";
		event.data = 1;
		event.message = "initFullScreen";
		playerInstance.playerHolder.getEventBus().postSticky(event);

		// Full-screen setup is applied to the context before the context is given to the view.
		ScreenModeUtil.initFullScreen(mPlayerContext);
		mPlayerContext.put("playerSource","40");
		view.setPlayerContext(mPlayerContext);
	}

	@Override
	public Player getPlayer() {
		if (AndroidInstantRuntime.support($ipChange,"22466")) {return (Player)$ipChange.ipc$dispatch("22466",new Object[]{this});}
		return playerInstance.getPlayer();
	}

	@Subscribe(eventType = {"kubus://player/notification/on_quality_change_success"}, priority = 1, threadMode = ThreadMode.POSTING)
	public void onQualityChangeSuccess(Event event) {
		// A null player or null video info skips the save, as does a current quality of 9. For
		// example, quality 3 is stored, while 9 leaves the stored value unchanged.
		if (AndroidInstantRuntime.support($ipChange,"22516")) {$ipChange.ipc$dispatch("22516",new Object[]{this,event});return;}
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
		// The cast throws ClassCastException unless the host is a ChildPlayerLearnActivity.
		if (AndroidInstantRuntime.support($ipChange,"22520")) {$ipChange.ipc$dispatch("22520",new Object[]{this,event});return;}
		((ChildPlayerLearnActivity)getActivity()).hasRealsStarted = true;
		// The base handling runs after the activity flag has been set.
		super.onRealVideoStart();
	}

	@Subscribe(eventType = {"kubus://child/notification/play_start_performence"}, priority = 1, threadMode = ThreadMode.POSTING)
	public void onStartInfoGet(Event event) {
		if (AndroidInstantRuntime.support($ipChange,"22526")) {$ipChange.ipc$dispatch("22526",new Object[]{this,event});return;}
		// The log tag is the learn presenter's class name, so log lines from both presenters share
		// it.
		getPlayerInstance().log("ChildPlayerLearnPresenter", "onStartInfoGet");
		ChildPlayerLearnActivity currentActivity = (ChildPlayerLearnActivity) getActivity();
		// event.data must be a TrackEventData and each map value must be a String or null. Missing
		// keys appear as "null" in the text.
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
		currentActivity.showPlayerTips(msg);
	}

	@Subscribe(eventType = {"kubus://child/request/request_change_quality"})
	public void requestQuality(Event event){
		if (AndroidInstantRuntime.support($ipChange,"22539")) {$ipChange.ipc$dispatch("22539",new Object[]{this,event});return;}
		// A null event.data throws a NullPointerException during unboxing.
		final int quality = (Integer) event.data;
		// quality 4 that the current video does not offer is handled by the player instance
		if(quality == 4 && !getPlayer().getVideoInfo().hasQuality(quality)){
			playerInstance.requestVipPlay();
		}else{
			// Cleared on every switch that does not ask for VIP play.
			playerInstance.pendingVipCheck = false;
			// In DLNA mode the quality is posted as a bus event, and otherwise it goes to the
			// context's VideoQualityManager.
			if (ModeManager.isDlna(mPlayerContext)) {
				Event event1 = new Event("kubus://dlna/notification/on_change_dlna_quality");
				event1.data = quality;
				mPlayerContext.getEventBus().post(event1);
			}else {
				// The service registered under "video_quality_manager" must exist, or the call
				// below fails.
				VideoQualityManager videoQualityManager = (VideoQualityManager) mPlayerContext.getServices("video_quality_manager");
				videoQualityManager.changeVideoQuality(quality);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (AndroidInstantRuntime.support($ipChange,"22506")) {$ipChange.ipc$dispatch("22506",new Object[]{this,savedInstanceState});return;}
		super.onCreate(savedInstanceState);
		// This presenter joins the global bus only after the base onCreate has run.
		EventBusManager.getInstance().getEventBus().register(this);
	}

	@Override
	public void onDestory() {
		if (AndroidInstantRuntime.support($ipChange,"22510")) {$ipChange.ipc$dispatch("22510",new Object[]{this});return;}
		// The base teardown runs first, then this presenter leaves the global bus, and finally
		// FlyTechUtil is shut down.
		super.onDestory();
		EventBusManager.getInstance().getEventBus().unregister(this);
		flyTechUtil.onDestroy();
	}

	@Override
	public DetailUriInfo getChildDetailUriInfo() {
		if (AndroidInstantRuntime.support($ipChange,"22455")) {return (DetailUriInfo)$ipChange.ipc$dispatch("22455",new Object[]{this});}
		// This is the same showInfo whose fields initData received in setupPlayer.
		return showInfo;
	}

	@Override
	public void movePlayerView(boolean needMove) {
		if (AndroidInstantRuntime.support($ipChange,"22495")) {$ipChange.ipc$dispatch("22495",new Object[]{this,new Boolean(needMove)});return;}
		// Activities of any other type are left as they are.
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
		if (AndroidInstantRuntime.support($ipChange,"22554")) {$ipChange.ipc$dispatch("22554",new Object[]{this,showId});return;}
		// The view is told a word widget is opening (true) before it is shown, while the series
		// path below passes false.
		view.onShowWicket(true);
		showWordWidget(showId);
	}

	@Override
	public void hidePlayerWicket() {
		if (AndroidInstantRuntime.support($ipChange,"22483")) {$ipChange.ipc$dispatch("22483",new Object[]{this});return;}
		hideWordWidget();
	}

	@Override
	public void showPlayerSeriesWicket() {
		if (AndroidInstantRuntime.support($ipChange,"22549")) {$ipChange.ipc$dispatch("22549",new Object[]{this});return;}
		view.onShowWicket(false);
		showSeriesWidget();
	}

	@Override
	public void hidePlayerSeriesWicket() {
		if (AndroidInstantRuntime.support($ipChange,"22477")) {$ipChange.ipc$dispatch("22477",new Object[]{this});return;}
		hideSeriesWidget();
	}

	/**
	 * This helper is held for the whole life of the presenter and is shut down only in onDestory.
	 */
	private final FlyTechUtil flyTechUtil = new FlyTechUtil();
	@Override
	public void startEvaluate(byte[] data, String requestId) {
		if (AndroidInstantRuntime.support($ipChange,"22557")) {$ipChange.ipc$dispatch("22557",new Object[]{this,data,requestId});return;}
		// The data is evaluated against the inherited activity, with the type "word" and the flag
		// false.
		flyTechUtil.evaluate(activity, data,requestId,"word",false);
	}

	@Override
	public void stopEvaluate() {
		if (AndroidInstantRuntime.support($ipChange,"22561")) {$ipChange.ipc$dispatch("22561",new Object[]{this});return;}
		// Both stop and cancel go straight to the helper, which decides how each ends an
		// evaluation.
		flyTechUtil.stop();
	}

	@Override
	public void cancelEvaluate() {
		if (AndroidInstantRuntime.support($ipChange,"22446")) {$ipChange.ipc$dispatch("22446",new Object[]{this});return;}
		flyTechUtil.cancel();
	}

	@Override
	public void onResult(float score) {
		if (AndroidInstantRuntime.support($ipChange,"22522")) {$ipChange.ipc$dispatch("22522",new Object[]{this,new Float(score)});return;}
		// The helper's score is passed unchanged to the base result handling.
		onEvaluateResult(score);
	}

	@Override
	public void onError() {
		if (AndroidInstantRuntime.support($ipChange,"22513")) {$ipChange.ipc$dispatch("22513",new Object[]{this});return;}
		// A helper error becomes the base evaluation error path, which takes no details.
		onEvaluateError();
	}

	@Override
	public Fragment getDownloadFragment() {
		if (AndroidInstantRuntime.support($ipChange,"22463")) {return (Fragment)$ipChange.ipc$dispatch("22463",new Object[]{this});}
		// This presenter supplies no download fragment, so callers receive null.
		return null;
	}
	/**
	 * This override and the ones after it in this class have empty bodies apart from the dispatch
	 * guard, so these calls do nothing here.
	 */
	@Override
	public void hideCachePanel() {
		if (AndroidInstantRuntime.support($ipChange,"22474")) {$ipChange.ipc$dispatch("22474",new Object[]{this});return;}
	}
	@Override
	public void playVideo(String showId, boolean fromCache) {
		if (AndroidInstantRuntime.support($ipChange,"22532")) {$ipChange.ipc$dispatch("22532",new Object[]{this,showId,new Boolean(fromCache)});return;}

	}

	@Override
	public void showCachePanel() {
		if (AndroidInstantRuntime.support($ipChange,"22545")) {$ipChange.ipc$dispatch("22545",new Object[]{this});return;}
	}
}
