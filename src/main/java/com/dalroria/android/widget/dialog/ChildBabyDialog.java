/*
 * Dialog content for editing a child's name, gender and birth date. bindContentViews finds the
 * views, hooks the name field's focus and loads the cached BabyInfo into them. After that, tapping
 * the birth text opens a system date picker seeded from the pending or cached birth timestamp and
 * bounded to the last 18 years. A chosen date becomes a millisecond timestamp kept in
 * tempbabyBirth and is shown as yyyy-MM-dd text. The code keeps the two gender buttons mutually
 * exclusive by hand.
 */
package com.dalroria.android.widget.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.babyinfo.BabyInfoUtils;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.yc.sdk.widget.dialog.util.DialogParams;
import com.dalroria.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChildBabyDialog extends ChildBaseDialog {
    private static transient IpChange $ipChange;

    private TextView birthTv;
    private EditText nameEdit;

    private TextView maleLabel;
    private TextView femaleLabel;
    private CompoundButton maleButton;
    private CompoundButton femaleButton;
    private BabyInfo babyInfo;
    /**
     * Pending birth as a millisecond timestamp string; once set, it wins over babyInfo.birth when
     * the picker is seeded.
     */
    private String tempbabyBirth;

    /**
     * Both listeners are field initializers, so they exist before findView attaches them.
     */
    private View.OnClickListener maleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectBoy();
        }
    };
    private View.OnClickListener femaleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectGirl();
        }
    };

    protected ChildBabyDialog(Context context, DialogParams config) {
        super(context, config);
    }

    /**
     * Sets both buttons each time, so a click on one unchecks the other and only the boy button
     * stays checked.
     */
    private void selectBoy() {
        if(!AndroidInstantRuntime.support($ipChange,"26721")) {
            maleButton.setChecked(true);
            femaleButton.setChecked(false);
        }
        else $ipChange.ipc$dispatch("26721",new Object[]{this});
    }

    private void selectGirl() {
        if(!AndroidInstantRuntime.support($ipChange,"26723")) {
            maleButton.setChecked(false);
            femaleButton.setChecked(true);
        }
        else $ipChange.ipc$dispatch("26723",new Object[]{this});
    }

    @Override
    protected void bindContentViews() {
        // Order matters: loadBabyInfo writes into the views that findView looks up, and it also
        // creates mCalendar and mDateFormat, which the picker needs.
        if (!AndroidInstantRuntime.support($ipChange, "26705")) {
            findView();
            bindNameFocusListener();
            loadBabyInfo();
        } else {
            $ipChange.ipc$dispatch("26705", new Object[]{this});
        }
    }

    /**
     * Created in loadBabyInfo and reused each time the picker opens, so it keeps the last picked
     * or seeded date between openings.
     */
    private Calendar mCalendar;
    private SimpleDateFormat mDateFormat;

    private String getDateStr(int mYear, int mMonth, int mDay) {
        if(!AndroidInstantRuntime.support($ipChange,"26715")) {
            // DatePicker months count from 0, so 1 is added: month 2 and day 5 give "-03-05" after
            // the year, each part zero-padded to two digits to match mDateFormat.
            int showMonth = mMonth + 1;
            StringBuffer dateStr = new StringBuffer();
            dateStr.append(mYear);
            dateStr.append("-");
            if (showMonth < 10) {
                dateStr.append("0");
            }
            dateStr.append(showMonth);
            dateStr.append("-");
            if (mDay < 10) {
                dateStr.append("0");
            }
            dateStr.append(mDay);
            return dateStr.toString();
        }
        else return (String) $ipChange.ipc$dispatch("26715",new Object[]{this,mYear,mMonth,mDay});
    }

    private Date getDateObject(String dataStr) {
        if(!AndroidInstantRuntime.support($ipChange,"26713")) {
            Date mDate = null;
            try {
                // Parses in the default time zone, which gives local midnight of that day. On a
                // ParseException the trace is printed and null is returned.
                mDate = mDateFormat.parse(dataStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return mDate;
        }
        else return (Date) $ipChange.ipc$dispatch("26713",new Object[]{this,dataStr});
    }

    private void showCustomDatePicker() {
        if(!AndroidInstantRuntime.support($ipChange,"26724")) {
            // tempbabyBirth is preferred over the cached birth. A value that is not a number is
            // ignored, and the calendar keeps whatever date it already held.
            if (!TextUtils.isEmpty(tempbabyBirth) || (babyInfo != null && !TextUtils.isEmpty(babyInfo.birth))) {
                try {
                    long time = Long.parseLong(!TextUtils.isEmpty(tempbabyBirth) ? tempbabyBirth : babyInfo.birth);
                    mCalendar.setTimeInMillis(time);
                } catch (Exception e) {

                }
            }

            DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    if(!AndroidInstantRuntime.support($ipChange,"26694")) {
                        // The date goes through text and mDateFormat, so the stored timestamp is
                        // local midnight of the chosen day and not the current time of day.
                        String dataStr = getDateStr(year, month, dayOfMonth);
                        Date mDate = getDateObject(dataStr);
                        mCalendar.setTime(mDate);
                        tempbabyBirth = "" + mCalendar.getTimeInMillis();
                        // A timestamp later than now is clamped to now, and the shown text and the
                        // calendar are reset to match.
                        if (Long.parseLong(tempbabyBirth) > System.currentTimeMillis()) {
                            tempbabyBirth = String.valueOf(System.currentTimeMillis());
                            dataStr = BabyInfoUtils.formatTimestamp("yyyy-MM-dd", tempbabyBirth);
                            mCalendar.setTimeInMillis(System.currentTimeMillis());
                        }
                        birthTv.setText(dataStr);
                    }
                    else $ipChange.ipc$dispatch("26694",new Object[]{this,view,year,month,dayOfMonth});
                }
            }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
            dialog.setTitle("");
            /**
             * 设置DatePicker的开始时间（18年前）和结束时间（今天）
             */
            try {
                Date mToday = new Date();
                Calendar cl = Calendar.getInstance();
                cl.setTime(mToday);
                // 18 years before today; the before check means setMinDate only ever gets a bound
                // earlier than the max set below.
                cl.add(Calendar.YEAR, -18);
                if (cl.getTime().before(mToday)) {
                    dialog.getDatePicker().setMinDate(cl.getTime().getTime());
                }
                dialog.getDatePicker().setMaxDate(mToday.getTime());
            } catch (Exception e) {
                // A failure setting either bound is only printed, and the picker is still shown
                // without it.
                e.printStackTrace();
            }
            // The picker copies the immersive flags of the activity the dialog was built for.
            DialogDisplay.showImmersive(dialog, getActivity());
        }
        else $ipChange.ipc$dispatch("26724",new Object[]{this});
    }

    private Activity getActivity() {
        if(!AndroidInstantRuntime.support($ipChange,"26710")) {
            // Reads the activity from the inherited config.
            return config.activity;
        }
        else return (Activity) $ipChange.ipc$dispatch("26710",new Object[]{this});
    }

    private void loadBabyInfo() {
        if(!AndroidInstantRuntime.support($ipChange,"26718")) {
            // Every view update below needs a cached BabyInfo; without one, the fields keep their
            // layout defaults.
            babyInfo = SdkServiceLocator.getBabyInfo().getCache();
            if (babyInfo != null) {
                if (!TextUtils.isEmpty(babyInfo.name)) {
                    nameEdit.setText(babyInfo.name);
                }
                // getBirth supplies the shown text, while the raw birth field is what the picker
                // parses as a timestamp.
                birthTv.setText(babyInfo.getBirth());

                if (babyInfo.isBoy()) {
                    selectBoy();
                } else if (babyInfo.isGirl()) {
                    selectGirl();
                } else {
                    clearGenderSelection();
                }
            }
            // Replaces any pending pick from an earlier binding with the cached birth, or with
            // null when there is no cache.
            tempbabyBirth = babyInfo != null ? babyInfo.birth : null;
            mCalendar = Calendar.getInstance();
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        else $ipChange.ipc$dispatch("26718",new Object[]{this});
    }

    private void findView() {
        if(!AndroidInstantRuntime.support($ipChange,"26709")) {
            birthTv = (TextView) findViewById(R.id.baby_birth);
            nameEdit = (EditText) findViewById(R.id.baby_edit);
            // Each gender's radio button is both its label and its button.
            maleButton = (CompoundButton) findViewById(R.id.radio_boy);
            femaleButton = (CompoundButton) findViewById(R.id.radio_girl);
            maleLabel = maleButton;
            femaleLabel = femaleButton;

            // Label and button are the same view, so the second setOnClickListener on each one
            // replaces the first with the same listener.
            maleLabel.setOnClickListener(maleClickListener);
            maleButton.setOnClickListener(maleClickListener);
            femaleButton.setOnClickListener(femaleClickListener);
            femaleLabel.setOnClickListener(femaleClickListener);

            // Opening the picker relies on mCalendar and mDateFormat, which loadBabyInfo creates
            // after this listener is set.
            birthTv.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if(!AndroidInstantRuntime.support($ipChange,"26754")) {
                        showCustomDatePicker();
                    }
                    else $ipChange.ipc$dispatch("26754",new Object[]{this,v});
                }
            });
        }
        else $ipChange.ipc$dispatch("26709",new Object[]{this});
    }

    private void bindNameFocusListener() {
        if(!AndroidInstantRuntime.support($ipChange,"26707")) {
            nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!AndroidInstantRuntime.support($ipChange,"26753")) {
                        // Clears FLAG_ALT_FOCUSABLE_IM when the name field gains focus, so the
                        // dialog window can use the input method for typing; the flag is not set
                        // again when focus leaves.
                        if (hasFocus)
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    }
                    else $ipChange.ipc$dispatch("26753",new Object[]{this,v,hasFocus});
                }
            });

        }
        else $ipChange.ipc$dispatch("26707",new Object[]{this});
    }

    /**
     * Used when the cached baby has neither gender, leaving both buttons unchecked.
     */
    private void clearGenderSelection() {
        if(!AndroidInstantRuntime.support($ipChange,"26736")) {
            maleButton.setChecked(false);
            femaleButton.setChecked(false);
        }
        else $ipChange.ipc$dispatch("26736",new Object[]{this});
    }

    @Override
    protected int getContentResId() {
        if(!AndroidInstantRuntime.support($ipChange,"26711")) {
            // The layout must contain baby_birth, baby_edit, radio_boy and radio_girl for
            // findView.
            return R.layout.baby_dialog;
        }
        else return (Integer) $ipChange.ipc$dispatch("26711",new Object[]{this});
    }
}
