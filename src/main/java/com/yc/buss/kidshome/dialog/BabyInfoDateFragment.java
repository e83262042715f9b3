/*
 * Shows a year/month/day wheel picker in a dialog, preselects a date passed in the arguments, and
 * reports the picked date to a callback when the dialog closes. onCreateView clears the window
 * frame, inflates the layout and runs initView, which finds the picker and hands it the
 * KEY_DEFAULT_* values through select. onDismiss asks the picker for its current date through
 * freshTime and forwards the three numbers. A callback set before dismissal is the only way the
 * caller receives the result.
 */
package com.yc.buss.kidshome.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.kidshome.dialog.iosstyledatepicker.IosStyleDatePicker;
import com.yc.foundation.util.Logger2;
import com.yc.module.common.R;
import com.yc.sdk.base.GrayMode;
import com.yc.sdk.widget.dialog.ChildCompatDialogFragment;

public class BabyInfoDateFragment extends ChildCompatDialogFragment {
    /**
     * Receives the year, the month (1 to 12) and the day of the month, each parsed from the
     * picker's wheel labels.
     */
    public interface FragmentDismissCallback {
        void onDismissCallback(int year, int month, int day);
    }

    // Hot-patch hook; when a patch is installed, calls are dispatched through it
    private static transient IpChange $ipChange;
    /**
     * These are argument keys read in initView; a missing key reads as 0, which select treats as
     * "leave this wheel unchanged".
     */
    public static final String KEY_DEFAULT_YEAR = "DateFragment_year";
    public static final String KEY_DEFAULT_MONTH = "DateFragment_month";
    public static final String KEY_DEFAULT_DAY = "DateFragment_day";
    private IosStyleDatePicker iosStyleDatePicker;
    private FragmentDismissCallback fragmentDismissCallback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3550")) {
            return (View) ipChange.ipc$dispatch("3550", new Object[]{this, inflater, container, savedInstanceState});
        }
        {
            // The transparent background and zero decor padding let the inflated layout fill the
            // window without the default dialog frame.
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);


            Logger2.error("babyInfoEdit onCreateView");
            View view = inflater.inflate(getLayoutId(), container);
            initView(view);
            // Gray mode is applied after initView, so it covers the picker once its wheels are
            // populated.
            GrayMode.applyGrayToView(getActivity(), view);
            return view;
        }
    }

    public void setFragmentDismissCallback(FragmentDismissCallback fragmentDismissCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3567")) {
            ipChange.ipc$dispatch("3567", new Object[]{this, fragmentDismissCallback});
            return;
        }
        this.fragmentDismissCallback = fragmentDismissCallback;
    }

    private void initView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3546")) {
            ipChange.ipc$dispatch("3546", new Object[]{this, view});
            return;
        }
        iosStyleDatePicker = view.findViewById(R.id.date_picker);
        // Without arguments the picker keeps its initial wheel positions.
        Bundle bundle = getArguments();
        if (bundle != null) {
            int year = bundle.getInt(KEY_DEFAULT_YEAR, 0);
            int month = bundle.getInt(KEY_DEFAULT_MONTH, 0);
            int day = bundle.getInt(KEY_DEFAULT_DAY, 0);
            if (iosStyleDatePicker != null) {
                iosStyleDatePicker.select(year, month, day);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3556")) {
            ipChange.ipc$dispatch("3556", new Object[]{this, dialog});
            return;
        }
        {
            // The superclass dismissal runs first, and the result is read only afterwards.
            super.onDismiss(dialog);
            if (iosStyleDatePicker != null) {
                // freshTime also resizes the day wheel and broadcasts the date through
                // WheelTimeChangedManager, so every dismissal has that side effect even when no
                // callback is set.
                int[] dates = iosStyleDatePicker.freshTime();
                // The result is forwarded only when it holds exactly year, month and day.
                if (fragmentDismissCallback != null && dates != null && dates.length == 3) {
                    fragmentDismissCallback.onDismissCallback(dates[0], dates[1], dates[2]);
                }
            }
        }
    }

    private int getLayoutId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3541")) {
            return (Integer) ipChange.ipc$dispatch("3541", new Object[]{this});
        }
        return com.yc.module.common.R.layout.fragment_custom_date;
    }
}
