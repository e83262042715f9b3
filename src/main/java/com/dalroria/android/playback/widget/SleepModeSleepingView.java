/*
 * Implements the sleeping screen, holding a title text view and a GL animation view. The title is
 * stored here and handed to the GL view. Exiting is delegated to the GL view's fade-out, which
 * receives the caller's completion runnable.
 */
package com.dalroria.android.playback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draralor.utils.Logger;
import com.dalroria.android.R;

/**
 * 省电模式睡眠中View
 */
public class SleepModeSleepingView extends FrameLayout {

    private static final String TAG = SleepModeSleepingView.class.getSimpleName();

    private TextView titleView;
    private SleepModeGLAnimView glAnimView;

    public String title = null;

    public SleepModeSleepingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips its own drawing by default; this lets its onDraw run.
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.playback_sleepmode_sleeping_title);
        glAnimView = (SleepModeGLAnimView) findViewById(R.id.playback_sleepmode_sleeping_gl_anim_view);
    }


    public void setTitle(String title) {
        Logger.d(TAG, "settitle title = " + title);
        this.title = title;
        // The GL view receives the title through its public field.
        glAnimView.title = title;
    }

    public void playExitAnimation(Runnable listener) {
        // The runnable is passed on unchanged; the layer relies on it to finish dismissing.
        glAnimView.startFadeOut(listener);
    }
}
