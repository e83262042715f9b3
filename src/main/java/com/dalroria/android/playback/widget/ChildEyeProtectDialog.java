/*
 * Shows a dialog with two toggles, one for blue-light eye protection and one for posture
 * correction, each drawn as a background image plus separate "on" and "off" images. init reads
 * both saved switch states and whether ChildSensorMonitor supports the sensor. It hides the
 * posture group when the sensor is unsupported, then paints each toggle through
 * updateEyeLightSwitch or updatePostureSwitch. Each toggle's click listener reports a tracking
 * event, flips its in-memory flag, repaints, shows a tip and saves the flag to AppPreferences. The
 * eye toggle then reapplies EyeProtectManager2 to the host activity, and the posture toggle passes
 * its new state to ChildSensorMonitor.
 */
package com.dalroria.android.playback.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.util.ChildSensorMonitor;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.dialog.ChildCompatDialog;
import com.dalroria.android.R;
import com.dalroria.android.init.EyeProtectManager2;

import java.util.HashMap;

public class ChildEyeProtectDialog extends ChildCompatDialog {
    private ImageView closeButton;
    private ImageView blueSwitchOn;
    private ImageView postureOn;
    private ImageView blueSwitchOff;
    private ImageView postureOff;
    private ImageView blueSwitchBg;
    private ImageView postureBg;
    private Group postureGroup;
    /**
     * Boxed flag that stays FALSE until init loads the saved value; after that, the eye listener
     * flips it and persists it, and it drives the repaint.
     */
    Boolean eyeProtectOn = Boolean.FALSE;
    boolean sensorSupported = false;
    boolean postureProtectOn = false;

    /**
     * Kept because the eye toggle casts it to Activity for EyeProtectManager2, so that click needs
     * the dialog to be built with an Activity context.
     */
    private Context mContext;

    public ChildEyeProtectDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When AndroidInstantRuntime reports support for this method's key, the call is handed to
        // $ipChange and the body below is skipped; every method here starts with the same check.
        if (AndroidInstantRuntime.support(($ipChange = this.$ipChange), "22888")) {
            $ipChange.ipc$dispatch("22888", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_eye_protect_dialog);
        // The window's default background is replaced with transparent, so only what the layout
        // itself draws is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Must run after setContentView, because every findViewById in init looks inside the
        // layout inflated there.
        init();
    }

    private void init() {

        if (AndroidInstantRuntime.support(($ipChange = this.$ipChange), "22886")) {
            $ipChange.ipc$dispatch("22886", new Object[]{this});
            return;
        }
        closeButton = findViewById(R.id.iv_protect_dialog_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(closeClickListener);
        }

        blueSwitchBg = findViewById(R.id.blue_protect_switch_bg);
        blueSwitchOn = findViewById(R.id.blue_protect_switch_on);
        blueSwitchOff = findViewById(R.id.blue_protect_switch_off);
        postureBg = findViewById(R.id.posture_correction_bg);
        postureOn = findViewById(R.id.posture_correction_on);
        postureOff = findViewById(R.id.posture_correction_off);

        eyeProtectOn = AppPreferences.isEyesProtectSwitch();
        sensorSupported = ChildSensorMonitor.getInstance().isSupport();
        postureProtectOn = AppPreferences.isPostureCorrectSwitch();
        postureGroup = findViewById(R.id.posture_correction_group);
        // With no sensor support the whole posture group is hidden and its switch is never
        // painted, though postureProtectOn still holds the saved value.
        if (!sensorSupported) {
            postureGroup.setVisibility(View.GONE);
        } else {
            updatePostureSwitch(postureProtectOn);
        }
        updateEyeLightSwitch(eyeProtectOn);

        // The background and both state images of a toggle share one listener, so a tap on any of
        // the three flips the same switch.
        if (blueSwitchBg != null) {
            blueSwitchBg.setOnClickListener(eyeLightClickListener);
        }
        if (blueSwitchOn != null) {
            blueSwitchOn.setOnClickListener(eyeLightClickListener);
        }
        if (blueSwitchOff != null) {
            blueSwitchOff.setOnClickListener(eyeLightClickListener);
        }
        if (postureBg != null) {
            postureBg.setOnClickListener(postureClickListener);
        }
        if (postureOn != null) {
            postureOn.setOnClickListener(postureClickListener);
        }
        if (postureOff != null) {
            postureOff.setOnClickListener(postureClickListener);
        }
    }

