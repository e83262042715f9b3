/*
 * Shows one category's content as a two-row horizontal grid, fed either by one top-list response
 * or by paged node content, with ClassifyChildAdapter drawing the rows. Arguments are read in
 * onViewInflated, views and the adapter are bound in loadData, and initViews then picks the
 * callback type and sends the first request, relying on loadingView already being bound. Every
 * request goes through requestPage, and the requesting flag allows only one request at a time.
 * Results land in handleTopListResult or handleNodePageResult, which rebuild the shared itemList,
 * refresh the adapter and report to the parent through LoadDataCallback or onNodeSelected. Node
 * content is first asked for with an age filter and asked for again without it when the filtered
 * result runs short, unless the user chose fit-age-only.
 */
package com.dalroria.android.Classify.fragment;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralor.mtop.IMtopRequestCallBack;
import com.draralor.storage.DefaultSharedPreference;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.Classify.CommonLoadingView;
import com.dalroria.android.Classify.adapter.ClassifyChildAdapter;
import com.dalroria.android.Classify.adapter.ClassifyChildHolder;
import com.dalroria.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.dalroria.android.EndlessRecyleView.RefreshLayout;
import com.dalroria.android.EndlessRecyleView.DalroRiaEndlessRecyleView;
import com.dalroria.android.Mtop.NodeContentMtopRequest;
import com.dalroria.android.Mtop.TopListMtopRequest;
import com.dalroria.android.Mtop.TopListResult;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.widget.AudioFloatingWindow;
import com.dalroria.android.vo.NodeContentVo;
import com.dalroria.android.vo.NodePageVo;

import java.util.ArrayList;
import java.util.List;

public class ClassifyChildFragment extends DalroRiaBaseFragment implements View.OnClickListener, CommonLoadingView.OnRetryLoadClickListener, RefreshLayout.OnPullRefreshListener {
    private boolean refreshing = false;
    protected ImageView titleBackView;
    protected TextView titleView;
    /**
     * -1 means no node was given; initViews then shows the failed state instead of requesting,
     * unless this is a top list.
     */
    private long nodeId = -1;
    private String nodeName;
    private ClassifyChildAdapter adapter;
    private DalroRiaEndlessRecyleView recyclerView;
    private CommonLoadingView loadingView;
    /**
     * Default colour; onViewInflated replaces it from the arguments, and the VIP type always gets
     * YELLOW.
     */
    private ClassifyChildHolder.Color bgColor = ClassifyChildHolder.Color.BLUE;
    private boolean hasTitle = false;
    private List<BaseItemInfo> itemList;
    private AudioFloatingWindow audioWindow;
    private Handler handler = new Handler();

    /**
     * True while a request is outstanding; requestPage drops calls while it is set, and both
     * result handlers clear it before anything else so a later request can go out.
     */
    private boolean requesting = false;
    /**
     * Chosen once in initViews for top-list or node mode, then reused by every later request,
     * including retries, refreshes and load-more.
     */
    private IMtopRequestCallBack requestCallback;

    private boolean topList = false;
    /**
     * Set once a filtered-out or unfiltered page reports no next page; onLoadMore then stops
     * paging.
     */
    private boolean noMore = false;
    /**
     * True while a load-more footer row sits at the end of itemList, so onLoadMore does not append
     * a second one.
     */
    private boolean loadingMore = false;
    /**
     * 1-based page of node content; load-more raises it, and a failed later page lowers it again
     * so the same page is asked for next time.
     */
    private int page = 1;
    private LoadDataCallback loadDataCallback = null;

    public interface LoadDataCallback {
        void onLoadStart(long nodeId);

        void onLoadSuccess(long nodeId);

        void onLoadEmpty(long nodeId);
    }

