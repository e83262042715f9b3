/*
 * Opens one of three floating tool windows over the audio player activity and turns a sleep-timer
 * choice into state on the AudioTimeManager singleton. showToolWindow builds each window the first
 * time it is asked for and keeps it in a field. On later calls it pushes the activity's current
 * values into the kept window before showing it again. The time window reports a choice back
 * through its callback into applyTimeType, which resets the manager and updates the activity's
 * timing label through setTimingText. updateCurrentItem and onActivityResume forward to the list
 * window only once it exists.
 */
package com.dalroria.android.audio.manager;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.audio.ChildAudioPlayerActivity;
import com.dalroria.android.audio.toolwindow.AudioListToolWindow;
import com.dalroria.android.audio.toolwindow.AudioShopToolWindow;
import com.dalroria.android.audio.toolwindow.AudioTimeToolWindow;
import com.dalroria.android.audio.toolwindow.BaseToolWindow;

public class AudioToolWindowController {
    /**
     * Checked at the top of every method here: when AndroidInstantRuntime reports support for the
     * method's id, the call goes to ipc$dispatch with the same arguments and the body below is
     * skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Each window field stays null until showToolWindow first asks for that type, and is then
     * reused by later calls.
     */
    private AudioTimeToolWindow timeToolWindow;
    private AudioListToolWindow listWindow;
    private AudioShopToolWindow shopWindow;
    /**
     * 展示窗口
     */
    public void showToolWindow(int type,final ChildAudioPlayerActivity activity){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17370")) {
            change.ipc$dispatch("17370", new Object[]{this, type, activity});
            return;
        }
        BaseToolWindow toolWindow;
        // Type 0 is the timer, 1 the playlist and 2 the purchase prompt; any other value shows a
        // fresh plain BaseToolWindow that is not kept.
        switch (type){
            case 0:
                //定时
                if(this.timeToolWindow==null) {
                    // The callback captures the activity passed on this first call, so later timer
                    // choices update that activity's label even if showToolWindow is later called
                    // with another one.
                    this.timeToolWindow = new AudioTimeToolWindow(new AudioTimeToolWindow.TimeTypeChangeCallback() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void onTimeTypeChange(int newTimeType) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "17280")) {
                                change.ipc$dispatch("17280", new Object[]{this, newTimeType});
                                return;
                            }
                            applyTimeType(newTimeType,activity);
                        }
                    },AudioTimeManager.getInstance().currentTimeType);
                }else {
                    // A reused window is re-synced to the manager's stored type, so the radio
                    // selection matches timer state that may have changed since it was last shown.
                    this.timeToolWindow.setCurrentTimeType(AudioTimeManager.getInstance().currentTimeType);
                }
                toolWindow=timeToolWindow;
                break;
            case 1:
                //列表
                if(this.listWindow==null) {
                    // The list object is handed over only at creation; later calls move just the
                    // current index and the loop flag.
                    this.listWindow = new AudioListToolWindow(activity.getCurrentNum(), activity.getNormalList(), activity.isLoop());
                }else {
                    this.listWindow.updateCurrentIndex(activity.getCurrentNum());
                    this.listWindow.setLoop(activity.isLoop());
                }
                toolWindow=this.listWindow;
                break;
            case 2:
                //购买
                if(shopWindow==null) {
                    this.shopWindow = new AudioShopToolWindow(activity.getCurrentShow(), activity.getNormalList().size());
                }
                toolWindow=shopWindow;
                break;
            default:
                toolWindow=new BaseToolWindow();
                break;
        }
        toolWindow.show(activity);
    }

    /**
     * 列表item选中更新
     */
    public void updateCurrentItem(ChildAudioPlayerActivity activity){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17378")) {
            change.ipc$dispatch("17378", new Object[]{this, activity});
            return;
        }
        // Skipped while the list window is hidden or still sliding, since isShow also needs the
        // panel's translation to be zero.
        if(this.listWindow!=null && this.listWindow.isShow() ){
            this.listWindow.updateCurrentIndex(activity.getCurrentNum());
        }
    }

    /**
     * 页面恢复时刷新列表
     */
    public void onActivityResume(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17369")) {
            change.ipc$dispatch("17369", new Object[]{this});
            return;
        }
        // Forwarded even while the window is hidden, so its rows are rebound when the page comes
        // back.
        if(this.listWindow!=null){
            this.listWindow.onActivityResume();
        }
    }

    /**
     * 计时更新
     * @param newType       是使用哪种定时器
     */
    private void applyTimeType(int newType,ChildAudioPlayerActivity activity){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17360")) {
            change.ipc$dispatch("17360", new Object[]{this, newType, activity});
            return;
        }
        // firstInit is set again each time the time window builds its content. The programmatic
        // check made there is the first call to arrive here, and if the manager reports timing as
        // active, the running timer is left alone rather than restarted. currentTimeType is not
        // written on this path.
        if(AudioTimeToolWindow.firstInit && AudioTimeManager.getInstance().isTimingActive()){
            //首次显示时，如果已经计时中就不开启新的计时了
            AudioTimeToolWindow.firstInit=false;
            return;
        }
        // The old countdown is cancelled first for every type, including close, before the new
        // mode is written.
        AudioTimeManager.getInstance().cancelCountDown();
        // Count types use timingMode 0, reset completedNum and set targetNum as the limit, shown
        // as completed/target; for example, type 2 gives 0 of 2 and the label 0/2.
        if(newType==AudioTimeToolWindow.TIME_TYPE_ONE){//1次
            AudioTimeManager.getInstance().timingMode = 0;
            AudioTimeManager.getInstance().completedNum = 0;
            AudioTimeManager.getInstance().targetNum = 1;
            setTimingText(activity,0,"0/1");
        }else if(newType==AudioTimeToolWindow.TIME_TYPE_TOW){//2次
            AudioTimeManager.getInstance().timingMode = 0;
            AudioTimeManager.getInstance().completedNum = 0;
            AudioTimeManager.getInstance().targetNum = 2;
            setTimingText(activity,0,"0/2");
        }else if(newType==AudioTimeToolWindow.TIME_TYPE_THREE){//3次
            AudioTimeManager.getInstance().timingMode = 0;
            AudioTimeManager.getInstance().completedNum = 0;
            AudioTimeManager.getInstance().targetNum = 3;
            setTimingText(activity,0,"0/3");
        }else if(newType==AudioTimeToolWindow.TIME_TYPE_TEN_M){//10min
            // Minute types use timingMode 1 and start a countdown measured in milliseconds:
            // 10*60*1000 = 600000 ms for ten minutes. The label shows the minute count followed by
            // a prime mark.
            AudioTimeManager.getInstance().timingMode = 1;
            AudioTimeManager.getInstance().createCountDownTimer(10*60*1000L).start();
            setTimingText(activity,0,"10'");
        }else if(newType==AudioTimeToolWindow.TIME_TYPE_TWENTY_M){//20min
            AudioTimeManager.getInstance().timingMode = 1;
            AudioTimeManager.getInstance().createCountDownTimer(20*60*1000L).start();
            setTimingText(activity,0,"20'");
        }else if(newType==AudioTimeToolWindow.TIME_TYPE_HALF_HOUR){//30min
            AudioTimeManager.getInstance().timingMode = 1;
            AudioTimeManager.getInstance().createCountDownTimer(30*60*1000L).start();
            setTimingText(activity,0,"30'");
        }else if(newType==AudioTimeToolWindow.TIME_TYPE_HOUR){//1h
            AudioTimeManager.getInstance().timingMode = 1;
            AudioTimeManager.getInstance().createCountDownTimer(60*60*1000L).start();
            setTimingText(activity,0,"60'");
        }else if(newType==AudioTimeToolWindow.TIME_TYPE_CLOSE){
            // Close sets the mode and the target to -1 and hides the label with View.GONE.
            AudioTimeManager.getInstance().timingMode = -1;
            AudioTimeManager.getInstance().completedNum = 0;
            AudioTimeManager.getInstance().targetNum = -1;
            setTimingText(activity,View.GONE,"");
        }
        // Stored last so the next showToolWindow re-selects this type; a value that matches no
        // branch still gets stored here.
        AudioTimeManager.getInstance().currentTimeType=newType;
    }
    /**
     * visible is a View visibility constant, where 0 is View.VISIBLE; nothing happens when the
     * activity has no timing label.
     */
    private void setTimingText(ChildAudioPlayerActivity activity,int visible,String text){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17364")) {
            change.ipc$dispatch("17364", new Object[]{this, activity, visible, text});
            return;
        }
        if(activity.audioTimingText!=null) {
            activity.audioTimingText.setVisibility(visible);
            activity.audioTimingText.setText(text);
        }
    }
}
