/*
 * Provides the settings panel where the user turns a fixed sleep duration on or off, picks it with
 * a seek bar, and then either closes or starts sleep through Callback. The duration is stored in
 * ChildSettings under "sleep.mode.fixduration" in milliseconds. It is read on inflation to restore
 * the bar and read again when sleep is tapped. Seek bar progress is minutes minus 10, snapped down
 * to multiples of 5. A text cursor above the thumb shows the minutes and is placed on the first
 * layout pass and on every progress change. setTransitionProgress lets the hosting layer scale and
 * fade the content.
 */
package com.dalroria.android.playback.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.dalroria.android.R;
import com.dalroria.android.db.ChildSettings;

/**
 * 省电模式设置页View
 */
public class SleepModeSettingView extends FrameLayout {

    private static final String TAG = SleepModeSettingView.class.getSimpleName();

    private Button sleepButton;
    private Button closeButton;
    private Callback callback;
    private View contentView;
    private ToggleButton fixDurationSwitch;
    private SeekBar durationSeekBar;
    private TextView durationCursor;

    /**
     * Ensures the layout-time cursor placement runs only once.
     */
    private boolean cursorPositioned = false;

    public SleepModeSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        sleepButton = (Button) findViewById(R.id.playback_sleepmode_setting_btn_sleep);
        closeButton = (Button) findViewById(R.id.playback_sleepmode_setting_btn_close);
        contentView = findViewById(R.id.playback_sleepmode_setting_content);
        fixDurationSwitch = (ToggleButton) findViewById(R.id.playback_sleepmode_setting_btn_fixduration_switch);
        durationSeekBar = (SeekBar) findViewById(R.id.playback_sleepmode_setting_duration);
        durationCursor = (TextView) findViewById(R.id.playback_sleepmode_setting_duration_cursor);


        // 初始化
        Logger.d(TAG, "onFinishInflate enable = " +true);
        fixDurationSwitch.setChecked(true);
        durationSeekBar .setEnabled(true);
        // The stored value is in milliseconds and is truncated to whole minutes; the default of
        // 600000 ms gives 10.
        int duration = (int) (ChildSettings.System.getLong(getContext().getContentResolver(), "sleep.mode.fixduration", 10 * 60 * 1000L) / 60 / 1000);
        durationCursor.setText(duration + "分钟");
        // Progress is offset by 10, so progress 0 means 10 minutes; a stored 25 minutes restores
        // progress 15.
        durationSeekBar.setProgress(duration - 10);
        // Key steps of 5 match the 5-minute snapping in the change listener.
        durationSeekBar.setKeyProgressIncrement(5);



        // The listener is registered after the initial setProgress, so restoring the bar neither
        // rewrites the setting nor moves the cursor; the global layout listener places the cursor
        // for the restored value.
        durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Snaps down to a multiple of 5: progress 17 becomes 15, shown as 25 minutes,
                // while the bar itself stays at 17.
                int realProgress = progress - (progress % 5);
                int duration = realProgress + 10;
                durationCursor.setText(duration + "分钟");
                // The thumb offset is proportional to progress; for example, width 600 px, max 60
                // and progress 15 give 150 px.
                int tThumbOffset = (int) ((float) seekBar.getWidth() / seekBar.getMax() * progress);
                int tDurationWidth = durationCursor.getWidth() / 2;
                LayoutParams layoutParams = (LayoutParams) durationCursor.getLayoutParams();
                layoutParams.leftMargin = tThumbOffset + Util.dip2px(22.5f) - tDurationWidth;
                // Centers the cursor over the thumb, shifted by 22.5 dp, then clamps it between 15
                // dp and 323 dp minus the cursor width so it stays inside that span.
                layoutParams.leftMargin = Math.min(Math.max(Util.dip2px(22.5f) + tThumbOffset - tDurationWidth, Util.dip2px(15f)), Util.dip2px(323f) - durationCursor.getWidth());
                // Every change is persisted right away, with minutes converted back to
                // milliseconds: 25 is stored as 1500000.
                ChildSettings.System.putLong(getContext().getContentResolver(), "sleep.mode.fixduration", duration * 1000 * 60);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        fixDurationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The toggle changes only enablement and styling here; the sleep button reads
                // isChecked to decide whether a duration is sent at all.
                durationSeekBar.setEnabled(checked);
                durationSeekBar.setProgressDrawable(checked ? getResources().getDrawable(R.drawable.playback_sleepmode_setting_duration_progress) : getResources().getDrawable(R.drawable.playback_sleepmode_setting_duration_progress_disable));
                durationCursor.setTextColor(checked ? Color.parseColor("#0CD5FF") : Color.parseColor("#1698AD"));
                contentView.setBackgroundResource(checked ? R.drawable.playback_sleepmode_setting_root_bg : R.drawable.playback_sleepmode_setting_root_bg_disable);
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });

        // 点击屏幕关闭
        OnClickListener closeListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        };
        // Taps on this root that no child consumes close the panel, the same as the close button.
        setOnClickListener(closeListener);

        // 点击进入省电模式
        sleepButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // 0 means no fixed duration, and the layer then schedules no timeout. When nothing
                // is stored, the 10-minute default shown on the bar is used.
                long duration = 0;
                if (fixDurationSwitch.isChecked()) {
                    // Reads the persisted value rather than the bar, so it equals what the last
                    // progress change wrote.
                    duration = ChildSettings.System.getLong(getContext().getContentResolver(), "sleep.mode.fixduration", 10 * 60 * 1000L);
                }
                // Unlike the close paths, this call has no null check, so setCallback must have
                // been called before sleep is tapped.
                callback.onSleep(duration);

            }
        });
        // Widths are 0 until layout, so cursor placement waits for a global layout pass. The
        // listener removes itself after the first placement.
        durationSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!cursorPositioned) {
                    float tDurationWidth = durationSeekBar.getWidth();
                    // Uses the same thumb formula as the change listener, applied to the progress
                    // restored during inflation.
                    int tThumbOffset = (int) (tDurationWidth / durationSeekBar.getMax() * durationSeekBar.getProgress());
                    int tCursorWidth = durationCursor.getWidth() / 2;

                    LayoutParams layoutParams = (LayoutParams) durationCursor.getLayoutParams();
                    layoutParams.leftMargin = tThumbOffset + Util.dip2px(22.5f) - tCursorWidth;
                    layoutParams.leftMargin = Math.min(Math.max(Util.dip2px(22.5f) + tThumbOffset - tCursorWidth, Util.dip2px(15f)), Util.dip2px(323f) - durationCursor.getWidth());
                    // Reassigning the layout params makes the new margin take effect on the next
                    // layout.
                    durationCursor.setLayoutParams(layoutParams);
                    cursorPositioned = true;
                    durationSeekBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    Logger.d(TAG, "ViewTreeObserver.onGlobalLayout tDurationWidth = " + tDurationWidth + " leftMargin = " + layoutParams.leftMargin);
                }

            }
        });
    }

    /**
     * 过渡动画，放大缩小
     * @param isIn 未使用
     * @param percent 动画百分比
     */
    public void setTransitionProgress(boolean isIn, float percent) {
        // Scale is linear from 0.9 at 0 to 1 at 1; for example, 0.5 gives 0.95. Only contentView
        // scales, while alpha fades this whole view.
        contentView.setScaleX(0.9f + percent * (1f - 0.9f));
        contentView.setScaleY(0.9f + percent * (1f - 0.9f));
        setAlpha(percent);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {

        void onClose();

        void onSleep(long duration);
    }


}
