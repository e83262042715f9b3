/*
 * Shows a countdown overlay inside a given parent view, speaking each number through a
 * text-to-speech service when that is enabled, and removes the overlay when the count runs out.
 * show attaches the inflated view, displays and optionally speaks the current count, then starts a
 * once-per-second tick on the main looper. Each tick lowers the shared countdown field, speaks and
 * redraws it, and on the last second calls hide. hide stops the tick, detaches the view and passes
 * the isResume flag from the latest show to the callback. Sub-tip text and countdown must be set
 * before show to be displayed.
 */
package com.yc.module.simplebase.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.R;
import com.yc.sdk.business.inls.IPlayTTSService;
import com.yc.sdk.widget.ChildTextView;

public class RabbitTimeTipView implements View.OnClickListener {

    private ChildTextView timeTipText;

    private View tipView;

    /**
     * Mutated by the ticks, so after a full run it holds 1 and a later show starts from 1 unless
     * setCountdown is called first.
     */
    private int countdown = 3;
    private ViewGroup rootView;
    private TimeTipHidCallback callback;
    private Context mContext;
    private Handler mHandler;
    private boolean ttsEnabled = true;
    private boolean subTipVisible = false;
    private ChildTextView subTipText;
    private boolean mIsResume;

    public interface TimeTipHidCallback {

        void onHide(boolean isResume);

    }

    public RabbitTimeTipView(final Context context, ViewGroup rootView, TimeTipHidCallback callback, int countdown) {
        mHandler = new Handler(Looper.getMainLooper());
        tipView = LayoutInflater.from(context).inflate(R.layout.paragraph_time_tips_view, rootView, false);
        timeTipText = tipView.findViewById(R.id.time_tip_text);
        subTipText = tipView.findViewById(R.id.tvSubTipTitle);
        mContext = context;
        this.rootView = rootView;
        this.callback = callback;
        this.countdown = countdown;
        // Registering a listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching views beneath.
        tipView.setOnClickListener(this);
    }

    public void setSubTipText(SpannableStringBuilder text) {
        subTipVisible = true;
        subTipText.setText(text);
    }

    public void setTtsEnabled(boolean ttsEnabled) {
        this.ttsEnabled = ttsEnabled;
    }

    public void show(boolean isResume) {
        mIsResume = isResume;
        // A view can have only one parent, so any earlier copy is detached before addView, which
        // would otherwise throw.
        if (rootView.indexOfChild(tipView) >= 0) {
            rootView.removeView(tipView);
        }

        timeTipText.setText(String.valueOf(countdown));

        if (subTipVisible) {
            subTipText.setVisibility(View.VISIBLE);
        } else {
            subTipText.setVisibility(View.GONE);
        }

        rootView.addView(tipView);
        if (ttsEnabled) {
            ServiceManager.getService(IPlayTTSService.class).playTTS(String.valueOf(countdown));
        }

        // Cancelling first keeps repeated show calls from running two ticks at once and counting
        // down twice as fast.
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 1000);

    }

    // Ticks the countdown once per second and hides the tip when it reaches the last second
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // The context is cast to Activity, so it must be one; once it is finishing, the tick
            // stops without calling hide or the callback.
            if (((Activity) mContext).isFinishing()) {
                return;
            }

            // With countdown 3, the ticks at 1 s and 2 s show 2 and 1, and the tick at 3 s calls
            // hide, so each number stays for one second.
            if (countdown > 1) {
                countdown--;
                if (ttsEnabled) {
                    ServiceManager.getService(IPlayTTSService.class).playTTS(String.valueOf(countdown));
                }

                updateCountdownText(mContext);
                mHandler.postDelayed(runnable, 1000);
            } else {
                hide();
            }
        }

    };

    /**
     * The handler already runs on the main looper, so runOnUiThread here executes the update
     * immediately.
     */
    private void updateCountdownText(Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeTipText.setText(String.valueOf(countdown));
            }
        });
    }

    public void hide() {

        // Removing pending ticks lets hide be called early, for example by outside code, without a
        // later tick calling it a second time.
        mHandler.removeCallbacks(runnable);
        rootView.removeView(tipView);
        callback.onHide(mIsResume);

    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    @Override
    public void onClick(View v) {

    }
}
