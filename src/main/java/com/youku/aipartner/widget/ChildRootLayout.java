/*
 * Root container that fires an idle prompt when the screen has not been touched for a while. A
 * private HandlerThread receives MSG_IDLE, picks a random guide of one of six types from the list
 * given to setData, and posts the pick to the UI thread for the listener. Each round schedules the
 * next message 10 seconds later. Any ACTION_DOWN restarts the 10-second countdown, and firstStart
 * uses a 3-second first delay. Detaching from the window quits the thread, clears the handler and
 * drops the keep-screen-on flag.
 */
package com.youku.aipartner.widget;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.youku.aipartner.dto.HomeDetailDto;
import com.youku.aipartner.utils.GuideUtils;

import java.util.List;

public class ChildRootLayout extends ConstraintLayout {
    private static final int MSG_IDLE = 0x10;
    /**
     * Delay in milliseconds between idle prompts and after each touch, 10 s.
     */
    private static final int INTERVAL = 10000;
    /**
     * Shorter first delay, 3 s, used only by firstStart.
     */
    private static final int FIRST_INTERVAL = 3000;

    public interface IOnIdleTaskListener {
        void onIdleTask(String taskType,Pair<String,String> gudiePair);
    }

    private IOnIdleTaskListener iOnIdleTaskListener;
    /**
     * Read on the handler thread at each message; setData replaces it.
     */
    private List<HomeDetailDto.IPTopicGuideDTO> ipTopicGuideList;
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    public ChildRootLayout(@NonNull Context context) {
        this(context, null);
    }

    public ChildRootLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildRootLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Keeps the screen on while the layout is attached; cleared in onDetachedFromWindow.
        setKeepScreenOn(true);
        mHandlerThread = new HandlerThread("ChildRootLayout");
        mHandlerThread.start();
        // The handler is bound to the background looper, so guide picking runs off the UI thread.
        mHandler = new Handler(mHandlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                // mHandler is nulled on detach; a message handled after that returns without
                // rescheduling, ending the loop.
                if (mHandler == null) {
                    return;
                }
                final Pair<String, Pair<String, String>> pair = GuideUtils.pickRandomGuideByTypes(ipTopicGuideList, "knowledge_guide",
                        "ip_cartoon_guide", "guide_search_cartoon", "activity_guidance"
                ,"story_house","change_partners");
                // With no listener or no matching guide, the loop does not stop but retries after
                // INTERVAL.
                if(iOnIdleTaskListener == null || pair == null){
                    mHandler.removeMessages(MSG_IDLE);
                    mHandler.sendEmptyMessageDelayed(MSG_IDLE,INTERVAL);
                    return;
                }
                // The listener runs on the UI thread through post, and the next message is
                // scheduled only after it returns, so the 10-second wait counts from delivery.
                ChildRootLayout.this.post(new Runnable() {
                    @Override
                    public void run() {
                        iOnIdleTaskListener.onIdleTask(pair.first,pair.second);
                        // Clearing before sending leaves a single pending MSG_IDLE even if a touch
                        // scheduled one meanwhile.
                        mHandler.removeMessages(MSG_IDLE);
                        mHandler.sendEmptyMessageDelayed(MSG_IDLE, INTERVAL);
                    }
                });
            }
        };


    }
    /**
     * Cancels any pending idle message and schedules a fresh one INTERVAL later; does nothing once
     * the handler has been cleared on detach.
     */
    public void start(){
        if(mHandler != null){
            stop();
            mHandler.sendEmptyMessageDelayed(MSG_IDLE, INTERVAL);
        }
    }

    /**
     * Same as start, but with the 3-second FIRST_INTERVAL so the first prompt comes sooner.
     */
    public void firstStart(){
        if(mHandler != null){
            try {
                stop();
                mHandler.sendEmptyMessageDelayed(MSG_IDLE, FIRST_INTERVAL);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void stop(){
        if(mHandler != null){
            mHandler.removeMessages(MSG_IDLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setKeepScreenOn(false);
        try {
            if(mHandlerThread != null){
                mHandlerThread.quit();
            }
            mHandler = null;
            mHandlerThread = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        stop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN restarts the timer, so a gesture resets it once rather than on every
        // move; the event is always passed on.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            start();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Replaces the guide list and restarts the 10-second countdown.
     */
    public void setData(List<HomeDetailDto.IPTopicGuideDTO> ipTopicGuideList) {
        this.ipTopicGuideList = ipTopicGuideList;
        start();
    }

    public void setIOnIdleTaskListener(IOnIdleTaskListener iOnIdleTaskListener) {
        this.iOnIdleTaskListener = iOnIdleTaskListener;
    }
}
