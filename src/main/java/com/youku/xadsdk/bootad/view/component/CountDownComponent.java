/*
 * Shows a whole-second countdown in a TextView and calls a finish listener when it runs out. The
 * constructor builds the timer, startCountDown shows the full duration and starts the timer at
 * most once, and cancelCountDown stops it and drops the listener so no finish callback follows.
 * The showCount flag decides whether the number is visible at all.
 */
package com.youku.xadsdk.bootad.view.component;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.oneadsdk.utils.AdViewUtils;
import com.youku.xadsdk.DebugConfig;

public class CountDownComponent {

	public interface OnFinishListener {
		void onFinish();
	}

	private TextView countView;
	private int durationSeconds;
	private int currentCount;
	private CountDownTimer countDownTimer;

	private OnFinishListener finishListener;
	private boolean timerStarted = false;
	private boolean showCount = true;

	public CountDownComponent(@NonNull TextView countView, int durationSeconds, OnFinishListener listener) {
		this(countView, durationSeconds, listener, true);
	}

	public CountDownComponent(@NonNull TextView countView, int durationSeconds, OnFinishListener listener, boolean showCount) {
		this.countView = countView;
		this.durationSeconds = durationSeconds;
		this.finishListener = listener;
		this.showCount = showCount;
		initTimer();
	}

	private void initTimer() {
		// The extra 300 ms makes the first tick round to the full duration; for 5 s the total is
		// 5300 ms, and round(5.3) = 5.
		countDownTimer = new CountDownTimer(durationSeconds * 1000 + 300, 300) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounding to the nearest second means that under 500 ms left gives 0, which the
				// next check raises to 1, so the text never shows 0.
				currentCount = Math.round(millisUntilFinished / 1000f);
				if (DebugConfig.debugLog) {
					LogUtils.d("CountDownComponent", "onTick: millisUntilFinished = " + millisUntilFinished);
				}
				if (currentCount < 1) {
					currentCount = 1;
				}
				updateCount(currentCount);
			}

			@Override
			public void onFinish() {
				LogUtils.d("CountDownComponent", "onFinish.");
				if (finishListener != null) {
					finishListener.onFinish();
				}
			}
		};
	}

	public void startCountDown() {
		if (DebugConfig.debugLog) {
			LogUtils.d("CountDownComponent",
					"startCountDown: mCurrentCount = " + currentCount + ", mIsTimerStarted = " + timerStarted + ", mCountDownTimer = " + countDownTimer);
		}
		updateCount(durationSeconds);
		// A repeated call only refreshes the text to the full duration; the timer keeps running
		// from its original start.
		if (!timerStarted && countDownTimer != null) {
			countDownTimer.start();
			timerStarted = true;
		}
	}

	public void updateCount(int countSecond) {
		// Visibility is reapplied on every update, so hidden mode stays hidden on each tick.
		AdViewUtils.setVisible(showCount, countView);

		if (!showCount) {
			return;
		}

		if (countView != null && countSecond > 0) {
			countView.setText(String.valueOf(countSecond));
		}
	}

	public void cancelCountDown() {
		if (timerStarted && countDownTimer != null) {
			countDownTimer.cancel();
			timerStarted = false;
		}
		// The listener is cleared even when the timer never started, so a later finish will not
		// notify anyone.
		this.finishListener = null;
	}

	public void hideCountDown() {
		cancelCountDown();
		countView.setVisibility(View.GONE);
	}
}
