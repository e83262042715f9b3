/*
 * Renders the search empty-state card. afterViewCreated must run before bindView: it caches the
 * noData container and the divider line, wraps abnormal_layout in an AbnormalStateView put into
 * its empty state, and hides that view's retry button. bindView then reads a SearchNoDataDto and
 * sets the message, the image and the line's visibility, and applies the widths through
 * updateViewParams. onClick does no local work.
 */
package com.yc.module.common.newsearch.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.module.common.newsearch.dto.SearchNoDataDto;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.widget.AbnormalStateView;

public class SearchNoDataComponent extends ChildBaseViewHolder<SearchComponentEntity<SearchNoDataDto>> implements View.OnClickListener {
    public static int TIPS_GO_YOUKU = 2;
    public static int TIPS_NO_DATA = 1;
    private static transient IpChange $ipChange;
    private AbnormalStateView defaultAbnormalView;
    private View line;
    private View noData;
    /**
     * Keeps the message from the most recent bind that carried a dto.
     */
    private String tipsMsg;

    @Override
    public int itemViewId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20477")) {
            return ((Integer) ipChange.ipc$dispatch("20477", new Object[]{this})).intValue();
        }
        return R.layout.search_no_data_component;
    }

    @Override
    public void afterViewCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20466")) {
            ipChange.ipc$dispatch("20466", new Object[]{this});
            return;
        }
        // This is the same tag that NoMoreContentComponent sets in bindView, but here it is set
        // once per created view.
        setTag("no_spaces");
        this.noData = findById(R.id.noData);
        this.defaultAbnormalView = new AbnormalStateView(this.context, findById(R.id.abnormal_layout));
        this.line = findById(R.id.vLine);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.defaultAbnormalView.getRootView().getLayoutParams();
        // The empty state is entered once, at creation. Later binds change only its text, image
        // and size, not which state it shows.
        this.defaultAbnormalView.showEmptyState();
        // Nothing in this class makes the retry button visible again, so it stays GONE for the
        // life of the holder.
        this.defaultAbnormalView.getRetryButton().setVisibility(View.GONE);
    }

    @Override
    public void bindView(SearchComponentEntity<SearchNoDataDto> searchComponentEntity, CommonAdapter commonAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20470")) {
            ipChange.ipc$dispatch("20470", new Object[]{this, searchComponentEntity, commonAdapter});
        } else if (searchComponentEntity.getData() != null && searchComponentEntity.getData() != null) {
            SearchNoDataDto searchNoDataDto = searchComponentEntity.getData();
            this.tipsMsg = searchNoDataDto.mMsg;
            // A null or empty mMsg falls back to the search_no_data string. For example, mMsg ""
            // shows that string, while mMsg "abc" shows "abc".
            this.defaultAbnormalView.setDesc(!TextUtils.isEmpty(this.tipsMsg) ? this.tipsMsg : getContext().getResources().getString(R.string.search_no_data));
            this.defaultAbnormalView.setEmptyImageRes(searchNoDataDto.mRes);
            // INVISIBLE keeps the line's space in the layout, so hiding it through noNeedLine does
            // not shift the views around it.
            this.line.setVisibility(searchNoDataDto.noNeedLine ? View.INVISIBLE : View.VISIBLE);
            // With needWrapContent set, noData gets WRAP_CONTENT (-2) width and the abnormal view
            // gets ScreenUtils.dip2px(300.0f). Otherwise both get MATCH_PARENT (-1). Every bind
            // with a dto takes one of the two branches, so widths left by a previously bound row
            // are always overwritten.
            if (searchNoDataDto.needWrapContent) {
                updateViewParams(-2, ScreenUtils.dip2px(300.0f));
            } else {
                updateViewParams(-1, -1);
            }
        }
    }

    /**
     * noDataWidth sets noData's width and abnormalWidth sets the abnormal view's width. Both heights are always
     * MATCH_PARENT (-1). The new params replace the ones from XML, so margins or gravity set there
     * are lost.
     */
    private void updateViewParams(int noDataWidth, int abnormalWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20487")) {
            ipChange.ipc$dispatch("20487", new Object[]{this, Integer.valueOf(noDataWidth), Integer.valueOf(abnormalWidth)});
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(noDataWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        this.noData.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams abnormalLayoutParams = new FrameLayout.LayoutParams(abnormalWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        this.defaultAbnormalView.getRootView().setLayoutParams(abnormalLayoutParams);
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20483")) {
            ipChange.ipc$dispatch("20483", new Object[]{this, view});
        }
    }
}
