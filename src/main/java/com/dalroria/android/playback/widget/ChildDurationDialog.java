/*
 * Dialog that lets the user pick a single limit and a daily limit by stepping through cyclic
 * option lists. On creation it copies the current limits from ChildDurationManager into a
 * DurationLimit working copy. It then builds each list as a label order plus a label-to-value map
 * whose first entry maps to 0. Each step writes the chosen value into the working copy, clears
 * limits of conflicting kinds, rebuilds both lists, pushes the four values back to
 * ChildDurationManager and notifies the callback. Dismissing reports the final positions and
 * labels as click events.
 */
package com.dalroria.android.playback.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.widget.ChildPlayerMoreWidget;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.ChildUTUtils;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.dialog.ChildCompatDialog;
import com.dalroria.android.R;
import com.dalroria.android.limit.ChildDurationManager;
import com.dalroria.android.parent.manager.duration.DurationLimit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildDurationDialog extends ChildCompatDialog implements View.OnClickListener {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Maps each label to a numeric value for the daily selector; the first label maps to 0, which
     * clears the daily limits.
     */
    private Map<String, Long> dayDurationMap = new HashMap();
    /**
     * Gives the display and cycling order of the daily options; dayIndex points into it.
     */
    private List<String> dayDurationLabels = new ArrayList();
    private Map<String, Long> singleDurationMap = new HashMap();
    private List<String> singleDurationLabels = new ArrayList();
    private ImageView backgroundImage;
    private ImageView closeButton;
    private ChildTextView titleText;
    private ChildTextView singleTitle;
    private ImageView singleLessButton;
    private ChildTextView singleText;
    private ImageView singlePlusButton;
    private ChildTextView dayTitle;
    private ImageView dayLessButton;
    private ChildTextView dayText;
    private ImageView dayPlusButton;
    /**
     * Position in singleDurationLabels; set from the config text in updateSingleDurationOptions
     * and moved with wraparound by the buttons.
     */
    private int singleIndex;
    private int dayIndex;
    /**
     * Working copy of the limits; changes reach ChildDurationManager only through
     * reportDurationInfo.
     */
    private DurationLimit durationConfig;
    private ChildPlayerMoreWidget.DurationChangeCallback durationChangeCallback;
    private Context mContext;

    public ChildDurationDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void setDurationChangeCallback(ChildPlayerMoreWidget.DurationChangeCallback durationChangeCallback) {
        if (AndroidInstantRuntime.support($ipChange, "22916")) {
            $ipChange.ipc$dispatch("22916", new Object[]{this, durationChangeCallback});
            return;
        }
        this.durationChangeCallback = durationChangeCallback;
    }

    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "22908")) {
            $ipChange.ipc$dispatch("22908", new Object[]{this, savedInstanceState});
            return;
        }
        // The layout must be set before init looks up views. The transparent window background
        // leaves only the layout's own drawing visible.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_duration_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        init();
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "22894")) {
            $ipChange.ipc$dispatch("22894", new Object[]{this});
            return;
        }
        backgroundImage = (ImageView) findViewById(R.id.iv_dialog_bg);
        closeButton = (ImageView) findViewById(R.id.iv_dialog_close);
        titleText = (ChildTextView) findViewById(R.id.tv_dialog_title);
        singleTitle = (ChildTextView) findViewById(R.id.tvSingleTitle);
        singleLessButton = (ImageView) findViewById(R.id.ivSingleLess);
        singleText = (ChildTextView) findViewById(R.id.tvSingleText);
        singlePlusButton = (ImageView) findViewById(R.id.ivSinglePlus);
        dayTitle = (ChildTextView) findViewById(R.id.tvDayTitle);
        dayLessButton = (ImageView) findViewById(R.id.ivDayLess);
        dayText = (ChildTextView) findViewById(R.id.tvDayText);
        dayPlusButton = (ImageView) findViewById(R.id.ivDayPlus);
        // Must run before updateData, which reads durationConfig to build both lists.
        initDurationConfig();
        closeButton.setOnClickListener(this);
        singleLessButton.setOnClickListener(this);
        singlePlusButton.setOnClickListener(this);
        dayLessButton.setOnClickListener(this);
        dayPlusButton.setOnClickListener(this);
        this.setOnDismissListener(new OnDismissListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            public void onDismiss(DialogInterface dialog) {
                if (AndroidInstantRuntime.support($ipChange, "23004")) {
                    $ipChange.ipc$dispatch("23004", new Object[]{this, dialog});
                    return;
                }
                // Sends the index as the timelength value and the label text as the tail of the
                // spm, once per selector, single first, then daily.
                ChildDurationDialog.this.trackDurationClick(String.valueOf(singleIndex),singleDurationLabels.get(singleIndex),true);
                ChildDurationDialog.this.trackDurationClick(String.valueOf(dayIndex),dayDurationLabels.get(dayIndex),false);
            }
        });
        updateData();
    }

    private void updateData() {
        if (AndroidInstantRuntime.support($ipChange, "22921")) {
            $ipChange.ipc$dispatch("22921", new Object[]{this});
            return;
        }
        // The day list's contents depend on the current single limit, which is why every change
        // calls updateData to rebuild both lists.
        updateDayDurationOptions();
        updateSingleDurationOptions();
        // The texts come from the config rather than from the lists, so they show the stored limit
        // even when no label matches it.
        dayText.setText(durationConfig.dailyDurationText());
        singleText.setText(durationConfig.singleDurationText());
    }

    private void initDurationConfig() {
        if (AndroidInstantRuntime.support($ipChange, "22903")) {
            $ipChange.ipc$dispatch("22903", new Object[]{this});
            return;
        }
        // Copies the four limits from the manager's config, so edits in this dialog act on a
        // separate object until they are reported.
        durationConfig = new DurationLimit();
        ChildDurationManager.getInstance().getLocalDurationConfig();
        durationConfig.setSingleDuration(ChildDurationManager.getInstance().getConfig().getSingleDurationLimit());
        durationConfig.setDailyDuration(ChildDurationManager.getInstance().getConfig().getDailyDurationLimit());
        durationConfig.setDailyNum(ChildDurationManager.getInstance().getConfig().getDailyNumLimit());
        durationConfig.setSingleNum(ChildDurationManager.getInstance().getConfig().getSingleNumLimit());
    }

    private void updateDayDurationOptions() {
        if (AndroidInstantRuntime.support($ipChange, "22896")) {
            $ipChange.ipc$dispatch("22896", new Object[]{this});
            return;
        }
        String[] durations = durationConfig.dailyDurationLabels();
        Long[] durationOptions = durationConfig.dailyDurationOptions();
        Integer[] epsiodeOptions = durationConfig.dailyEpisodeOptions();
        String[] episodeLables = durationConfig.episodeLabels(epsiodeOptions);
        dayDurationMap.clear();
        dayDurationLabels.clear();
        dayDurationMap.put("\u4e0d\u9650\u5236", 0L);
        dayDurationLabels.add("\u4e0d\u9650\u5236");
        // When a single limit is set, the daily list offers only options of the same kind:
        // durations if a single duration is set, otherwise episode counts. With no single limit
        // both kinds are offered, counts first.
        if (durationConfig.getSingleDuration() > 0 || durationConfig.getSingleNum() > 0) {
            if (durationConfig.getSingleDuration() > 0) {
                for (int i = 0; i < durations.length; i++) {
                    dayDurationLabels.add(durations[i]);
                    dayDurationMap.put(durations[i], durationOptions[i]);
                }
            } else if (durationConfig.getSingleNum() > 0) {
                for (int i = 0; i < episodeLables.length; i++) {
                    dayDurationLabels.add(episodeLables[i]);
                    dayDurationMap.put(episodeLables[i], (long) epsiodeOptions[i]);
                }
            }
        } else {
            for (int i = 0; i < episodeLables.length; i++) {
                dayDurationLabels.add(episodeLables[i]);
                dayDurationMap.put(episodeLables[i], (long) epsiodeOptions[i]);
            }
            for (int i = 0; i < durations.length; i++) {
                dayDurationLabels.add(durations[i]);
                dayDurationMap.put(durations[i], durationOptions[i]);
            }
        }

        // There is no break, so the last matching label wins; if none matches, dayIndex keeps its
        // previous value.
        for (int i = 0; i < dayDurationLabels.size(); i++) {
            if (durationConfig.dailyDurationText().equals(dayDurationLabels.get(i))) {
                dayIndex = i;
            }
        }
    }

    private void updateSingleDurationOptions() {
        if (AndroidInstantRuntime.support($ipChange, "22899")) {
            $ipChange.ipc$dispatch("22899", new Object[]{this});
            return;
        }
        String[] durations = durationConfig.singleDurationLabels();
        Long[] durationOptions = durationConfig.singleDurationOptions();
        Integer[] epsiodeOptions = durationConfig.singleEpisodeOptions();
        String[] episodeLables = durationConfig.episodeLabels(epsiodeOptions);
        singleDurationMap.clear();
        singleDurationLabels.clear();
        // Unlike the daily list, the single list always offers counts and then durations, whatever
        // the daily setting.
        singleDurationLabels.add("\u4e0d\u9650\u5236");
        singleDurationMap.put("\u4e0d\u9650\u5236", 0L);
        for (int i = 0; i < episodeLables.length; i++) {
            singleDurationLabels.add(episodeLables[i]);
            singleDurationMap.put(episodeLables[i], (long) epsiodeOptions[i]);
        }
        for (int i = 0; i < durations.length; i++) {
            singleDurationLabels.add(durations[i]);
            singleDurationMap.put(durations[i], durationOptions[i]);
        }
        for (int i = 0; i < singleDurationLabels.size(); i++) {
            if (durationConfig.singleDurationText().equals(singleDurationLabels.get(i))) {
                singleIndex = i;
            }
        }
    }

    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "22905")) {
            $ipChange.ipc$dispatch("22905", new Object[]{this, v});
            return;
        }
        // The minus and plus buttons wrap around: with 5 labels, minus at 0 goes to 4 and plus at
        // 4 goes to 0.
        switch (v.getId()) {
            case R.id.iv_dialog_close:
                dismiss();
                break;
            case R.id.ivSingleLess:
                singleIndex--;
                if (singleIndex < 0) {
                    singleIndex = singleDurationLabels.size() - 1;
                }
                onSingleDurationChanged();
                break;
            case R.id.ivSinglePlus:
                singleIndex++;
                if (singleIndex >= singleDurationLabels.size()) {
                    singleIndex = 0;
                }
                onSingleDurationChanged();
                break;
            case R.id.ivDayLess:
                dayIndex--;
                if (dayIndex < 0) {
                    dayIndex = dayDurationLabels.size() - 1;
                }
                onDayDurationChanged();
                break;
            case R.id.ivDayPlus:
                dayIndex++;
                if (dayIndex >= dayDurationLabels.size()) {
                    dayIndex = 0;
                }
                onDayDurationChanged();
                break;
        }
    }

    private void onSingleDurationChanged() {
        if (AndroidInstantRuntime.support($ipChange, "22918")) {
            $ipChange.ipc$dispatch("22918", new Object[]{this});
            return;
        }
        // updateData later replaces this text with the config's own text for the new limit.
        singleText.setText(singleDurationLabels.get(singleIndex));
        long value = singleDurationMap.get(singleDurationLabels.get(singleIndex));
        // The value decides the kind: 0 clears both single limits, 1 to 6 is stored as a count,
        // and anything larger as a duration.
        if (value == 0) {
            durationConfig.setSingleNum(0);
            durationConfig.setSingleDuration(0);
        } else if (value > 0 && value <= 6) {
            durationConfig.setDailyDuration(0);
            durationConfig.setDailyNum(0);
            durationConfig.setSingleDuration(0);
            durationConfig.setSingleNum(value);
        } else {
            // A single duration likewise clears both daily limits and the single count.
            durationConfig.setDailyNum(0);
            durationConfig.setDailyDuration(0);
            durationConfig.setSingleNum(0);
            durationConfig.setSingleDuration(value);
        }

        // Order matters: the lists and indices are rebuilt from the new config before it is
        // reported and before the callback fires.
        updateData();
        reportDurationInfo();
        if (durationChangeCallback != null) {
            durationChangeCallback.onChange();
        }

    }

    private void onDayDurationChanged() {
        if (AndroidInstantRuntime.support($ipChange, "22913")) {
            $ipChange.ipc$dispatch("22913", new Object[]{this});
            return;
        }
        dayText.setText(dayDurationLabels.get(dayIndex));
        long value = dayDurationMap.get(dayDurationLabels.get(dayIndex));
        // 0 clears only the daily limits and leaves any single limit in place.
        if (value == 0) {
            durationConfig.setDailyDuration(0);
            durationConfig.setDailyNum(0);
        } else if (value > 0 && value <= 6) {
            durationConfig.setDailyDuration(0);
            durationConfig.setSingleDuration(0);
            durationConfig.setDailyNum(value);
        } else {
            // A daily duration clears both counts and keeps singleDuration.
            durationConfig.setDailyNum(0);
            durationConfig.setSingleNum(0);
            durationConfig.setDailyDuration(value);
        }

        updateData();
        reportDurationInfo();
        if (durationChangeCallback != null) {
            durationChangeCallback.onChange();
        }
    }

    private void reportDurationInfo() {
        if (AndroidInstantRuntime.support($ipChange, "22919")) {
            $ipChange.ipc$dispatch("22919", new Object[]{this});
            return;
        }
        // Every value is sent as a string; for example, dailyNum 3 is sent as "3".
        JSONObject jsonDuration = new JSONObject();
        jsonDuration.put("dailyDuration", String.valueOf(durationConfig.getDailyDuration()));
        jsonDuration.put("dailyNum", String.valueOf(durationConfig.getDailyNum()));
        jsonDuration.put("singleDuration", String.valueOf(durationConfig.getSingleDuration()));
        jsonDuration.put("singleNum", String.valueOf(durationConfig.getSingleNum()));
        ChildDurationManager.getInstance().updatePlayDurationInfo(jsonDuration);
    }

    /**
     * 每日播放时长,每一集播放时长UT埋点
     * @param timeLength
     * @param spm
     * @param isSingle
     */
    private void trackDurationClick(String timeLength,String spm,boolean isSingle) {
        if (AndroidInstantRuntime.support($ipChange, "22910")) {
            $ipChange.ipc$dispatch("22910", new Object[]{this, timeLength, spm, isSingle});
            return;
        }
        // Uses the daily code and event name by default; isSingle switches both to the single
        // pair.
        String spmCode = "clock_alldaytime";
        String spmContent = "click_clock_everyday";
        if (isSingle) {
            spmCode = "clock_singletime";
            spmContent = "click_clock_eachtime";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("timelength", timeLength);
        // The spm is built from the site prefix, the page name, the code and finally the label
        // text passed in as spm.
        params.put("spm", IUTBase.SITE + "Page_Xkid_Playdetail." + spmCode + "." + spm);
        ChildUTUtils.utControlClick("Page_Xkid_Playdetail", spmContent,params);
    }
}