    /**
     * Only nodeId, nodeName and bgColor are stored, so hasTitle falls back to false and
     * fragmentType to TAB unless the caller adds those keys to the arguments.
     */
    public static ClassifyChildFragment newInstance(long nodeId, String nodeName, String bgColor) {
        ClassifyChildFragment fragment = new ClassifyChildFragment();
        Bundle args = new Bundle();
        args.putLong("nodeId", nodeId);
        args.putString("nodeName", nodeName);
        args.putString("bgColor", bgColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify_no_tab;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        Bundle args = getArguments();
        if (args != null) {
            hasTitle = args.getBoolean("hasTitle", false);
            nodeId = getArguments().getLong("nodeId", -1);
            nodeName = getArguments().getString("nodeName");
            // A missing type counts as TAB; TOPLIST switches requests to the top-list endpoint,
            // and VIP overrides the colour argument.
            fragmentType = (CLASSIFY_TYPE) getArguments().getSerializable("fragmentType");
            if (fragmentType == null) {
                fragmentType = CLASSIFY_TYPE.TAB;
            }
            if (fragmentType == CLASSIFY_TYPE.TOPLIST) {
                topList = true;
            }
            if (fragmentType == CLASSIFY_TYPE.VIP) {
                bgColor = ClassifyChildHolder.Color.YELLOW;
            } else {
                bgColor = ClassifyChildHolder.Color.getColor(getArguments().getString("bgColor"));
            }
        }
        loadAgeFilter();
    }

    /**
     * ageFilter starts at 1 (filtered); retryWithoutAgeFilter sets 0, and loadAgeFilter sets -1
     * when the user has no birth date, which also rules out the unfiltered retry.
     */
    private boolean fitAgeOnly = false;
    private int ageFilter = 1;

    /**
     * With no birth date fitAgeOnly keeps its earlier value; otherwise the stored preference
     * decides whether short filtered results may be topped up without the filter.
     */
    private void loadAgeFilter() {
        if (TextUtils.isEmpty(UserUtil.getBirthDate())) {
            ageFilter = -1;
        } else {
            fitAgeOnly = DefaultSharedPreference.getInstance(getSafeContext()).getBoolean("fit_age_only", false);
            ageFilter = 1;
        }
    }

    @Override
    public void loadData() {
        setupTitleBar();
        recyclerView = (DalroRiaEndlessRecyleView) findChildView(R.id.clasify_child_recyleview);
        // Paging starts disabled; onPullRefresh and onRetry2 disable it again before asking for
        // page 1.
        recyclerView.setLoadMoreEnable(false);
        loadingView = (CommonLoadingView) findChildView(R.id.classify_child_loading);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
        // The adapter is only created further down, but getSpanSize runs at layout time, after it
        // has been assigned.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view types 1000 and 1001 take the full span
                return (adapter.getItemViewType(position) == 1000 || adapter.getItemViewType(position) == 1001) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);
        // 14dp gap on the right of each cell only, through SpaceItemDecoration.
        int spacing = Util.dip2px(14);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
        recyclerView.setOnLoadMoreListener(loadMoreListener);
        adapter = new ClassifyChildAdapter(getActivity(), nodeId, nodeName, true, bgColor, fragmentType);
        recyclerView.setAdapter(adapter);
        loadingView.setRetryListener(this);
    }

