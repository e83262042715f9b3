/*
 * Shows a three-column grid of ChildBrandDTO cards loaded through PageCache, followed by a
 * full-width NoMoreDTO footer, with the title chosen by a "tag" query parameter. mData mirrors the
 * cards in the adapter so the span lookup and item decoration can find the footer and the last row
 * from its size alone. Page states are switched through pageFrame: 0 before a retry, 3 when cards
 * arrive, 1 for an empty list and 2 when offline or on failure. The state view's retry button
 * calls getData again once a connection exists.
 */
package com.dalroria.android.brand;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.dto.ChildBrandDTO;
import com.yc.module.simplebase.preload.PageCache;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.common.dto.inner.NoMoreDTO;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildGridLayoutManager;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.TitleBar;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全部品牌、全部教育启智
 */
@PagePath(path = "/brand/list")
public class BrandListActivity extends ChildBaseActivity {
    private static transient IpChange $ipChange;

    /**
     * Value of the "tag" query parameter, null when the intent has no URI or the parameter is
     * absent.
     */
    private String tag;
    private ChildRecyclerView recyclerView;
    /**
     * Column count, used for the grid, the footer's span and the row arithmetic in isLastLine.
     */
    private static final int GRID_CNT = 3;
    private CommonAdapter commonAdapter;
    public static final String EXTRA_TAG = "tag";
    public static final String TAG_EDU_PACKAGE = "edupackage";
    /**
     * Holds only the cards, not the footer, so the footer's adapter position equals mData.size().
     */
    private ArrayList<ChildBrandDTO> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        if (!AndroidInstantRuntime.support($ipChange, "24639")) {
            super.onCreate(bundle);
            pageFrame.enableStateView(true);
            pageFrame.enableTitleBar(true);
            Uri uri = getIntent().getData();
            if (uri != null) {
                tag = uri.getQueryParameter(EXTRA_TAG);
            }
            setContentView(R.layout.common_list_layout);
            pageFrame.setBackgroundColorValue(getResources().getColor(R.color.child_skin_background));
            // initView runs before getData because the load callback writes into commonAdapter,
            // which initView creates.
            initView();
            getData();
        } else {
            $ipChange.ipc$dispatch("24639", new Object[]{this, bundle});
        }
    }

    private void initView() {
        if (!AndroidInstantRuntime.support($ipChange, "24635")) {
            recyclerView = findById(com.yc.module.player.R.id.page_recycler_container);

            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                private static transient IpChange $ipChange;

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (!AndroidInstantRuntime.support($ipChange, "24613")) {
                        // Without an adapter, outRect is left untouched.
                        if (parent != null && parent.getAdapter() != null) {
                            // getChildAdapterPosition gives -1 for a view with no adapter
                            // position; isLastLine(-1) is false, so such a view gets a bottom gap.
                            int position = parent.getChildAdapterPosition(view);
                            // Items in the last row of cards get no bottom gap. With 9
                            // cards, positions 6 to 8 and the footer at 9 have none.
                            if (!isLastLine(position)) {
                                outRect.bottom = ScreenUtils.dip2px(16);
                            }
                            // Each item gets 8dp on both sides, so neighbouring cards sit 16dp
                            // apart.
                            outRect.left = outRect.right = ScreenUtils.dip2px(8);
                        }
                    } else {
                        $ipChange.ipc$dispatch("24613", new Object[]{this, outRect, view, parent, state});
                    }
                }
            });

            GridLayoutManager gridLayoutManager = new ChildGridLayoutManager(this, GRID_CNT);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                private static transient IpChange $ipChange;

                @Override
                public int getSpanSize(int position) {
                    if (!AndroidInstantRuntime.support($ipChange, "24609")) {
                        // The footer sits at position mData.size() and takes all three spans; with
                        // 9 cards it is at 9, alone on its own row.
                        if (mData != null && position == mData.size()) {
                            return GRID_CNT;
                        }
                        // Cards take one span each, three per row.
                        return 1;
                    } else {
                        return (int) $ipChange.ipc$dispatch("24609", new Object[]{this, position});
                    }
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);

            commonAdapter = new CommonAdapter(this, new BrandCardAdapter());

            recyclerView.setAdapter(commonAdapter);
        } else {
            $ipChange.ipc$dispatch("24635", new Object[]{this});
        }
    }

    /**
     * True for positions at or past the first index of the row holding the last card; with 10
     * cards, (10 - 1) / 3 * 3 = 9, so card 9 and the footer at 10 count as the last line, and with
     * no cards it is always false.
     */
    private boolean isLastLine(int position) {
        if (!AndroidInstantRuntime.support($ipChange, "24636")) {
            if (ListUtil.isNotEmpty(mData)) {
                return position >= (mData.size() - 1) / GRID_CNT * GRID_CNT;
            }
            return false;
        } else {
            return (boolean) $ipChange.ipc$dispatch("24636", new Object[]{this, position});
        }
    }

    private void getData() {
        if (!AndroidInstantRuntime.support($ipChange, "24627")) {
            // Offline, no request is made at all.
            if (!DeviceUtil.hasInternet()) {
                pageFrame.setState(2);
                return;
            }

            PageCache pageCache = PageCache.getInstance();
            // PageCache is given this activity's class, its intent URI and the callback that sets
            // the page state from the result.
            pageCache.openActivity(getClass(), getIntent().getData(), new MtopResultCallback<List<ChildBrandDTO>>() {
                private static transient IpChange $ipChange;

                @Override
                public void onFinish(boolean success, List<ChildBrandDTO> data, MtopTask mtopTask, MtopException mtopException) {
                    List<ChildBrandDTO> cards = (List<ChildBrandDTO>) data;
                    if (!AndroidInstantRuntime.support($ipChange, "24648")) {
                        if (success) {
                            // A success without cards adds nothing to the adapter.
                            if (ListUtil.isNotEmpty(cards)) {
                                pageFrame.setState(3);
                                // mData is filled alongside the adapter and the footer is added
                                // after the cards, so the footer lands at position mData.size() as
                                // the span lookup expects.
                                mData.addAll(cards);
                                commonAdapter.addAll(cards);
                                commonAdapter.add(new NoMoreDTO());
                                commonAdapter.notifyDataSetChanged();
                            } else {
                                pageFrame.setState(1);
                            }
                        } else {
                            pageFrame.setState(2);
                        }
                    } else {
                        $ipChange.ipc$dispatch("24648", new Object[]{this, success, cards, mtopTask, mtopException});
                    }
                }

            });
        } else {
            $ipChange.ipc$dispatch("24627", new Object[]{this});
        }
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        if (!AndroidInstantRuntime.support($ipChange, "24645")) {
            super.onInitTitleBar(titleBar);
            // Only a tag equal to "edupackage" gives the education package title; any other value,
            // or null, gives the all-brands title.
            if (TextUtils.equals(tag, TAG_EDU_PACKAGE)) {
                titleBar.setTitle(R.string.all_edu_package);
            } else {
                titleBar.setTitle(R.string.all_brank);
            }
        } else {
            $ipChange.ipc$dispatch("24645", new Object[]{this, titleBar});
        }
    }

    @Override
    public void onInitStateView(PageStateView mPageStateView) {
        if (!AndroidInstantRuntime.support($ipChange, "24642")) {
            super.onInitStateView(mPageStateView);
            mPageStateView.getAbnormalView().setRetryListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if (!AndroidInstantRuntime.support($ipChange, "24615")) {
                        // Offline, retry only shows a tip and leaves the page state unchanged.
                        if (!DeviceUtil.hasInternet()) {
                            ChildUtils.showTips(R.string.child_tips_net_error);
                        } else {
                            pageFrame.setState(0);
                            getData();
                        }
                    } else {
                        $ipChange.ipc$dispatch("24615", new Object[]{this, v});
                    }
                }
            });
        } else {
            $ipChange.ipc$dispatch("24642", new Object[]{this, mPageStateView});
        }
    }

    @Override
    @NonNull
    public String getUTPageName() {
        if (!AndroidInstantRuntime.support($ipChange, "24632")) {
            // Fixed page name; getUTPageSPM prefixes the same name with IUTBase.SITE and a dot.
            return "Page_Xkid_brandlist";
        } else {
            return (String) $ipChange.ipc$dispatch("24632", new Object[]{this});
        }
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        if (!AndroidInstantRuntime.support($ipChange, "24634")) {
            return IUTBase.SITE + ".Page_Xkid_brandlist";
        } else {
            return (String) $ipChange.ipc$dispatch("24634", new Object[]{this});
        }
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        if (!AndroidInstantRuntime.support($ipChange, "24629")) {
            // Each call returns a new map holding only controlName set to "Click_brand".
            HashMap<String, String> spm = new HashMap<>();
            spm.put("controlName", "Click_brand");
            return spm;
        } else {
            return (HashMap<String, String>) $ipChange.ipc$dispatch("24629", new Object[]{this});
        }
    }
}
