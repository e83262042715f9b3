/*
 * Displays an empty-result placeholder through AbnormalView, with a message, an image and a
 * divider line. afterViewCreated wraps the abnormal_layout view and hides its content view. Inside
 * NewFilterActivity it also zeroes the root's vertical margins and hides the line. bindView then
 * fills in the message (falling back to the search_no_data string), the image resource and the
 * line's visibility from SearchNoDataDto.
 */
package com.dalroria.android.newsearch.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.widget.AbnormalView;
import com.dalroria.android.R;
import com.dalroria.android.filter.NewFilterActivity;
import com.dalroria.android.newsearch.dto.SearchComponentEntity;
import com.dalroria.android.newsearch.dto.SearchNoDataDto;

/**
 * 搜索无结果
 */
public class SearchNoDataComponent extends ChildBaseViewHolder<SearchComponentEntity<SearchNoDataDto>> implements View.OnClickListener {

    public static int TIPS_NO_DATA = 1;
    public static int TIPS_GO_YOUKU = 2;

    private AbnormalView defaultAbnormalView;
    private String tipsMsg;

    private View line;

    @Override
    public int itemViewId() {
        return R.layout.search_no_data_component;
    }

    @Override
    public void afterViewCreated() {
        setTag("no_spaces");

        defaultAbnormalView = new AbnormalView(context, findById(R.id.abnormal_layout));
        line = findById(R.id.vLine);

        // Assumes the AbnormalView root sits in a FrameLayout; other layout params would throw a
        // ClassCastException. The margins are changed in place before initView runs.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) defaultAbnormalView.getRootView().getLayoutParams();
        if (context instanceof NewFilterActivity) {
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            line.setVisibility(View.GONE);
        }

        defaultAbnormalView.initView();
        defaultAbnormalView.getContentView().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void bindView(SearchComponentEntity<SearchNoDataDto> data, CommonAdapter adapter) {
        // Only the payload is null-checked. With no payload, the message, image and line keep
        // their previous state.
        if (data.getData() != null && data.getData() instanceof SearchNoDataDto) {
            SearchNoDataDto dto = data.getData();

            tipsMsg = dto.mMsg;

            defaultAbnormalView.setMessage(TextUtils.isEmpty(tipsMsg) ? getContext().getResources().getString(R.string.search_no_data) : tipsMsg);
            defaultAbnormalView.setImageRes(dto.mRes);
            // Inside NewFilterActivity the line is always GONE. Elsewhere noNeedLine makes it
            // INVISIBLE, which keeps its space, and otherwise it is VISIBLE.
            line.setVisibility(context instanceof NewFilterActivity ? View.GONE : (dto.noNeedLine ? View.INVISIBLE : View.VISIBLE));
        }
    }
}
