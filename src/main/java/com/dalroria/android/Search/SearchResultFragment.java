/*
 * Shows search results for the key passed in the "search_key" argument. loadData binds the views
 * and the adapter. initViews and the retry button go through onRetry2, while pull refresh resets
 * the state itself; both paths end in requestData, which sends a SearchShowMtopRequest.
 * requestCallback lays the results four to a row into itemList and hands that list to
 * SearchAdapter. isRequesting keeps only one request in flight and is cleared at the start of the
 * callback. Failure, empty results and lost connectivity replace the list with an error page.
 */
package com.dalroria.android.Search;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.draralor.mtop.IMtopRequestCallBack;
import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.CustomUI.Loading;
import com.dalroria.android.EndlessRecyleView.LoadCompletedLoadingInfo;
import com.dalroria.android.EndlessRecyleView.RefreshLayout;
import com.dalroria.android.EndlessRecyleView.DalroRiaEndlessRecyleView;
import com.dalroria.android.Mtop.SearchShowMtopRequest;
import com.dalroria.android.Mtop.SearchShowResult;
import com.dalroria.android.R;
import com.dalroria.android.Search.Adapters.SearchAdapter;
import com.dalroria.android.Search.Beans.SearchRowBean;
import com.dalroria.android.Search.Beans.SearchRowResultItem;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.theme.ThemeUtil;
import com.dalroria.android.vo.NodeContentVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页
 */
public class SearchResultFragment extends DalroRiaBaseFragment {

    private final String TAG = "SearchResultFragment";

    @InjectView(R.id.recyclerViewSearchResult)
    public DalroRiaEndlessRecyleView recyclerViewSearchResult;

    @InjectView(R.id.refreshSearch)
    public RefreshLayout refreshSearch;

    @InjectView(R.id.searchResultRetry)
    public ImageView searchResultRetry;

    @InjectView(R.id.searchResultErrorPage)
    public RelativeLayout searchResultErrorPage;

    /**
     * Holds the rows built by fillRows plus, after each successful load, one trailing
     * LoadCompletedLoadingInfo. The same list is passed to the adapter through setItems, so every
     * edit must be followed by a notify.
     */
    protected List<BaseItemInfo> itemList = new ArrayList<>();
    public Loading loadingView;

    /**
     * Both reset to 1 on refresh and on retry. page is read in the callback, where page 1 with a
     * short result calls loadMoreListener.
     */
    private int page = 1;
    private int pageIndex = 1;
    private String searchKey;
    private SearchAdapter adapter;
    boolean loadCompleted = false;

    /**
     * Offline, the spinner stops and the current list stays. Online, the paging fields reset,
     * itemList is cleared so fillRows starts fresh rows, and load-more is switched off before the
     * request.
     */
    RefreshLayout.OnPullRefreshListener pullRefreshListener = new RefreshLayout.OnPullRefreshListener() {
        @Override
        public void onPullRefresh() {
            //若没联网
            if (!Util.hasInternet()) {
                refreshSearch.setRefreshing(false);
                Utils.showToastRes(R.string.none_network);
                SearchManager.playNoInternetAudio(getActivity());
                return;
            }
            page = 1;
            pageIndex = 1;
            itemList.clear();
            loadCompleted = false;
            isReloading = false;
            recyclerViewSearchResult.setLoadMoreEnable(false);
            Logger.log("searchvideo", "onRefresh");
            requestData();
        }
    };

