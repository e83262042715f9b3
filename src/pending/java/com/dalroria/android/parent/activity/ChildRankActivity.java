/*
 * Shows a ranked list of feeds in a three-column grid and manages the page states. onCreate sets
 * the layout, initView wires the grid, spacing and CardAdapter, and loadRankList then requests the
 * page through RankRequester with the intent's Uri. A successful response with a usable first feed
 * becomes rankData, which renames the title bar and fills the adapter with the feeds plus a
 * NoMoreDTO footer. The span lookup, spacing, tracking args and needShowRankList all read rankData
 * afterwards. No network or a failed response sets page state 2, and retry from the error view
 * sets state 0 and loads again.
 */
package com.dalroria.android.parent.activity;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.framework.network.MtopCallback;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResponse;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.request.RankRequester;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CardAdapter;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.common.dto.inner.NoMoreDTO;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.ChildGridLayoutManager;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.TitleBar;
import com.dalroria.android.R;
import com.dalroria.android.mtop.RankMtopApi;
import com.dalroria.android.parent.dos.RankDO;
import com.dalroria.android.parent.dto.ParentFeedDTO;
import com.dalroria.android.parent.dto.ParentPageDTO;
import com.dalroria.android.parent.rank.RankListPage;
import com.dalroria.android.parent.rank.RankVHMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@com.yc.sdk.base.PagePath(path = "/parent/ranklist")
public class ChildRankActivity extends ChildBaseActivity implements RankListPage {
    private TitleBar titleBar;
    private RankDO rankData;
    private ChildRecyclerView recyclerView;
    /**
     * Column count of the grid; the footer row spans all of it.
     */
    private int spanCount = 3;
    private CardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.child_default_bg);
        pageStateHelper.setHasTitleBar(true);
        pageStateHelper.setHasStateView(true);
        setContentView(R.layout.rank_list_layout);
        initView();
        loadRankList();
    }

    /**
     * Builds the rank page request from the Uri's feedId, title and scgId query values, or returns
     * null for a null Uri. A missing or non-numeric scgId leaves the id null, and a missing or
     * non-numeric feedId becomes -1, because parsing null or bad text throws
     * NumberFormatException. So feedId=12&scgId=x queries feed 12 with no scg id.
     */
    public static WrapMtop fetchRankPage(Uri data) {
        if (data != null) {
            String feedid = data.getQueryParameter("feedId");
            String title = data.getQueryParameter("title");
            String scgid = data.getQueryParameter("scgId");
            Long longId = null;
            try {
                longId = Long.parseLong(scgid);
            } catch (NumberFormatException e) {
            }
            Integer intFeedid;
            try {
                intFeedid = Integer.valueOf(feedid);
            } catch (NumberFormatException e) {
                intFeedid = -1;
            }
            WrapMtop<HLWBaseMtopPojo<ParentPageDTO>> mtop = ServiceManager.getService(RankMtopApi.class).queryRankPage(intFeedid, longId, title);
            return mtop;
        }
        return null;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
        this.titleBar.setTitle(getDefaultTitle());
        TextView titleView = (TextView) titleBar.findById(R.id.pageTitle);
        // The title is re-laid out only when it sits in a RelativeLayout, where it is centered
        // with a fixed width and zero margins.
        if (titleView != null && titleView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            lay.setMargins(0, 0, 0, 0);
            lay.width = getResources().getDimensionPixelSize(R.dimen.child_normal_dp528);
            lay.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // removeRule exists only from API 17, so older devices keep any RIGHT_OF rule next to
            // the centering rule.
            if (Build.VERSION.SDK_INT >= 17)
                lay.removeRule(RelativeLayout.RIGHT_OF);
            titleView.setPadding(getResources().getDimensionPixelSize(R.dimen.child_normal_dp8), 0, 0, 0);
        }
    }

    @Override
    public void initPageStateView(PageStateView pageStateView) {
        super.initPageStateView(pageStateView);
        pageStateView.getErrorState().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageStateHelper.setState(0);
                loadRankList();
            }
        });
    }

    private void initView() {
        recyclerView = (ChildRecyclerView) findById(R.id.page_recycler_container);

        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent == null || parent.getAdapter() == null) {
                    return;
                }
                int position = parent.getChildAdapterPosition(view);
                // Every item gets 8dp on each side, but the last three feed items and the footer
                // get no 16dp bottom gap; with 10 feeds, positions 7 to 10 have no gap. Before
                // data arrives isNearBottom is false, so all items get the gap.
                if (!isNearBottom(position)) {
                    outRect.bottom = ScreenUtils.dip2px(16.0F);
                }
                outRect.right = outRect.left = ScreenUtils.dip2px(8.0F);
            }
        });

        GridLayoutManager gridLayoutManager = new ChildGridLayoutManager(this, spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only the footer, at index list.size() right after the last feed, spans all three
                // columns; with 10 feeds position 10 takes span 3 and positions 0 to 9 take 1.
                return rankData != null && rankData.isValid() && position == rankData.list.size() ? spanCount : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new CardAdapter(this, new RankVHMapping());
        recyclerView.setAdapter(adapter);
    }

    private boolean isNearBottom(int position) {
        // True for positions at or past the third-last feed, which also covers the footer
        // position.
        return rankData != null && ListUtil.isNotEmpty(rankData.list) && position >= rankData.list.size() - 3;
    }

    public void loadRankList() {
        // Without a network no request is made and the page goes straight to state 2.
        if (!DeviceUtil.isNetworkAvailable()) {
            pageStateHelper.setState(2);
            return;
        }
        RankRequester.getInstance().request(getClass(), getIntent().getData(), new MtopCallback<ParentPageDTO>() {
            @Override
            public void onResult(boolean success, ParentPageDTO dto, MtopResponse mtopResponse, MtopException exception) {
                // Only a successful response whose first feed has a type known to ParentFeedDTO is
                // shown; any other result, including an empty feed list, ends in state 2.
                if (success && dto != null && hasValidFeeds(dto.datas)) {
                    rankData = new RankDO(dto);
                    updateTitle(rankData.firstFeed.listName);
                    // A fresh list holds the feeds plus one NoMoreDTO footer, so the adapter gets
                    // list.size() + 1 items, which matches the span lookup and the spacing rule.
                    List newList = new ArrayList();
                    newList.addAll(rankData.list);
                    newList.add(new NoMoreDTO());
                    pageStateHelper.setState(3);
                    adapter.setDataList(newList);
                } else {
                    pageStateHelper.setState(2);
                }
            }
        });
    }

    /**
     * Judges the whole response by its first feed only: that feed needs a non-empty type that
     * getClassForType maps to a class.
     */
    private boolean hasValidFeeds(List<ParentFeedDTO> datas) {
        if (ListUtil.isNotEmpty(datas)) {
            String type = datas.get(0).type;
            if (!TextUtils.isEmpty(type)) {
                return ParentFeedDTO.getClassForType(type) != null;
            }
        }
        return false;
    }

    /**
     * An empty list name keeps the title already shown, starting with the default title set in
     * initTitleBar.
     */
    private void updateTitle(String newTitle) {
        if (!TextUtils.isEmpty(newTitle)) {
            titleBar.setTitle(newTitle);
        }
    }

    @NonNull
    @Override
    public String getUtPageName() {
        return "page_kid_parent_list";
    }

    @NonNull
    @Override
    public String getUtPageSPM() {
        return IUTBase.SITE + ".page_kid_parent_list";
    }

    @Override
    public HashMap<String, String> getUtPageArgs() {
        // Before data loads, or without a first feed, the page args are an empty map.
        HashMap<String, String> args = new HashMap<>();
        if (rankData != null && rankData.firstFeed != null) {
            args.put("list_name", rankData.firstFeed.title);
            args.put("list_id", rankData.firstFeed.id);
            args.put("list_type", rankData.firstFeed.type);
        }
        return args;
    }

    public String getDefaultTitle() {
        return "全部榜单";
    }

    @Override
    public boolean needShowRankList() {
        return rankData != null && rankData.firstFeed != null && rankData.firstFeed.hasRankList;
    }
}
