/*
 * Plays an MRAID video in a VideoView that sits inside a parent layout, adding a loading overlay
 * and an optional close button as siblings in that parent. The caller calls configure first, then
 * playMuted, loadVideo or restartPlayback. Loading starts a watchdog timer that closes the player
 * unless onPrepared fires first. The media callbacks feed back into the class: completion either
 * loops or closes, errors remove the views and report onError, and close tears everything down
 * once, restores a muted volume and reports onClosed to the listener.
 */
package com.zalmefen.controller.util;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalmefen.controller.MraidController;

import java.util.concurrent.atomic.AtomicBoolean;

import org.openad.common.util.XYDTimer;

public class MraidPlayer extends VideoView implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {

	private String url;
	private MraidController.PlayerProperties playerProperties;
	private MraidPlayerListener listener;
	private RelativeLayout loadingOverlay;
	private ImageButton closeButton;
	/**
	 * Set by close so that later close calls from the button, the timer or completion do nothing;
	 * configure clears it again.
	 */
	private boolean finished;
	private AudioManager audioManager;
	private int savedVolume;
	private static String loadingText = "loading......";
	private static String logTag = "MraidPlayer";
	private XYDTimer timer;
	/**
	 * Set by onPrepared and read by the watchdog timer callback, which closes the player if this
	 * is still false when the timer ends.
	 */
	private AtomicBoolean prepared = new AtomicBoolean();
	/**
	 * Integer.MIN_VALUE means no close button resource was given, so addCloseButton adds nothing.
	 */
	private int closeButtonResource = Integer.MIN_VALUE;

	private int savedPosition = 0;
	private int retryCount = 0;

	public MraidPlayer(Context context) {
		super(context);

		audioManager = (AudioManager) getContext().getSystemService(
				Context.AUDIO_SERVICE);
	}

	private void stopTimer() {
		if (timer != null) {
			timer.stop();
			timer = null;
		}
	}

	public MraidPlayer(Context context, int closeButtonResource) {
		this(context);

		this.closeButtonResource = closeButtonResource;
	}

	public void restartPlayback() {
		this.loadVideo();
	}

	public void configure(MraidController.PlayerProperties playerProperties,
			String url) {
		finished = false;
		this.playerProperties = playerProperties;
		this.url = url;
	}

	void attachMediaController() {
		if (this.playerProperties.showControl()) {
			MediaController mc = new MediaController(getContext());
			setMediaController(mc);
			mc.setAnchorView(MraidPlayer.this);
		}
	}

	/**
	 * Needs configure to have set url and playerProperties, and needs the player to already have a
	 * parent, because preparePlayback adds sibling views to that parent.
	 */
	void loadVideo() {		
		prepared.set(false);
		
		// Stopping any earlier timer first keeps a watchdog left from a previous load from closing
		// the restarted playback.
		this.stopTimer();
		// closes the player if it has not been prepared when the timer completes
		this.timer = new XYDTimer(10, new XYDTimer.EventHandler() {
			public void onTimerComplete() {
				if (!prepared.get()) {
					// close changes the view tree, so it is posted to the main looper rather than
					// run inside the timer callback.
					new Handler(getContext().getMainLooper())
					.post(new Runnable() {
						@Override
						public void run() {
							close();
						}
					});
				}
			}

			public void onTimer(int duration) {
				// nothing to do here
			}
		});
		this.timer.start();

		url = url.trim();
		// A null result counts as an unplayable address: the timer is stopped, the view is removed
		// and onError is reported, without onClosed.
		url = MraidUtils.resolveUrl(url);
		if (url == null) {
			this.stopTimer();
			removeFromParent();
			if (listener != null)
				listener.onError();
		} else {

			setVideoURI(Uri.parse(url));
			attachMediaController();

			preparePlayback();
		}
	}

	void preparePlayback() {
		this.setOnCompletionListener(MraidPlayer.this);
		this.setOnErrorListener(MraidPlayer.this);
		this.setOnPreparedListener(MraidPlayer.this);

		if (!this.playerProperties.inline)
			showLoadingOverlay();

		addCloseButton();

		// Without autoplay the video stays paused until something calls start.
		if (this.playerProperties.isAutoPlay()) {
			this.start();
		}
	}