    DalroRiaEndlessRecyleView.OnLoadMoreListener loadMoreListener = new DalroRiaEndlessRecyleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Ignored when detached or while a pull refresh is running. No further page is requested
            // here, so pull refresh is switched back on once the call is logged.
            if (SearchResultFragment.this.getActivity() == null || refreshSearch.isRefreshing()) {
                return;
            }
            refreshSearch.setRefreshSwitch(false);
            Logger.log("searchvideo", "onLoadMore");
            refreshSearch.setRefreshSwitch(true);
        }
    };

    boolean isReloading = false;


    @Override
    public void onResume() {
        super.onResume();
        //加一个onPageDisappear确保在onPageAppear之前执行过
        UTUtils.onPageDisappear(getActivity());
        UTUtils.onPageAppear(getActivity(), SearchResultFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UTUtils.onPageDisappear(getActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_result_fragment_layout;
    }

    @Override
    public void showLoading() {
        // Pull refresh is disabled while the loading view shows and re-enabled in hideAllLoading,
        // which the callback calls on every result.
        super.showLoading();
        refreshSearch.setEnabled(false);
    }

    @Override
    public void hideAllLoading() {
        super.hideAllLoading();
        refreshSearch.setEnabled(true);
    }

    @Override
    public void loadData() {
        // Requires an arguments bundle. A missing "search_key" leaves searchKey null for the
        // request.
        searchKey = this.getArguments().getString("search_key");

        // Views must be injected before any field below is used. The LinearLayoutManager set here
        // is the type the callback casts to when it reads the last visible position.
        ButterKnife.inject(this, rootView);
        recyclerViewSearchResult.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshSearch.setOnPullRefreshListener(pullRefreshListener);
        recyclerViewSearchResult.setOnLoadMoreListener(loadMoreListener);
        adapter = new SearchAdapter(getActivity());
        recyclerViewSearchResult.setAdapter(adapter);
    }

    @Override
    public void initViews() {
        onRetry2();
    }

    @OnClick(R.id.searchResultRetry)
    public void onRetryClick(){
        //没网
        if (!Util.hasInternet()) {
            Utils.showToastRes(R.string.none_network);
            SearchManager.playNoInternetAudio(getActivity());
            showNoNetwork();
            return;
        }
        //加载失败
        recyclerViewSearchResult.setVisibility(View.VISIBLE);
        searchResultErrorPage.setVisibility(View.GONE);
        searchResultRetry.setVisibility(View.GONE);
        onRetry2();
    }

    @Override
    public void onRetry2() {
        // Resets paging and shows the loading view but leaves itemList as it is, so the next
        // success appends rows after any already there.
        isReloading = false;
        page = 1;
        pageIndex = 1;
        showLoading();
        requestData();
    }

    @Override
    public void initListeners() {
        Drawable searchResultMountainDrawable = ThemeUtil.loadThemeDrawable(getActivity(), R.drawable.bg_classify_mountain);
        findChildView(R.id.search_result_mountain_img).setBackgroundDrawable(searchResultMountainDrawable);
    }

    private void removeLoadCompletedItems() {
        if (null == itemList || itemList.size() == 0) {
            return;
        }
        // 1000 / 1001: view types of the loading-footer items
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).getViewType() == 1000
                    || itemList.get(i).getViewType() == 1001) {
                itemList.remove(i);
                // Steps the index back after each removal, because the next item shifts into slot
                // i.
                i--;
            }
        }
        // Pushed to the adapter here so the footer disappears even when the callback then shows an
        // error page.
        adapter.setItems(itemList);
        adapter.notifyDataSetChanged();
    }

    //填充列表
    private void fillRows(List<NodeContentVo> videos, List<BaseItemInfo> itemList, int viewType) {
        //从第二页开始从上一个SearchRowResultItem中计算
        if(itemList.size() != 0 && itemList.get(itemList.size() - 1) instanceof SearchRowResultItem) {
            // Only the free slots item1 to item3 of the earlier row are filled; item0 is assumed
            // already set. Example: the last row holds two videos and five arrive, so item2 and
            // item3 take two and three remain for one new row.
            SearchRowBean sr = ((SearchRowResultItem)itemList.get(itemList.size() - 1)).getData();
            if (sr.item1 == null) {
                sr.item1 = videos.get(0);
                videos.remove(0);
            }
            if (sr.item2 == null && videos.size() > 0) {
                sr.item2 = videos.get(0);
                videos.remove(0);
            }
            if (sr.item3 == null && videos.size() > 0) {
                sr.item3 = videos.get(0);
                videos.remove(0);
            }
        }

        if(videos.size() == 0)
            return;
        int size = videos.size();	//此次显示的视频总数。
        // This is the ceiling of size / 4: 10 videos give 3 rows and 8 give 2.
        int count = size % 4 == 0 ? size / 4 : size / 4 + 1;	//此次显示的行数。
        for(int inx = 0; inx < count; inx++) {
            SearchRowResultItem df = new SearchRowResultItem(viewType);
            SearchRowBean sr = new SearchRowBean();
            // The guards leave the trailing slots of a short last row null. With 10 videos, row 2
            // gets indices 8 and 9 and its item2 and item3 stay null, which a later call can fill.
            if(inx * 4 < size)
                sr.item0 = videos.get(inx * 4);
            if(inx * 4 + 1 < size)
                sr.item1 = videos.get(inx * 4 + 1);
            if(inx * 4 + 2 < size)
                sr.item2 = videos.get(inx * 4 + 2);
            if(inx * 4 + 3 < size)
                sr.item3 = videos.get(inx * 4 + 3);
            df.setData(sr);
            itemList.add(df);
        }
    }

    /**
     * All three error views hide the list and disable pull refresh. They differ in background and
     * in whether retry is visible, and only the load-failed view plays an error sound.
     */
    private void showNoNetwork() {
        recyclerViewSearchResult.setVisibility(View.INVISIBLE);

        refreshSearch.setEnabled(false);
        searchResultErrorPage.setBackgroundResource(R.drawable.blank_none_net);
        searchResultErrorPage.setVisibility(View.VISIBLE);
        searchResultRetry.setVisibility(View.VISIBLE);
    }

    public void showEmptyPage() {
        recyclerViewSearchResult.setVisibility(View.INVISIBLE);
        refreshSearch.setEnabled(false);
        searchResultErrorPage.setBackgroundResource(R.drawable.search_result_blank);
        searchResultErrorPage.setVisibility(View.VISIBLE);
        searchResultRetry.setVisibility(View.INVISIBLE);
    }

    public void showLoadFailed(){
        recyclerViewSearchResult.setVisibility(View.INVISIBLE);
        refreshSearch.setEnabled(false);
        searchResultErrorPage.setBackgroundResource(R.drawable.blank_load_failed);
        searchResultErrorPage.setVisibility(View.VISIBLE);
        searchResultRetry.setVisibility(View.VISIBLE);
        AudioUtils.playResource(getActivity(),R.raw.audio_error);
    }

    protected void appendLoadCompleted(List<BaseItemInfo> list){
        if(list != null){
            list.add(new LoadCompletedLoadingInfo());
        }
    }

    private boolean isRequesting = false;

    private void requestData(){
        // Drops the call while another request is in flight or when the activity is gone.
        // isRequesting is cleared only in requestCallback.
        if (isRequesting || isActivityGone()) {
            return;
        }

        isRequesting = true;
        new SearchShowMtopRequest(getSafeContext(),searchKey).startRequest(requestCallback);
    }

    private IMtopRequestCallBack<SearchShowResult> requestCallback = new IMtopRequestCallBack<SearchShowResult>() {
        @Override
        public void onResult(boolean isSuccessded, SearchShowResult baseBusinessResult, int requestId) {
            // Cleared first, so a later retry or refresh can send again whatever the outcome.
            isRequesting = false;
            if (refreshSearch.isRefreshing()) {
                refreshSearch.setRefreshing(false);
            }
            if(page > 1){
                refreshSearch.setRefreshSwitch(true);
            }
            hideAllLoading();
            // Runs before the branch so the old footer is removed on every outcome, and a
            // successful fill then sees a row as the last item.
            removeLoadCompletedItems();
            // A failed call shows the failed page. A successful call with a null or empty result
            // shows the empty page. Only a non-empty result fills the list, and only while the
            // activity is alive.
            if(!isSuccessded){
                showLoadFailed();
            }else if (isSuccessded && (baseBusinessResult == null || baseBusinessResult.getResult() == null
                    || baseBusinessResult.getResult().isEmpty())) {
                showEmptyPage();
            } else if(!isActivityGone()){
                if(null != baseBusinessResult){
                    fillRows(baseBusinessResult.getResult(),itemList,0);
                    appendLoadCompleted(itemList);
                    recyclerViewSearchResult.finishLoading();
                    adapter.setItems(itemList);
                    adapter.notifyDataSetChanged();
                    // The cast relies on the LinearLayoutManager set in loadData.
                    int lastPosition = ((LinearLayoutManager) recyclerViewSearchResult.getLayoutManager()).findLastVisibleItemPosition();
                    // The size is read after fillRows, which has removed any videos used to top up
                    // an earlier row. Example: 8 results on page 1 give two rows and the footer
                    // and call loadMoreListener. Otherwise it is called only when the last visible
                    // position is the final adapter item.
                    if(page == 1 && baseBusinessResult.getResult().size() < 9){
                        loadMoreListener.onLoadMore();
                    }else if(lastPosition + 1 == adapter.getItemCount()){
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        }
    };
}
