/*
 * Offers the sleep-timer choices as a radio group: off, after one, two or three plays, or after
 * 10, 20, 30 or 60 minutes. Each choice has a TIME_TYPE constant, and onCheckedChanged maps the
 * checked button to its constant, stores it and hands it to TimeTypeChangeCallback.
 * setCurrentChecked does the reverse when the window is built or re-synced. Because checking a
 * button also fires the group listener, needHide is armed only 500 ms later, so a user's tap
 * closes the window but that programmatic check does not. The static firstInit flag is shared with
 * the controller.
 */
package com.dalroria.android.audio.toolwindow;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.R;
import com.dalroria.android.audio.ChildAudioPlayerActivity;

public class AudioTimeToolWindow  extends BaseToolWindow implements RadioGroup.OnCheckedChangeListener {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * These values match the branches in AudioToolWindowController.applyTimeType; 0 means timing
     * is off.
     */
    public static final int TIME_TYPE_CLOSE = 0;
    public static final int TIME_TYPE_ONE = 1;
    public static final int TIME_TYPE_TOW = 2;
    public static final int TIME_TYPE_THREE = 3;
    public static final int TIME_TYPE_TEN_M = 4;
    public static final int TIME_TYPE_TWENTY_M = 5;
    public static final int TIME_TYPE_HALF_HOUR = 6;
    public static final int TIME_TYPE_HOUR = 7;

    /**
     * Static, so shared across instances; set true each time content is built, and cleared by the
     * controller when it skips that first callback.
     */
    public static boolean firstInit=true;


