/*
 * Shows a ranked list in a three-column grid: onCreate sets up the page and the grid, then
 * loadRankList fetches the page through PageDataLoader using the intent's Uri. A successful result
 * whose first feed has a known type becomes rankDO. rankDO drives the title, the grid's span and
 * spacing rules, the UT page arguments and needTop. The rows are rankDO.list followed by one
 * NoMoreDTO footer. requestRankList turns a Uri's feedId, title and scgId parameters into the
 * ChildApiService rank-list request.
 */
package com.dalroria.android.ranklist;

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

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.page.PageDataLoader;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.ChildListAdapter;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.common.dto.inner.NoMoreDTO;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.ChildGridLayoutManager;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.TitleBarView;
import com.dalroria.android.R;
import com.dalroria.android.mtop.ChildApiService;
import com.dalroria.android.ranklist.dto.ParentFeedDTO;
import com.dalroria.android.ranklist.dto.ParentPageDTO;
import com.dalroria.android.ranklist.dto.RankDO;
import com.dalroria.android.ranklist.vh.INeedTop;
import com.dalroria.android.ranklist.vh.RankVHMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@PagePath(path = "/parent/ranklist")
public class ChildRankActivity extends ChildBaseActivity implements INeedTop {

    private ChildRecyclerView recyclerView;
    private ChildListAdapter adapter;
    private RankDO rankDO;
    /**
     * Column count of the grid; the footer spans all of them.
     */
    private int spanCount = 3;
    private TitleBarView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.child_default_bg);
        pageStateView.setFullPageMode(true);
        pageStateView.setTransparentBackground(true);
        setContentView(R.layout.rank_list_layout);
        initView();
        // initView must run first, because the load callback writes into adapter.
        loadRankList();
    }

    /**
     * Returns null for a null Uri. A missing or non-numeric scgId stays null, and a missing or
     * non-numeric feedId becomes -1, because parseLong and valueOf throw NumberFormatException for
     * both null and bad text. For example, feedId=abc&scgId=42 gives feedId -1 and scgId 42.
     */
    public static WrapMtop requestRankList(Uri data){
        WrapMtop<HLWBaseMtopPojo<ParentPageDTO>> req = null;
        if (null != data) {
            String feedIdStr = data.getQueryParameter("feedId");
            String listName = data.getQueryParameter("title");
            String scgStr = data.getQueryParameter("scgId");
            Long scgId = null;
            try {
                scgId = Long.parseLong(scgStr);
            } catch (NumberFormatException ignored) {
            }

            Integer feedId = -1;
            try {
                feedId = Integer.valueOf(feedIdStr);
            } catch (NumberFormatException ignored) {
            }
            req = ServiceManager.getService(ChildApiService.class).getRankList(feedId, scgId, listName);
        }
        return req;
    }

    @Override
    public void onTitleBarReady(TitleBarView view) {
        this.titleBar = view;
        // Starts with the default title; updateTitle later replaces it once the list name loads,
        // and it needs titleBar to have been set here first.
        titleBar.setTitle(getDefaultTitle());

        final TextView tv = (TextView) view.findById(R.id.pageTitle);
        // Centers the title at a fixed width by clearing its margins and, from API 17 where
        // removeRule exists, its RIGHT_OF anchor; below API 17 that rule stays in place.
        if (tv != null && tv.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            params.width = getResources().getDimensionPixelSize(R.dimen.child_normal_dp528);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            if (Build.VERSION.SDK_INT >= 17) {
                params.removeRule(RelativeLayout.RIGHT_OF);
            }
            tv.setPadding(getResources().getDimensionPixelSize(R.dimen.child_normal_dp8), 0, 0, 0);
        }
    }

    @Override
    public void onPageStateViewCreated(PageStateView pageStateView) {
        super.onPageStateViewCreated(pageStateView);
        pageStateView.getErrorView().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the retry only shows a tip and keeps the current page
                // state; otherwise it resets to state 0 and loads again.
                if (!DeviceUtil.hasInternet()) {
                    UtTracker.showTips(R.string.child_tips_no_network);
                } else {
                    ChildRankActivity.this.pageStateView.setState(0);
                    loadRankList();
                }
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
                // With 10 ranked items, positions 7, 8, 9 and the footer at 10 get no bottom gap,
                // every earlier position gets 16dp, and all positions get 8dp on each side.
                if (!isNearEnd(position)) {
                    outRect.bottom = ScreenUtils.dip2px(16.0F);
                }
                outRect.left = outRect.right = ScreenUtils.dip2px(8.0F);
            }
        });
        GridLayoutManager gridLayoutManager = new ChildGridLayoutManager(this, spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The footer sits at index list.size(), one past the last ranked item, so it alone
                // takes all spanCount columns.
                if (rankDO != null && rankDO.isValid() && position == rankDO.list.size()) {
                    return spanCount;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ChildListAdapter(this, new RankVHMapping());
        recyclerView.setAdapter(adapter);
    }

    private boolean isNearEnd(int position) {
        // False while no list has loaded, so every cell then gets the bottom gap; otherwise the
        // last three ranked positions and anything after them count as near the end.
        return rankDO != null && ListUtil.isNotEmpty(rankDO.list) && position >= rankDO.list.size() - 3;
    }

    public void loadRankList() {
        // Without a connection the page goes straight to state 2, the same state a failed load
        // sets.
        if (!DeviceUtil.hasInternet()) {
            pageStateView.setState(2);
            return;
        }

        PageDataLoader.getInstance().load(getClass(), getIntent().getData(), new MtopResultCallback() {
            @Override
            public void onFinish(boolean success, Object params, MtopTask pageInfo, MtopException mtopException) {
                ParentPageDTO data = (ParentPageDTO) params;
                handleResult(success, data, pageInfo, mtopException);
            }

            public void handleResult(boolean success, ParentPageDTO data, MtopTask pageInfo, MtopException mtopException) {
                // Success alone is not enough: the data must be non-null and its first feed must
                // carry a type that ParentFeedDTO recognizes.
                if (success && data != null && hasValidType(data.datas)) {
                    rankDO = new RankDO(data);
                    updateTitle(rankDO.rankInfo.listName);

                    List list = new ArrayList();
                    list.addAll(rankDO.list);
                    // Copies the ranked items into a new list before appending the footer, so
                    // rankDO.list itself never holds the NoMoreDTO that the span and spacing rules
                    // count past.
                    list.add(new NoMoreDTO());
                    pageStateView.setState(3);
                    adapter.setList(list);
                } else {
                    pageStateView.setState(2);
                }
            }
        });
    }

    private boolean hasValidType(List<ParentFeedDTO> data) {
        // Only the first feed is checked. Its type must be non-empty and map to a class through
        // getClassForType, otherwise the whole page is treated as failed.
        if (ListUtil.isNotEmpty(data)){
            String typeString = data.get(0).type;
            if (!TextUtils.isEmpty(typeString)){
                Class class7Show = ParentFeedDTO.getClassForType(typeString);
                return class7Show != null ;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    private void updateTitle(String titleName) {
        if (TextUtils.isEmpty(titleName)) return;
        titleBar.setTitle(titleName);
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "page_kid_parent_list";
    }

    @NonNull
    @Override
    public String getUTPageSpm() {
        return IUTBase.SITE + ".page_kid_parent_list";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        // Empty until a list loads; list_name uses rankInfo.title, not the rankInfo.listName that
        // updateTitle shows.
        HashMap<String, String> properties = new HashMap<>();
        if (rankDO != null && rankDO.rankInfo != null) {
            properties.put("list_name", rankDO.rankInfo.title);
            properties.put("list_id", rankDO.rankInfo.id);
            properties.put("list_type", rankDO.rankInfo.type);
        }
        return properties;
    }

    public String getDefaultTitle() {
        return "全部榜单";
    }

    @Override
    public boolean needTop() {
        // False until a list with rankInfo loads, so cards bound earlier get no top marks.
        return rankDO != null && rankDO.rankInfo != null && rankDO.rankInfo.hasRankList;
    }
}
