/*
 * Holds the settings for a small playback window: its type, owning activity, player and container
 * views, position, flags and a content key. Most fields are plain getters and setters. The one
 * derived state is width and height, which stay 0 until setPlayerService is called and are then
 * computed from the video dimensions and the activity's screen width.
 */
package com.youku.tinywindow;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.youku.player2.arch.util.DisplayUtils;
import com.youku.playerservice.axp.axpinterface.IPlayerService;

public class TinyWindowConfig {

	/* 窗口类型 */
	public enum TINYWINDOW_TYPE {
		SYSTEMPIP,
		FLOATINGWINDOW,
		GESTUREWINDOW
	}

	// 是否安全窗口
	private boolean secure = false;


	// 是否全屏窗口
	private boolean fullScreen = false;

	// 起始位置
	private long startPosition = 0;

	// 是否支持窗口拖动
	private boolean dragEnabled = false;

	// 容器Activity
	private Activity mActivity;

	// 播放器
	private ViewGroup playerView;

	// 窗口容器
	private ViewGroup windowView;

	// 窗口宽度
	private int width;

	// 窗口高度
	private int height;

	// 内容的高度
	private int contentHeight;

	private int originX;
	private int originY;

	// 窗口缩放率，默认1
	private int zoomRatio = 1;

	/**
	 * The SYSTEMPIP default is always replaced by the constructor argument, which may be null.
	 */
	private TINYWINDOW_TYPE type = TINYWINDOW_TYPE.SYSTEMPIP;
	private boolean controlsEnabled = true;
	private boolean keepAlive = false;

	private IPlayerService playerService;

	private String mPlayerId;

	// 内容Key
	private String contentKey;

	public TinyWindowConfig(Activity activity, TINYWINDOW_TYPE type) {
		this.mActivity = activity;
		this.type = type;
	}

	public TINYWINDOW_TYPE getType() {
		return type;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public boolean isControlsEnabled() {
		return controlsEnabled;
	}

	public boolean isKeepAlive() {
		return keepAlive;
	}

	public ViewGroup getWindowView() {
		return windowView;
	}

	public void setWindowView(ViewGroup windowView) {
		this.windowView = windowView;
	}

	public ViewGroup getPlayerView() {
		return this.playerView;
	}

	public void setPlayerView(ViewGroup playerView) {
		this.playerView = playerView;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getZoomRatio() {
		return zoomRatio;
	}

	public void setZoomRatio(int zoomRatio) {
		this.zoomRatio = zoomRatio;
	}

	public String getPlayerId() {
		return mPlayerId;
	}

	public void setPlayerId(String mPlayerId) {
		this.mPlayerId = mPlayerId;
	}

	/**
	 * Portrait means both dimensions are nonzero and width divided by height is below 1, so
	 * unknown zero sizes fall to the landscape branch. Portrait windows take two fifths of the
	 * screen width at 16:9 tall, landscape ones take half the screen width at 9:16, and each side
	 * is trimmed down to an even number. For a 1080-wide screen, portrait gives 432 by 768.
	 * Landscape gives 540, and 540*9/16 = 303 in integer arithmetic, trimmed to 302.
	 */
	private void computeSize(int videoWidth, int videoHeight) {
		boolean isPortrait = (videoWidth != 0 && videoHeight != 0) && (1.0f * videoWidth / videoHeight < 1);
		if (isPortrait) {
			width = Math.round(DisplayUtils.getScreenWidth(mActivity) * 2 / 5);
			if (width % 2 == 1) {
				width--;
			}

			// Height is computed from the already-evened width, so the aspect ratio is only
			// approximate after both trims.
			height = Math.round(width * 16 / 9);
			if (height % 2 == 1) {
				height--;
			}
		} else {
			width = Math.round(DisplayUtils.getScreenWidth(mActivity) / 2);
			if (width % 2 == 1) {
				width--;
			}

			height = Math.round(width * 9 / 16);
			if (height % 2 == 1) {
				height--;
			}
		}
	}

	public boolean isSecure() {
		return secure;
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public long getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(long startPosition) {
		this.startPosition = startPosition;
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	public void setDragEnabled(boolean dragEnabled) {
		this.dragEnabled = dragEnabled;
	}

	public IPlayerService getPlayerService() {
		return playerService;
	}

	public void setPlayerService(IPlayerService playerService) {
		// playerService must be non-null, since its video size is read immediately. Calling this
		// again recomputes width and height for the current video.
		this.playerService = playerService;
		computeSize(this.playerService.getVideoWidth(), this.playerService.getVideoHeight());
	}

	public void setContentKey(String contentKey) {
		this.contentKey = contentKey;
	}

	@Nullable
	public String getContentKey() {
		return this.contentKey;
	}

	public void setContentHeight(int contentHeight) {
		this.contentHeight = contentHeight;
	}

	public int getOriginX() {
		return originX;
	}

	public void setOriginX(int x) {
		this.originX = x;
	}

	public int getOriginY() {
		return originY;
	}

	public void setOriginY(int y) {
		this.originY = y;
	}
}