    private RadioGroup radioGroup;
    private int currentTimeType;
    private TimeTypeChangeCallback timeTypeChangeCallback;
    /**
     * currentTimeType is only the starting selection; initContent checks the matching button.
     */
    public AudioTimeToolWindow(TimeTypeChangeCallback timeTypeChangeCallback,int currentTimeType) {
        this.timeTypeChangeCallback=timeTypeChangeCallback;
        this.currentTimeType=currentTimeType;
    }
    public void setCurrentTimeType(int newType){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17575")) {
            change.ipc$dispatch("17575", new Object[]{this, newType});
            return;
        }
        // Relies on radioGroup, which initContent creates.
        currentTimeType=newType;
        setCurrentChecked(newType);
    }
    @Override
    protected void initContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17546")) {
            change.ipc$dispatch("17546", new Object[]{this});
            return;
        }
        super.initContent();
        mFloatingTitleSubImage.setVisibility(View.GONE);
        mFloatingTitle.setText(R.string.audio_time_window_title);

        View content = LayoutInflater.from(mFloatingContent.getContext()).inflate(R.layout.audio_time_window_content,mFloatingContent,false);
        radioGroup = content.findViewById(R.id.audio_time_type_group);
        radioGroup.setOnCheckedChangeListener(this);
        mFloatingContent.addView(content);
        ((LinearLayout.LayoutParams)content.getLayoutParams()).gravity= Gravity.CENTER_HORIZONTAL;
        // Reset just before the programmatic check below, so the controller can tell the callback
        // it triggers apart from a user's choice.
        firstInit=true;
        setCurrentChecked(currentTimeType);
    }
    private void setCurrentChecked(int newType){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17551")) {
            change.ipc$dispatch("17551", new Object[]{this, newType});
            return;
        }
        // Any value outside 1 to 7, including TIME_TYPE_CLOSE, checks the off button.
        switch (newType){
            case TIME_TYPE_ONE:
                ((RadioButton)radioGroup.findViewById(R.id.time_one)).setChecked(true);
                break;
            case TIME_TYPE_TOW:
                ((RadioButton)radioGroup.findViewById(R.id.time_two)).setChecked(true);
                break;
            case TIME_TYPE_THREE:
                ((RadioButton)radioGroup.findViewById(R.id.time_three)).setChecked(true);
                break;
            case TIME_TYPE_TEN_M:
                ((RadioButton)radioGroup.findViewById(R.id.time_ten_m)).setChecked(true);
                break;
            case TIME_TYPE_TWENTY_M:
                ((RadioButton)radioGroup.findViewById(R.id.time_twenty)).setChecked(true);
                break;
            case TIME_TYPE_HALF_HOUR:
                ((RadioButton)radioGroup.findViewById(R.id.time_half_hour)).setChecked(true);
                break;
            case TIME_TYPE_HOUR:
                ((RadioButton)radioGroup.findViewById(R.id.time_hour)).setChecked(true);
                break;
            default:
                ((RadioButton)radioGroup.findViewById(R.id.time_close)).setChecked(true);
                break;
        }
        // needHide turns on 500 ms later, after the listener call caused by setChecked has already
        // run with it false, so only later taps close the window. Every call posts a new runnable,
        // and each one also runs if the window has been hidden in the meantime.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17619")) {
                    change.ipc$dispatch("17619", new Object[]{this});
                    return;
                }
                needHide=true;
            }
        },500);
    }

    @Override
    protected int getLayoutId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17543")) {
            return (Integer) change.ipc$dispatch("17543", new Object[]{this});
        }
        return super.getLayoutId();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17549")) {
            change.ipc$dispatch("17549", new Object[]{this, group, checkedId});
            return;
        }
        ChildAudioPlayerActivity mContext=(ChildAudioPlayerActivity) this.mContext;
        // An id not listed here changes nothing but still reaches the hide check below.
        switch (checkedId){
            case R.id.time_close:
                mContext.reportClick("click_clock_list_0");
                currentTimeType=TIME_TYPE_CLOSE;
                timeTypeChangeCallback.onTimeTypeChange(TIME_TYPE_CLOSE);
                break;
            case R.id.time_one:
                mContext.reportClick("click_clock_list_1");
                currentTimeType=TIME_TYPE_ONE;
                timeTypeChangeCallback.onTimeTypeChange(TIME_TYPE_ONE);
                break;
            case R.id.time_two:
                mContext.reportClick("click_clock_list_2");
                currentTimeType=TIME_TYPE_TOW;
                timeTypeChangeCallback.onTimeTypeChange(TIME_TYPE_TOW);
                break;
            case R.id.time_three:
                mContext.reportClick("click_clock_list_4");
                currentTimeType=TIME_TYPE_THREE;
                timeTypeChangeCallback.onTimeTypeChange(TIME_TYPE_THREE);
                break;
            case R.id.time_ten_m:
                mContext.reportClick("click_clock_list_5");
                currentTimeType=TIME_TYPE_TEN_M;
                timeTypeChangeCallback.onTimeTypeChange(TIME_TYPE_TEN_M);
                break;
            case R.id.time_twenty:
                mContext.reportClick("click_clock_list_6");
                currentTimeType=TIME_TYPE_TWENTY_M;
                timeTypeChangeCallback.onTimeTypeChange(TIME_TYPE_TWENTY_M);
                break;
            case R.id.time_half_hour:
                mContext.reportClick("click_clock_list_7");
                currentTimeType=TIME_TYPE_HALF_HOUR;
                timeTypeChangeCallback.onTimeTypeChange(TIME_TYPE_HALF_HOUR);
                break;
            case R.id.time_hour:
                mContext.reportClick("click_clock_list_8");
                currentTimeType=TIME_TYPE_HOUR;
                timeTypeChangeCallback.onTimeTypeChange(TIME_TYPE_HOUR);
                break;
        }
        // Closes only once needHide is armed; doHide clears it, so the next programmatic check
        // cannot close the window before it is re-armed.
        if(needHide){
            doHide();
        }
    }
    private boolean needHide=false;
    private void doHide(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17541")) {
            change.ipc$dispatch("17541", new Object[]{this});
            return;
        }
        hide();
        needHide=false;
    }
    /**
     * Implemented by the controller, which turns the chosen type into timer state.
     */
    public interface TimeTypeChangeCallback{
        void onTimeTypeChange(int newTimeType);
    }
}
