/*
 * Gallery that can advance itself every five seconds. startAutoScroll schedules a TimerTask whose
 * background thread sends message 1 to a Handler, and the Handler runs scrollToNext on its own
 * thread. A touch down pauses the timer but keeps the enabled flag, and a fling or finger lift
 * restarts it. Detaching cancels the timer and any pending messages, and reattaching resumes if
 * auto-scroll was on.
 */
package com.dalroria.android.CustomUI;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

public class YoukuGallery extends Gallery{
	private Timer autoScrollTimer;
	private TimerTask autoScrollTask = new TimerTask() {
		
		@Override
		public void run() {
			Message msg = Message.obtain();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the view.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				scrollToNext();
				break;

			default:
				break;
			}
		}
	};
	private boolean autoScrollEnabled;
	private float downX;
	private float upX;

	public YoukuGallery(Context context) {
		super(context);
	}
	public YoukuGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSoundEffectsEnabled(false);
	}
	public YoukuGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		if(autoScrollEnabled){
			stopAutoScroll();
			// stopAutoScroll clears the flag, so it is set again here to remember that scrolling
			// should resume after the gesture.
			autoScrollEnabled = true;
		}
		downX = e.getRawX();
		return super.onDown(e);
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		upX = e2.getRawX();
		// A swipe ending left of its start moves to the next item and one ending right of it moves
		// to the previous; no horizontal movement changes nothing.
		if(upX - downX < 0){
			scrollToNext();
		}else if(upX - downX > 0){
			scrollToPrevious();
		}
		if(autoScrollEnabled){
			startAutoScroll();
		}
		return false;
	}

	public void scrollToPrevious() {
		onScroll(null, null, -1, 0);
		super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
	}

	public void scrollToNext() {
		try {
			// A one-pixel scroll followed by a D-pad right key, which Gallery handles by moving
			// the selection; exceptions from the scroll are ignored so the key still runs.
			onScroll(null, null, 1, 0);
		} catch (Exception e) {
		}
		onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
	}

	public void stopAutoScroll() {
		// A cancelled Timer cannot schedule again, so the field is cleared and startAutoScroll
		// builds a new one.
		if(autoScrollTimer != null){
			autoScrollTimer.cancel();
			autoScrollTimer = null;
		}
		autoScrollEnabled = false;
	}
	public void startAutoScroll() {
		if(autoScrollTimer == null){
			autoScrollTimer = new Timer();
		}
		// A TimerTask can be scheduled only once, so the old one is cancelled and replaced each
		// time.
		if(autoScrollTask != null){
			autoScrollTask.cancel();
			autoScrollTask = null;
		}
		autoScrollTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		};
		// First tick after 5000 ms, then one every 5000 ms.
		autoScrollTimer.schedule(autoScrollTask, 5000, 5000);
		autoScrollEnabled = true;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP && autoScrollEnabled && autoScrollTimer == null){
			startAutoScroll();
		}
		return super.onTouchEvent(event);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(autoScrollEnabled && autoScrollTimer == null){
			startAutoScroll();
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		if(autoScrollTimer != null){
			autoScrollTimer.cancel();
			autoScrollTimer = null;
		}
		// Also drops any message a tick has already queued, so no scroll happens after detaching.
		handler.removeMessages(1);
		super.onDetachedFromWindow();
	}
}
