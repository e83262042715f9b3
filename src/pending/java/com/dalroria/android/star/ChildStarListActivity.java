/*
 * Screen at route /star/list that shows a four-column grid of star cards fetched with
 * RankRequester, using the intent's data URI. onCreate sets up page state, registers on the event
 * bus, builds the list and starts loading, and onDestroy unregisters. Loading runs again from the
 * retry button and when a black-list change event arrives. Each result sets a numbered page state,
 * and only a non-empty list reaches the adapter.
 */
package com.dalroria.android.star;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.framework.network.MtopCallback;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResponse;
import com.yc.module.common.request.RankRequester;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CardAdapter;
import com.yc.sdk.base.adapter.HolderFactory;
import com.yc.sdk.base.adapter.SpacesItemDecoration;
import com.yc.sdk.base.EventHelper;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.common.dto.ChildStarDTO;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.ChildGridLayoutManager;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.TitleBar;
import com.youku.child.base.cms.holder.StarCardVH;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.List;

@PagePath(path = "/star/list")
public class ChildStarListActivity extends ChildBaseActivity {

    private ChildRecyclerView recyclerView;
    private CardAdapter adapter;

    @Override
    protected boolean isTitleBarEnabled() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageState.enableTitleBar(true);
        pageState.enablePageState(true);
        setContentView(R.layout.star_list_layout);
        pageState.setBackgroundRes(R.drawable.star_list_bg);
        // Paired with the unregister call in onDestroy; this registration is what lets
        // onRecommendChange receive black-list change events.
        EventHelper.getInstance().getBus().register(this);
        initView();
        loadStars();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHelper.getInstance().getBus().unregister(this);
    }

    @Subscribe(eventType = "kubus://child/notification/black_list_change")
    public void onRecommendChange(Event event) {
        pageState.reset();
        loadStars();
    }

    @Override
    public void setupTitleBar(TitleBar titleBar) {
        titleBar.setTitleImageRes(R.drawable.pic_title_star);
    }

    @Override
    public void initPageState(PageStateView pageStateView) {
        super.initPageState(pageStateView);
        pageStateView.getRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set to 0 before retrying; loadStars then moves it to 1, 2 or 3, or leaves it at
                // 0 when the intent has no data.
                pageState.setState(0);
                loadStars();
            }
        });
    }

    private void initView() {
        recyclerView = (ChildRecyclerView) findById(R.id.page_recycler_container);
        // Each card gets the spacing from SpacesItemDecoration plus the separate 16dp bottom inset
        // added below, and both are converted from dp to pixels.
        recyclerView.addItemDecoration(new SpacesItemDecoration(ScreenUtils.dip2px(16.0F), false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = ScreenUtils.dip2px(16.0F);
            }
        });
        // Four cards per row.
        ChildGridLayoutManager layoutManager = new ChildGridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CardAdapter(this, new HolderFactory<>(StarCardVH.class));
        recyclerView.setAdapter(adapter);
    }


    public void loadStars() {
        // State 2 covers both no network and a failed request. State 1 means a successful but null
        // or empty list, and only state 3 puts data into the adapter.
        if (!DeviceUtil.isNetworkAvailable()) {
            pageState.setState(2);
        } else {
            // Without intent data no request is made and the page state is left unchanged.
            if (getIntent().getData() != null) {
                RankRequester.getInstance().fetchStars(getIntent().getData(), new MtopCallback<List<ChildStarDTO>>() {
                    @Override
                    public void onResponse(boolean success, List<ChildStarDTO> response, MtopResponse res, MtopException e) {
                        if (success) {
                            if (response != null && !response.isEmpty()) {
                                pageState.setState(3);
                                adapter.setData(response);
                            } else {
                                pageState.setState(1);
                            }
                        } else {
                            pageState.setState(2);
                        }
                    }
                });
            }
        }
    }


    @NonNull
    @Override
    public String getUTPageName() {
        return "Page_Xkid_star";
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        return IUTBase.SITE + ".Page_Xkid_star";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        // A new map with the same fixed arguments is built on every call.
        HashMap<String, String> p = new HashMap<>();
        p.put("controlName", "Click_star");
        p.put("spm", "star");
        return p;
    }
}
