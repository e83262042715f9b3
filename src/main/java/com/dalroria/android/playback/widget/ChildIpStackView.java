/*
 * Shows a stack of up to three rounded image views filled with lesson IP images. The constructors
 * all end in initView, which inflates the layout into this view and rounds each image's corners.
 * setData moves selected entries to the front of a new list, clears all three images and shows one
 * view per entry up to three, filling them in order. It returns the selected entry, or null if
 * there is none.
 */
package com.dalroria.android.playback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.business.learn.LearnCourseLessonIp;
import com.youku.arch.util.UIUtils;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

public class ChildIpStackView extends FrameLayout {

    private TUrlImageView stackView1;
    private TUrlImageView stackView2;
    private TUrlImageView stackView3;

    public ChildIpStackView(@NonNull Context context) {
        this(context, null);
    }

    public ChildIpStackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as the default style attribute, and the next constructor passes -1 as the
        // default style resource, so every constructor reaches the four-argument super call.
        this(context, attrs, -1);
    }

    public ChildIpStackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public ChildIpStackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }


    private void initView() {

        if (AndroidInstantRuntime.support(($ipChange = this.$ipChange), "22877")) {
            $ipChange.ipc$dispatch("22877", new Object[]{this});
            return;
        }
        // Attaches the inflated layout to this view, so the three stack views below can be found
        // as its children.
        LayoutInflater.from(getContext()).inflate(R.layout.child_learn_map_stack_layout, this, true);

        stackView1 = findViewById(R.id.stack_view1);
        // The 8dp radius is converted to pixels once, using the application context, and the same
        // value is applied to all three images.
        int radius = UIUtils.dp2px(AppInfo2.getApplication(), 8.0F);
        UIUtils.setViewRoundedCorner(stackView1, radius);
        stackView2 = findViewById(R.id.stack_view2);
        UIUtils.setViewRoundedCorner(stackView2, radius);
        stackView3 = findViewById(R.id.stack_view3);
        UIUtils.setViewRoundedCorner(stackView3, radius);
    }

    /**
     * A null list returns null and leaves the views untouched. Each selected entry is inserted at
     * index 0, so when several are selected the last one comes first and is the one returned. For
     * example, [A, B(selected), C, D] becomes [B, A, C, D], the views show B, A and C, and the
     * method returns B.
     */
    public LearnCourseLessonIp setData(List<LearnCourseLessonIp> ipList) {

        if (AndroidInstantRuntime.support(($ipChange = this.$ipChange), "22878")) {
            return (LearnCourseLessonIp) $ipChange.ipc$dispatch("22878", new Object[]{this, ipList});
        }

        if (ipList == null) {
            return null;
        }
        LearnCourseLessonIp selectedIp = null;
        int showCount;
        List<LearnCourseLessonIp> reOrderList = new ArrayList<>();// select被置顶了

        for (LearnCourseLessonIp data : ipList) {
            if (data.selected) {
                reOrderList.add(0, data);
                selectedIp = data;
            } else {
                reOrderList.add(data);
            }
        }

        // All three images are cleared first, so no view keeps a URL from an earlier call,
        // including views about to be hidden.
        stackView1.setImageUrl(null);
        stackView2.setImageUrl(null);
        stackView3.setImageUrl(null);
        // Entries beyond the third are dropped, so a list of five still fills just three views.
        showCount = Math.min(reOrderList.size(), 3);
        switch (showCount) {
            // An empty list hides all three views and returns null, since no entry was selected.
            case 0: {
                stackView1.setVisibility(GONE);
                stackView2.setVisibility(GONE);
                stackView3.setVisibility(GONE);
                break;
            }

            case 1: {
                stackView1.setVisibility(VISIBLE);
                stackView2.setVisibility(GONE);
                stackView3.setVisibility(GONE);
                stackView1.setImageUrl(reOrderList.get(0).ipImage);
                break;
            }

            case 2: {
                stackView1.setVisibility(VISIBLE);
                stackView2.setVisibility(VISIBLE);
                stackView3.setVisibility(GONE);
                stackView1.setImageUrl(reOrderList.get(0).ipImage);
                stackView2.setImageUrl(reOrderList.get(1).ipImage);
                break;
            }

            case 3: {
                stackView1.setVisibility(VISIBLE);
                stackView2.setVisibility(VISIBLE);
                stackView3.setVisibility(VISIBLE);
                stackView1.setImageUrl(reOrderList.get(0).ipImage);
                stackView2.setImageUrl(reOrderList.get(1).ipImage);
                stackView3.setImageUrl(reOrderList.get(2).ipImage);
                break;
            }
        }

        return selectedIp;
    }

    private static transient IpChange $ipChange;
}
