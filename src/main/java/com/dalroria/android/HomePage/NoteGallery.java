/*
 * A Gallery that ignores touch and fling input and advances only from code. A TimerTask posts
 * message 1 to a Handler, which runs scrollToNext on the Handler's thread and then asks the linked
 * GalleryFlow to auto-scroll. setTimer and setGallery supply the timer and that flow view.
 */
package com.dalroria.android.HomePage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

public class NoteGallery extends Gallery {

	private GalleryFlow gallery;
	
	
	public void setTimer(Timer timer){
		this.timer = timer;
	}
	
	public void setGallery(GalleryFlow galleryFlow){
		gallery = galleryFlow;
	}
	
	public NoteGallery(Context context) {
		this(context, null);
	}

	public NoteGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    public NoteGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSoundEffectsEnabled(false);
    }

    /**
     * Returning false here and in onTouchEvent and onFling means no touch or fling is consumed, so
     * the user cannot drag the strip.
     */
    @Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return false;
	}
	
	public void setCanScroll(boolean canScroll){
		this.canScroll = canScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }
    
    public void scrollToNext(){
    	try{
    		onScroll(null, null, 1, 0f);
    	}catch (Exception e){
    		// scrolling without touch events may fail; the key event below still advances
    	}
		// Sending DPAD_RIGHT through Gallery's own key handling moves the selection one item to
		// the right, which advances the strip even if the onScroll nudge above failed.
		super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this view, so
	 * messages sent from the timer thread are handled there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				scrollToNext();
				if (gallery != null) {
					gallery.autoScroll();
				}
				break;
			default:
				break;
			}
		}
	};
	private Timer timer;

	/**
	 * Runs on the Timer's background thread, so it only posts a message rather than touching the
	 * view.
	 */
	private TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			Message message = Message.obtain();
			message.what = 1;
			handler.sendMessage(message);
		}
	};
	
	public boolean autoScrollEnabled = false;

	private boolean canScroll = false;


    @Override
	public void setDrawingCacheEnabled(boolean enabled) {
		super.setDrawingCacheEnabled(enabled);
	}

}