    private void setupTitleBar() {
        // The title bar and audio window are bound only when hasTitle is set, which is why
        // onViewCreated and onDestroyView check the same flag before touching audioWindow.
        if (hasTitle) {
            findChildView(R.id.topPanel).setVisibility(View.VISIBLE);
            titleBackView = (ImageView) findChildView(R.id.cs_title_back);
            titleBackView.setOnClickListener(this);
            titleView = (TextView) findChildView(R.id.cs_title);
            titleView.setText(nodeName);
            audioWindow = (AudioFloatingWindow) findChildView(R.id.main_audiofloatingwindow);
            audioWindow.setNoteArrowR2L(false);
            audioWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UTUtils.sendControlHit("page_xxykwarehouse", "audioclick", "a2h19.8260350.audio.click");
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        switch (v.getId()) {
            case R.id.cs_title_back:
                if (!isActivityGone()) {
                    UTUtils.sendControlHit("page_xxykwarehouse", "returnclick", "a2h19.8261761.return.click");
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void initViews() {
        // The list is created before the early return, so the result handlers and load-more always
        // find a non-null list.
        itemList = new ArrayList<>();
        if (isActivityGone() || getArguments() == null) {
            return;
        }
        // A top list needs no node id; any other mode needs a real nodeId.
        if (topList || nodeId != -1) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
            if (loadDataCallback != null) {
                loadDataCallback.onLoadStart(nodeId);
            }
            if (topList) {
                requestCallback = new IMtopRequestCallBack<TopListResult>() {

                    @Override
                    public void onResult(boolean mtopSuccess, TopListResult data, int status) {
                        handleTopListResult(mtopSuccess, data);
                    }
                };
            } else {
                requestCallback = new IMtopRequestCallBack<NodePageVo>() {
                    @Override
                    public void onResult(boolean b, NodePageVo nodePageVo, int i) {
                        handleNodePageResult(b, nodePageVo);
                    }
                };
            }
            requestPage(String.valueOf(page));
        } else {
            showLoadingState();
        }
    }

    @Override
    public void onRetry() {
        // Re-requests the current page only for fragments that have their own title bar.
        if (hasTitle) {
            requestPage(String.valueOf(page));
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onPullRefresh() {
        // Without a network the list is left as is and a toast shows after 200 ms.
        if (!com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityGone()) {
                    }
                    Utils.showToastRes(R.string.none_network);
                }
            }, 200);
        } else {
            refreshing = true;
            // Page 1 with ageFilter 1 makes handleNodePageResult clear the old rows before adding
            // the new ones.
            page = 1;
            recyclerView.setLoadMoreEnable(false);
            requestPage(String.valueOf(page));
        }
    }

    private void requestPage(String page) {
        if (requesting || isActivityGone()) {
            return;
        }
        requesting = true;
        if (topList) {
            TopListMtopRequest topListMtopRequest = new TopListMtopRequest(getContext());
            topListMtopRequest.startRequest(requestCallback);
        } else {
            // The node request carries the page field and the current ageFilter, so callers set
            // page before calling.
            new NodeContentMtopRequest(getContext(), nodeId, this.page).setAgeFilter(ageFilter).startRequest(requestCallback);
        }
    }

    /**
     * A failed result always shows an empty list, because itemList is cleared before the branch;
     * success adds one row per result entry and tells the parent that this node was selected.
     */
    private void handleTopListResult(boolean b, TopListResult topListResult) {
        requesting = false;
        if (isActivityGone()) {
            return;
        }
        loadingView.hideLoading();
        itemList.clear();
        if (b) {
            if (topListResult == null || topListResult.getResult() == null || topListResult.getResult().size() <= 0) {
                recyclerView.setVisibility(View.GONE);
                showNullPageWithSound(R.drawable.blank_pianku);
                AudioUtils.playResource(getActivity(), R.raw.audio_blank);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                for (int i = 0; i < topListResult.getResult().size(); i++) {
                    ClassifyChildItemInfo item = new ClassifyChildItemInfo();
                    item.setData(topListResult.getResult().get(i));
                    itemList.add(item);
                }
                adapter.setItems(itemList);
                adapter.notifyDataSetChanged();
                notifyParentSelected();
            }
        } else {
            if (!com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
                if (itemList.size() == 0) {
                    showNoNetworkPage();
                } else {
                    adapter.setItems(itemList);
                    adapter.notifyDataSetChanged();
                }
                Utils.showToastRes(R.string.none_network);
            } else {
                recyclerView.setVisibility(View.GONE);
                showFailedPage();
            }
            adapter.setItems(itemList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a footer row unless one is already showing, then moves to the next page;
     * handleNodePageResult strips or keeps that footer depending on the outcome.
     */
    DalroRiaEndlessRecyleView.OnLoadMoreListener loadMoreListener = new DalroRiaEndlessRecyleView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            if (noMore) {
                return;
            }
            if (!loadingMore) {
                LoadMoreLoadingInfo loadMoreInfo = new LoadMoreLoadingInfo();
                loadMoreInfo.setData(true);
                itemList.add(loadMoreInfo);
                adapter.setItems(itemList);
                adapter.notifyDataSetChanged();
            }
            page++;
            requestPage(page + "");
        }
    };

    /**
     * Rebuilds itemList from one page of node content; on success it may start the unfiltered
     * retry, append a load-more footer, or show the blank page.
     */
    private void handleNodePageResult(boolean mtopSuccess, NodePageVo data) {
        requesting = false;
        if (isActivityGone()) {
            return;
        }
        loadingView.hideLoading();
        // drop the full-span placeholder rows before applying the response
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).getViewType() == 1000) {
                itemList.remove(i);
                i--;
            }
            // Rows of type 1001 survive a failed response, so they stay in the list shown after a
            // failure.
            if (itemList.get(i).getViewType() == 1001 && mtopSuccess) {
                itemList.remove(i);
                i--;
            }
        }
        // Failure example: page 3 fails, so page drops to 2 and the next load-more asks for 3
        // again.
        if (!mtopSuccess) {
            if (!com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
                if (itemList.size() == 0) {
                    loadingView.showNoNetwork();
                }
                Utils.showToastRes(R.string.none_network);
            } else {
                if (itemList == null || itemList.size() == 0) {
                    showLoadingState();
                    if (loadDataCallback != null) {
                        loadDataCallback.onLoadEmpty(nodeId);
                    }
                }
                if (page > 1) {
                    // This server-error toast appears only for later pages; a failed first page
                    // shows the failed state instead.
                    Utils.showToastText("呀，服务器走神了");
                }
            }
            adapter.setItems(itemList);
            adapter.notifyDataSetChanged();
            if (page > 1) {
                page--;
            }
        } else {
            // The list is reset only for a filtered first page. Unfiltered retry results
            // (ageFilter 0) are appended after the filtered rows, e.g. 5 filtered rows followed by
            // the unfiltered page 1.
            if (1 == page && ageFilter == 1) {//reset
                itemList.clear();
                loadingMore = false;
            }
            if (data.record != null && !data.record.isEmpty()) {
                for (NodeContentVo nodeContentVo : data.record) {
                    if (nodeContentVo != null) {
                        ClassifyChildItemInfo item = new ClassifyChildItemInfo();
                        item.setData(nodeContentVo);
                        itemList.add(item);
                    }
                }
            }
            // An empty list first triggers one unfiltered retry; otherwise the blank page shows,
            // and if the page isn't visible its sound waits in pendingBlankAudio.
            if (itemList.size() == 0) {
                if (shouldRetryWithoutAgeFilter()) {
                    retryWithoutAgeFilter();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    showNullPage(R.drawable.blank_pianku);
                    if (getUserVisibleHint()) {
                        AudioUtils.playResource(getActivity(), R.raw.audio_blank);
                    } else {
                        pendingBlankAudio = true;
                    }
                }
            } else {
                // With more pages a footer row is appended and loadingMore is set; on the last
                // filtered page the unfiltered records are fetched from page 1 instead of
                // stopping.
                if (data != null && data.hasNext) {
                    LoadMoreLoadingInfo loadMoreInfo = new LoadMoreLoadingInfo();
                    loadMoreInfo.setData(true);
                    itemList.add(loadMoreInfo);
                    loadingMore = true;
                } else if (data != null && !data.hasNext) {
                    if (shouldRetryWithoutAgeFilter()) {
                        retryWithoutAgeFilter();
                    } else {
                        noMore = true;
                        loadingMore = false;
                    }
                }
                // Only the first page reports selection to the parent, so the intro sound isn't
                // triggered again by paging.
                if (page == 1) {
                    notifyParentSelected();
                }
            }
            // Reported on every successful response, including empty ones and ones that start a
            // retry.
            if (loadDataCallback != null) {
                loadDataCallback.onLoadSuccess(nodeId);
            }
            adapter.setItems(itemList);
            adapter.notifyDataSetChanged();
            recyclerView.finishLoading();
        }
    }

    /**
     * True only while ageFilter is 1 and fit-age-only is off; retryWithoutAgeFilter sets 0, so
     * each filtered load is retried at most once.
     */
    private boolean shouldRetryWithoutAgeFilter() {
        return !fitAgeOnly && ageFilter != -1 && ageFilter == 1;
    }

    private void retryWithoutAgeFilter() {
        page = 1;
        ageFilter = 0;
        requestPage(String.valueOf(page));
    }

    private boolean pendingBlankAudio = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && pendingBlankAudio) {
            pendingBlankAudio = false;
            AudioUtils.playResource(getActivity(), R.raw.audio_blank);
        }
    }

    @Override
    public void onRetry2() {
        loadingView.showLoading();
        page = 1;
        recyclerView.setLoadMoreEnable(false);
        if (itemList == null || itemList.size() <= 0) {
            loadAgeFilter();
            page = 1;
        }
        requestPage(String.valueOf(page));
    }

    /**
     * Despite its name, this shows the loading view's failed state.
     */
    private void showLoadingState() {
        this.loadingView.showFailed();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (hasTitle) {
            audioWindow.bindAudioService();
        }
        // Centres the grid vertically: top and bottom padding are each half of (screen height -
        // dip2px(348)). Example: a 1080 px screen with dip2px(348) = 696 gives 192 px on each
        // side; right padding is set to 0.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), (dm.heightPixels - Util.dip2px(232 * 1.5f)) / 2, 0, (dm.heightPixels - Util.dip2px(232 * 1.5f)) / 2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (hasTitle) {
            audioWindow.unbindAudioService();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Any clip started by this page stops when it pauses.
        AudioUtils.stopPlayback();
    }

    private CLASSIFY_TYPE fragmentType = CLASSIFY_TYPE.TAB;

    public enum CLASSIFY_TYPE {
        TAB, NOTAB, TOPLIST, VIP,
    }

    /**
     * View type 1 is not one of the full-span types, so these rows take one of the two grid rows.
     */
    public static class ClassifyChildItemInfo extends BaseItemInfo<Object> {

        public static final int CLASSIFY_CHILD_ITEM_TYPE = 1;

        @Override
        public int getViewType() {
            return CLASSIFY_CHILD_ITEM_TYPE;
        }
    }

    /**
     * TAB pages forward to the hosting ClassifyFragment, which decides whether to play the intro
     * sound; other types play it themselves, at most once per fragment instance.
     */
    public void onNodeSelected(long nodeId) {
        if (fragmentType == CLASSIFY_TYPE.TAB) {
            try {
                // The parent is looked up by tag in the activity's fragment manager; any
                // exception, such as a failed cast, is printed and the call does nothing.
                ClassifyFragment classifyFragment = (ClassifyFragment) getActivity().getSupportFragmentManager().findFragmentByTag("fragment_classify");
                if (classifyFragment != null) {
                    classifyFragment.onNodeSelected(nodeId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!audioPlayed) {
                audioPlayed = true;
                AudioUtils.playResource(DalroRiaApplication.mApp, R.raw.audio_pianku, (MediaPlayer.OnCompletionListener) null);
            }
        }
    }

    private boolean audioPlayed = false;

    private void notifyParentSelected() {
        onNodeSelected(nodeId);
    }

    /**
     * Gives each cell a right gap only; the other three sides are 0.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.right = spacing;
            outRect.left = 0;
        }
    }

    public long getNodeId() {
        return nodeId;
    }

    public void setLoadDataCallback(LoadDataCallback loadDataCallback) {
        this.loadDataCallback = loadDataCallback;
    }
}
