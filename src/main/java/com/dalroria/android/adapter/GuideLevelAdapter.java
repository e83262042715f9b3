/*
 * Fills a fixed grid of four guide cells from one LearnLevel. setLearnLevel stores the level and
 * rebinds every cell. Each bind hands the position and the stored level to
 * MapGuideViewHolder.bind, which parses the level's detail JSON into a LearnLevelExt and shows the
 * key/value pair numbered position + 1. When there is no level or no detail, the cells fall back
 * to page labels.
 */
package com.dalroria.android.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.learn.LearnLevel;
import com.yc.sdk.business.learn.LearnLevelExt;
import com.dalroria.android.R;

public class GuideLevelAdapter extends RecyclerView.Adapter {
    private static transient IpChange $ipChange;

    private LearnLevel learnLevel;

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createHolder only ever builds MapGuideViewHolder.
        bindHolder((MapGuideViewHolder) viewHolder, i);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @NonNull
    public MapGuideViewHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23174")) {
            return (MapGuideViewHolder) ipChange.ipc$dispatch("23174", new Object[]{this, viewGroup, Integer.valueOf(i)});
        }
        return new MapGuideViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.child_banner_map_rv_item, viewGroup, false));
    }

    public void bindHolder(@NonNull MapGuideViewHolder mapGuideViewHolder, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23169")) {
            ipChange.ipc$dispatch("23169", new Object[]{this, mapGuideViewHolder, Integer.valueOf(i)});
            return;
        }
        // learnLevel is still null if setLearnLevel has not run yet; bind handles that case with
        // its page-label fallback.
        mapGuideViewHolder.bind(i, this.learnLevel);
    }

    public void setLearnLevel(LearnLevel learnLevel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23178")) {
            ipChange.ipc$dispatch("23178", new Object[]{this, learnLevel2});
            return;
        }
        this.learnLevel = learnLevel2;
        // Rebinds all four cells, because every cell reads a different field of the same level.
        notifyDataSetChanged();
    }

    public int getItemCount() {
        IpChange ipChange = $ipChange;
        // The count is fixed at 4 whatever the level holds, matching the four
        // featureKey/featureValue pairs that bind reads. It does not depend on learnLevel being
        // set.
        return AndroidInstantRuntime.support(ipChange, "23165") ? ((Integer) ipChange.ipc$dispatch("23165", new Object[]{this})).intValue() : 4;
    }

    public static class MapGuideViewHolder extends RecyclerView.ViewHolder {
        private static transient IpChange $ipChange;
        private final TextView descText;
        private final TextView detailText;

        public MapGuideViewHolder(@NonNull View view) {
            super(view);
            this.descText = (TextView) view.findViewById(R.id.map_guide_desc);
            this.detailText = (TextView) view.findViewById(R.id.map_guide_detail);
        }

        public void bind(int i, LearnLevel learnLevel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23144")) {
                ipChange.ipc$dispatch("23144", new Object[]{this, Integer.valueOf(i), learnLevel});
            } else if (learnLevel == null || TextUtils.isEmpty(learnLevel.detail)) {
                // With no level or no detail JSON, the cell shows a 1-based page label. For example, position
                // 0 shows page 1.
                this.detailText.setText("第" + (i + 1) + "页");
            } else {
                // The detail string is parsed on every bind rather than cached, so each of the
                // four cells parses it again.
                LearnLevelExt learnLevelExt = (LearnLevelExt) JSON.toJavaObject(JSON.parseObject(learnLevel.detail), LearnLevelExt.class);
                // A null conversion leaves both text views as they were.
                if (learnLevelExt != null) {
                    // The position selects the numbered pair, from 0 showing
                    // featureKey1/featureValue1 up to 3 showing featureKey4/featureValue4.
                    // getItemCount keeps positions within 0 to 3.
                    if (i == 0) {
                        this.descText.setText(learnLevelExt.featureKey1);
                        this.detailText.setText(learnLevelExt.featureValue1);
                    } else if (i == 1) {
                        this.descText.setText(learnLevelExt.featureKey2);
                        this.detailText.setText(learnLevelExt.featureValue2);
                    } else if (i == 2) {
                        this.descText.setText(learnLevelExt.featureKey3);
                        this.detailText.setText(learnLevelExt.featureValue3);
                    } else if (i == 3) {
                        this.descText.setText(learnLevelExt.featureKey4);
                        this.detailText.setText(learnLevelExt.featureValue4);
                    }
                }
            }
        }
    }
}