	public void playMuted() {
		// The music stream volume is saved before it is zeroed, so that close can put it back
		// through restoreVolume.
		if (this.playerProperties.doMute()) {
			savedVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
					AudioManager.FLAG_PLAY_SOUND);
		}
		
		this.loadVideo();
	}

	void restoreVolume() {
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume,
				AudioManager.FLAG_PLAY_SOUND);
	}

	void removeFromParent() {
		ViewGroup parent = (ViewGroup) MraidPlayer.this.getParent();
		if (parent != null)
			parent.removeView(MraidPlayer.this);
	}

	public void close() {
		if (!finished) {
			finished = true;
			MraidPlayer.this.stopPlayback();
			// The overlay and button removals find their parent through getParent, so they must
			// run while the player is still attached, before removeFromParent.
			if (getParent() != null) {
				removeLoadingOverlay();
				removeCloseButton();
			}
			removeFromParent();

			// The volume is restored only when playback was set to mute, matching what playMuted
			// changed.
			if (this.playerProperties != null && this.playerProperties.doMute())
				this.restoreVolume();
			if (listener != null) {
				listener.onClosed();
			}
		}
	}

	void showLoadingOverlay() {
		if (!this.playerProperties.inline) {
			loadingOverlay = new RelativeLayout(getContext());
			// The overlay copies the player's layout parameters to cover the same area, and it is
			// added after the player so it draws above it.
			loadingOverlay.setLayoutParams(MraidPlayer.this.getLayoutParams());
			loadingOverlay.setBackgroundColor(0xD0000000);
			TextView tv = new TextView(getContext());
			tv.setText(loadingText);
			tv.setTextSize(24);
			tv.setTextColor(Color.WHITE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			loadingOverlay.addView(tv, params);

			ViewGroup parent = (ViewGroup) MraidPlayer.this.getParent();
			parent.addView(loadingOverlay);
		}
	}

	void addCloseButton() {
		if (this.closeButtonResource != Integer.MIN_VALUE) {
			ViewGroup parent = (ViewGroup) MraidPlayer.this.getParent();
			RelativeLayout.LayoutParams cbparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			cbparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			cbparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Any earlier button is removed first, so reloading does not stack buttons in the
			// parent.
			removeCloseButton();
			closeButton = new ImageButton(MraidPlayer.this.getContext());
			closeButton.setImageResource(this.closeButtonResource);
			closeButton.setBackgroundColor(Color.TRANSPARENT);
			closeButton.setPadding(0, 0, 0, 0);
			closeButton.setLayoutParams(cbparams);
			closeButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					MraidPlayer.this.close();
				}
			});
			parent.addView(closeButton);
		}		
	}

	void removeLoadingOverlay() {
		if (loadingOverlay != null) {
			ViewGroup parent = (ViewGroup) MraidPlayer.this.getParent();
			parent.removeView(loadingOverlay);
		}
	}

	void removeCloseButton() {
		if (closeButton != null) {
			ViewGroup parent = (ViewGroup) MraidPlayer.this.getParent();
			parent.removeView(closeButton);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Looping takes precedence; otherwise the player closes only when exit-on-complete is set
		// or it plays inline, and in any other case it stays in place.
		if (this.playerProperties.doLoop()) {
			start();
		} else if (this.playerProperties.exitOnComplete()
				|| this.playerProperties.inline) {
			close();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.i(logTag, "Player error : " + what);

		// Stopping the timer keeps the watchdog from calling close later, so an error reports
		// onError but not onClosed.
		this.stopTimer();

		this.removeLoadingOverlay();
		this.removeCloseButton();

		this.removeFromParent();
		if (listener != null) {
			listener.onError();
		}
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Marking the player as prepared keeps the watchdog from closing a video that did load.
		prepared.set(true);
		this.stopTimer();
		
		removeLoadingOverlay();
		
		if (listener != null)
			listener.onPrepared();
}

	public void setListener(MraidPlayerListener listener) {
		this.listener = listener;
	}
}