    View.OnClickListener eyeLightClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View view) {

            if (AndroidInstantRuntime.support(($ipChange = this.$ipChange), "23000")) {
                $ipChange.ipc$dispatch("23000", new Object[]{this, view});
                return;
            }
            reportClick("click_eye_light");
            // The flag is flipped before the repaint, the tip and the save, so all three see the
            // new value: false becomes true, the "open" tip shows and true is stored.
            eyeProtectOn = !eyeProtectOn;
            updateEyeLightSwitch(eyeProtectOn);
            if (eyeProtectOn)
                ChildUtils.showTips(getContext().getString(R.string.blue_eye_protect_open_tips));
            else
                ChildUtils.showTips(getContext().getString(R.string.blue_eye_protect_close_tips));
            AppPreferences.setEyesProtectSwitch(eyeProtectOn);
            // The activity is updated only after the new state has been written to AppPreferences.
            EyeProtectManager2.applyToActivity((Activity) mContext);
        }
    };

    View.OnClickListener postureClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View view) {

            if (AndroidInstantRuntime.support(($ipChange = this.$ipChange), "22870")) {
                $ipChange.ipc$dispatch("22870", new Object[]{this, view});
                return;
            }
            // The event name is sent exactly as written, both as the control name and as the
            // argument.
            reportClick("click_eye_gestrue");
            postureProtectOn = !postureProtectOn;
            if (postureProtectOn)
                ChildUtils.showTips(getContext().getString(R.string.posture_correction_protect_open_tips));
            else
                ChildUtils.showTips(getContext().getString(R.string.posture_correction_protect_close_tips));
            updatePostureSwitch(postureProtectOn);
            AppPreferences.setPostureCorrectSwitch(postureProtectOn);
            // The sensor monitor is told the new state right after it is saved, so the monitor and
            // the stored switch stay in step.
            ChildSensorMonitor.getInstance().setSwitchState(postureProtectOn);
        }
    };

    View.OnClickListener closeClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View view) {

            if (AndroidInstantRuntime.support(($ipChange = this.$ipChange), "22874")) {
                $ipChange.ipc$dispatch("22874", new Object[]{this, view});
                return;
            }
            reportClick("click_eye_close");
            // Nothing is committed on close, because each toggle already saved its state when it
            // was clicked.
            dismiss();
        }
    };

    /**
     * Paints the eye toggle: a blue background when on and gray when off, with exactly one of the
     * on/off images shown and the other set to GONE, so it takes no layout space.
     */
    private void updateEyeLightSwitch(Boolean eyeProtectOn) {

        if (AndroidInstantRuntime.support(($ipChange = this.$ipChange), "22882")) {
            $ipChange.ipc$dispatch("22882", new Object[]{this, eyeProtectOn});
            return;
        }
        if (blueSwitchBg != null) {
            if (eyeProtectOn) {
                blueSwitchBg.setImageResource(R.drawable.setting_btn_on_blue);
            } else {
                blueSwitchBg.setImageResource(R.drawable.setting_btn_off_gray);
            }
        }
        if (blueSwitchOn != null) {
            if (eyeProtectOn) {
                blueSwitchOn.setVisibility(View.VISIBLE);
            } else {
                blueSwitchOn.setVisibility(View.GONE);
            }
        }
        if (blueSwitchOff != null) {
            if (eyeProtectOn) {
                blueSwitchOff.setVisibility(View.GONE);
            } else {
                blueSwitchOff.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Same painting as the eye toggle, except the hidden image is INVISIBLE rather than GONE, so
     * it keeps its layout space and the posture row does not shift when toggled.
     */
    private void updatePostureSwitch(Boolean gestureProtectOn) {

        if (AndroidInstantRuntime.support(($ipChange = this.$ipChange), "22884")) {
            $ipChange.ipc$dispatch("22884", new Object[]{this, gestureProtectOn});
            return;
        }
        if (ChildEyeProtectDialog.this.postureBg != null) {
            if (gestureProtectOn) {
                postureBg.setImageResource(R.drawable.setting_btn_on_blue);
            } else {
                postureBg.setImageResource(R.drawable.setting_btn_off_gray);
            }
        }
        if (postureOn != null) {
            if (gestureProtectOn) {
                postureOn.setVisibility(View.VISIBLE);
            } else {
                postureOn.setVisibility(View.INVISIBLE);
            }
        }
        if (postureOff != null) {
            if (gestureProtectOn) {
                postureOff.setVisibility(View.INVISIBLE);
            } else {
                postureOff.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the given name as both arguments of utControlClick, with an empty parameter map.
     */
    private void reportClick(String click_eye_gestrue) {
        if (AndroidInstantRuntime.support(($ipChange = this.$ipChange), "22890")) {
            $ipChange.ipc$dispatch("22890", new Object[]{this, click_eye_gestrue});
            return;
        }
        HashMap map = new HashMap();
        PlayDetailTracker.utControlClick(click_eye_gestrue, click_eye_gestrue, map);
    }

    private static transient IpChange $ipChange;
}
