/*
 * Drives the two duration rows of a parental settings screen: each row shows the current daily or
 * per-session limit and opens a single-choice dialog to change it. loadData copies the stored
 * limits from ChildDurationManager into a fresh DurationLimit and shows its texts; it runs from
 * initViews and again whenever a config-synced event arrives. showSingleDialog and showDailyDialog
 * gather options and labels from DurationLimit and pass them to showChoiceDialog. Its click
 * handler rewrites the limit fields, refreshes both rows, saves all four values back through
 * ChildDurationManager and logs a tracking event. findViews must run before initViews, since the
 * listeners and loadData use the row views.
 */
package com.dalroria.android.parent.manager.duration;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.dalroria.android.R;
import com.dalroria.android.limit.ChildDurationManager;
import com.dalroria.android.parent.manager.BaseItemHolder;
import com.dalroria.android.parent.settting.base.SettingItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DurationSettingHolder extends BaseItemHolder {
    private static transient IpChange $ipChange;
    /**
     * Rebuilt on every loadData; between reloads, dialog clicks edit this instance in place.
     */
    private DurationLimit limitConfig;
    private SettingItemView dailyItem;
    private SettingItemView singleItem;

    public DurationSettingHolder(int i, View view, ChildBaseFragment childBaseFragment) {
        super(childBaseFragment, view, i);
    }

    @Override
    public void loadData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29674")) {
            change.ipc$dispatch("29674", new Object[]{this});
            return;
        }
        this.limitConfig = new DurationLimit();
        // Called ahead of reading getConfig(); its return value is not used here.
        ChildDurationManager.getInstance().getLocalDurationConfig();
        // The single duration is set while dailyDuration is still 0 on the fresh instance. The
        // rounding in setSingleDuration therefore changes nothing, and the stored daily value is
        // applied unchanged on the next line.
        this.limitConfig.setSingleDuration(ChildDurationManager.getInstance().getConfig().getSingleDurationLimit());
        this.limitConfig.setDailyDuration(ChildDurationManager.getInstance().getConfig().getDailyDurationLimit());
        this.limitConfig.setDailyNum(ChildDurationManager.getInstance().getConfig().getDailyNumLimit());
        this.limitConfig.setSingleNum(ChildDurationManager.getInstance().getConfig().getSingleNumLimit());
        // The row texts set here are later matched against dialog labels to preselect the current
        // choice.
        this.dailyItem.setRight(this.limitConfig.dailyDurationText());
        this.singleItem.setRight(this.limitConfig.singleDurationText());
    }

    /**
     * Delivered on the main thread, so the reload can update the row views directly.
     */
    @Subscribe(eventType = {"kubus://child/limit/config_synced"}, threadMode = ThreadMode.MAIN)
    public void onLimitConfigUpdated(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29679")) {
            change.ipc$dispatch("29679", new Object[]{this, event});
            return;
        }
        loadData();
    }

    @Override
    protected void findViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29669")) {
            change.ipc$dispatch("29669", new Object[]{this});
            return;
        }
        this.dailyItem = (SettingItemView) findById(R.id.parent_manager_duration_day);
        this.singleItem = (SettingItemView) findById(R.id.parent_manager_duration_single);
    }

    @Override
    protected void initViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29671")) {
            change.ipc$dispatch("29671", new Object[]{this});
            return;
        }
        this.dailyItem.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "29659")) {
                    change.ipc$dispatch("29659", new Object[]{this, view});
                    return;
                }
                DurationSettingHolder.this.showDailyDialog();
            }
        });
        this.singleItem.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "29663")) {
                    change.ipc$dispatch("29663", new Object[]{this, view});
                    return;
                }
                DurationSettingHolder.this.showSingleDialog();
            }
        });
        // Runs after both listeners are attached, so the rows show stored values as soon as the
        // views are set up.
        loadData();
    }

    private void showSingleDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29668")) {
            change.ipc$dispatch("29668", new Object[]{this});
            return;
        }
        String[] singleDurationLabels = this.limitConfig.singleDurationLabels();
        Long[] singleDurationOptions = this.limitConfig.singleDurationOptions();
        Integer[] singleEpisodeOptions = this.limitConfig.singleEpisodeOptions();
        // Passing true sends this dialog down the first branch of showChoiceDialog, so it lists
        // every episode and duration choice whatever the daily limits are.
        showChoiceDialog(singleDurationLabels, singleDurationOptions, singleEpisodeOptions, this.limitConfig.episodeLabels(singleEpisodeOptions), true);
    }

    private void showDailyDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29667")) {
            change.ipc$dispatch("29667", new Object[]{this});
            return;
        }
        String[] dailyDurationLabels = this.limitConfig.dailyDurationLabels();
        Long[] dailyDurationOptions = this.limitConfig.dailyDurationOptions();
        Integer[] dailyEpisodeOptions = this.limitConfig.dailyEpisodeOptions();
        // The daily options are already filtered against the per-session limit, so only multiples
        // of it reach the dialog.
        showChoiceDialog(dailyDurationLabels, dailyDurationOptions, dailyEpisodeOptions, this.limitConfig.episodeLabels(dailyEpisodeOptions), false);
    }

    /**
     * Builds the dialog list and a label-to-value map from parallel arrays: durationLabels must
     * line up with durations, and episodeLabels with episodeCounts. The first entry is always the
     * "不限制" label mapped to 0.
     */
    private void showChoiceDialog(String[] durationLabels, Long[] durations, Integer[] episodeCounts, String[] episodeLabels, boolean single) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29680")) {
            change.ipc$dispatch("29680", new Object[]{this, durationLabels, durations, episodeCounts, episodeLabels, single});
            return;
        }
        final List labels = new ArrayList();
        final Map valueMap = new HashMap();
        labels.add("不限制");
        valueMap.put("不限制", 0L);
        // The per-session dialog, or the daily one when no per-session limit is set, gets episode
        // counts followed by durations. Once a per-session duration is set, the daily dialog
        // offers only durations; once a per-session count is set, it offers only episode counts,
        // so the daily limit stays the same kind as the per-session one.
        if (single || !(this.limitConfig.getSingleDuration() > 0 || this.limitConfig.getSingleNum() > 0)) {
            for (int i = 0; i < episodeLabels.length; i++) {
                labels.add(episodeLabels[i]);
                valueMap.put(episodeLabels[i], Long.valueOf(episodeCounts[i].longValue()));
            }
            for (int i = 0; i < durationLabels.length; i++) {
                labels.add(durationLabels[i]);
                valueMap.put(durationLabels[i], durations[i]);
            }
        } else if (this.limitConfig.getSingleDuration() > 0) {
            for (int i = 0; i < durationLabels.length; i++) {
                labels.add(durationLabels[i]);
                valueMap.put(durationLabels[i], durations[i]);
            }
        } else if (this.limitConfig.getSingleNum() > 0) {
            for (int i = 0; i < episodeLabels.length; i++) {
                labels.add(episodeLabels[i]);
                valueMap.put(episodeLabels[i], Long.valueOf(episodeCounts[i].longValue()));
            }
        }
        // Preselects the entry whose label equals the row's current text. A text that is not in
        // the list gives -1, which falls back to the first, no-limit entry.
        int checkedIndex = single ? labels.indexOf(this.singleItem.getRightText()) : labels.indexOf(this.dailyItem.getRightText());
        if (checkedIndex < 0) {
            checkedIndex = 0;
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setSingleChoiceItems((CharSequence[]) labels.toArray(new String[0]), checkedIndex, new DialogInterface.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "29720")) {
                    change.ipc$dispatch("29720", new Object[]{this, dialogInterface, which});
                    return;
                }
                dialogInterface.dismiss();
                long longValue = ((Long) valueMap.get(labels.get(which))).longValue();
                // Values up to 6 are episode counts, larger values are durations in seconds
                if (longValue <= 6) {
                    // 0 is the no-limit entry. It clears the daily limits, and in the per-session
                    // dialog the per-session limits as well; the daily no-limit choice leaves
                    // per-session limits untouched.
                    if (longValue == 0) {
                        DurationSettingHolder.this.limitConfig.setDailyDuration(0);
                        DurationSettingHolder.this.limitConfig.setDailyNum(0);
                        if (single) {
                            DurationSettingHolder.this.limitConfig.setSingleNum(0);
                            DurationSettingHolder.this.limitConfig.setSingleDuration(0);
                        }
                    } else {
                        // An episode count clears both durations so that only count limits remain.
                        // A daily count keeps any per-session count, which dailyEpisodeOptions has
                        // already made a divisor of it.
                        DurationSettingHolder.this.limitConfig.setSingleDuration(0);
                        DurationSettingHolder.this.limitConfig.setDailyDuration(0);
                        if (single) {
                            DurationSettingHolder.this.limitConfig.setDailyNum(0);
                            DurationSettingHolder.this.limitConfig.setSingleNum(longValue);
                        } else {
                            DurationSettingHolder.this.limitConfig.setDailyNum(longValue);
                        }
                    }
                } else {
                    // A duration clears both counts. In the per-session dialog the daily duration
                    // is zeroed first, so setSingleDuration's rounding leaves it at 0 rather than
                    // a rounded old value. The daily dialog keeps the per-session duration.
                    DurationSettingHolder.this.limitConfig.setDailyNum(0);
                    DurationSettingHolder.this.limitConfig.setSingleNum(0);
                    if (single) {
                        DurationSettingHolder.this.limitConfig.setDailyDuration(0);
                        DurationSettingHolder.this.limitConfig.setSingleDuration(longValue);
                    } else {
                        DurationSettingHolder.this.limitConfig.setDailyDuration(longValue);
                    }
                }
                // Rows are refreshed before saving and tracking, so the tracked timelength is the
                // updated text. which is the list position, so 0 is the no-limit entry.
                DurationSettingHolder.this.updateUI();
                DurationSettingHolder.this.savePlayDurationInfo();
                if (single) {
                    Map singleArgs = new HashMap();
                    singleArgs.put("timelength", DurationSettingHolder.this.limitConfig.singleDurationText());
                    DurationSettingHolder.this.trackEventWithArgs("click_clock_eachtime", "clock_singletime", which + "", singleArgs);
                    return;
                }
                Map dailyArgs = new HashMap();
                dailyArgs.put("timelength", DurationSettingHolder.this.limitConfig.dailyDurationText());
                DurationSettingHolder.this.trackEventWithArgs("click_clock_everyday", "clock_alldaytime", which + "", dailyArgs);
            }
        }).create();
        // The dialog is shown only when the host activity is a ChildBaseActivity; otherwise it is
        // created but never displayed, and no choice can be applied.
        if (getActivity() instanceof ChildBaseActivity) {
            ((ChildBaseActivity) getActivity()).showFullscreenDialog(dialog);
        }
    }

    private void updateUI() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29685")) {
            change.ipc$dispatch("29685", new Object[]{this});
            return;
        }
        this.singleItem.setRight(this.limitConfig.singleDurationText());
        this.dailyItem.setRight(this.limitConfig.dailyDurationText());
    }

    /**
     * Sends all four fields, each as a decimal string, so zeroed limits are saved explicitly
     * rather than left out.
     */
    private void savePlayDurationInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29684")) {
            change.ipc$dispatch("29684", new Object[]{this});
            return;
        }
        JSONObject json = new JSONObject();
        json.put("dailyDuration", String.valueOf(this.limitConfig.getDailyDuration()));
        json.put("dailyNum", String.valueOf(this.limitConfig.getDailyNum()));
        json.put("singleDuration", String.valueOf(this.limitConfig.getSingleDuration()));
        json.put("singleNum", String.valueOf(this.limitConfig.getSingleNum()));
        ChildDurationManager.getInstance().updatePlayDurationInfo(json);
    }

    /**
     * Nothing is read from data here; the rows get their values from loadData instead.
     */
    @Override
    protected void bindData(Object data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29677")) {
            change.ipc$dispatch("29677", new Object[]{this, data});
        }
    }
}
