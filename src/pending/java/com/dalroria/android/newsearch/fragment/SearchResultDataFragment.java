/*
 * Lays out search results for either shows (type 0) or books (type 1) as rows of up to
 * showPageSize items, with paging. The host passes the first page in through bindSearchResult,
 * which also stores the keyword and source tag that getRequestMtop sends for later pages. Each
 * page's items are appended to dtoItems, and the whole row list is rebuilt from dtoItems on every
 * page, so onLoadResult replaces dataList rather than appending to it. Star, recommendation and
 * similar-word entities are taken from the first response that supplies them and are reset when
 * pageIndex is 1. hasMore2 carries the response's hasNext into the choice between a loading row
 * and an end-of-list footer.
 */
package com.dalroria.android.newsearch.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.adapter.AdapterTypeProvider;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.business.common.dto.ChildStarDetailDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.widget.DalroRiaEndlessRecylerView;
import com.youku.child.base.home.loader.HomeDataLoader;
import com.youku.child.base.home.loader.HomeDataLoaderImpl;
import com.youku.child.base.home.fragment.ChildBaseLoadMoreFragment;
import com.dalroria.android.R;
import com.dalroria.android.mtop.RankMtopApi;
import com.dalroria.android.util.NoResultEntities;
import com.dalroria.android.newsearch.SearchSpmConfig;
import com.dalroria.android.newsearch.dto.SearchComponentEntity;
import com.dalroria.android.newsearch.dto.SearchResultDTO;

import java.util.ArrayList;
import java.util.List;

public class SearchResultDataFragment extends ChildBaseLoadMoreFragment implements DalroRiaEndlessRecylerView.LoadMoreItemProvider {

    private Context mContext;
    /**
     * Public and static, so a change affects every instance; it sets how many items each result
     * row holds and the row count at which the similar-word row is inserted.
     */
    public static int showPageSize=3;
    public static int bookPageSize=3;
    /**
     * All items received since the last first-page load; row entities are cut from it on each
     * build.
     */
    private List<BaseDTO> dtoItems;
    private List<SearchComponentEntity> recommendEntities;
    private SearchComponentEntity similarWordEntity;
    private List<SearchComponentEntity> starEntities;
    private List<SearchComponentEntity> resultEntities;
    private int mType;
    /**
     * Latest hasNext from the response; it keeps its previous value when a response lacks the show
     * or book part.
     */
    private boolean hasMore2=false;
    private String keyword;
    private String sourceTag;

    public SearchResultDataFragment() {
        dtoItems = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Pull-to-refresh is turned off and load-more on, set before the base class creates the
        // view.
        stateView.setRefreshEnabled(false);
        stateView.setLoadMoreEnabled(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * Type-11 entity used as the loading row at the end of the list; isLoadMoreEntity recognises
     * it by that type.
     */
    public SearchComponentEntity createLoadMoreEntity() {
        return new SearchComponentEntity(null, 11);
    }

    public SearchComponentEntity createMoreFooterEntity() {
        // Only lists with more than three entries get the type-55 footer; shorter ones get null,
        // which every caller checks before adding.
        if (dataList != null && dataList.size() > 3) {
            return new SearchComponentEntity(null, 55);
        }

        return null;

    }

    public boolean isLoadMoreEntity(SearchComponentEntity entity) {
        return entity.entityType == 11;
    }

    @Override
    public Object getLoadingItem() {
        return createLoadMoreEntity();
    }

    @Override
    public Object getNoMoreItem() {
        // May return null, as createMoreFooterEntity does for short lists.
        return createMoreFooterEntity();
    }

    @Override
    public boolean isLoadingItem(Object o) {
        return isLoadMoreEntity((SearchComponentEntity) o);
    }

    /**
     * Entry point for the first page delivered by the host. It stores the context, which is needed
     * for the recommendation header string, and the type that picks show or book building. It also
     * stores the keyword and source tag used by later requests, then appends the built rows to
     * dataList.
     */
    public void bindSearchResult(Context context, SearchResultDTO searchResultDTO, int type,String keyword,String sourceTag) {
        mContext = context;
        pageData = searchResultDTO;
        mType = type;
        this.keyword=keyword;
        this.sourceTag=sourceTag;
        similarWordAdded = false;//刷新后似词组件可追加
        List<SearchComponentEntity> entities = buildResultEntities(searchResultDTO);
        // A type other than 0 or 1 makes buildResultEntities return null, so nothing is added but
        // the flags and state below are still updated.
        if (entities != null) {
            dataList.addAll(entities);
            if(hasMore2){
                // Unlike onLoadResult, the loading row is added only when more than showPageSize
                // rows were built; for example, two rows with hasNext true get neither a loading
                // row nor a footer.
                if(entities.size()>showPageSize){
                    dataList.add(createLoadMoreEntity());
                }
            }else{
                SearchComponentEntity footerEntity = createMoreFooterEntity();
                if(footerEntity != null) {
                    dataList.add(footerEntity);
                }
            }

        }
        // Marks the data as loaded and copies hasMore2 into the base hasMore flag before the empty
        // state is evaluated.
        needLoadData = false;
        hasMore = hasMore2;
        updateEmptyState();
    }

    /**
     * mType 0 builds show rows and 1 builds book rows; any other value yields null.
     */
    private List<SearchComponentEntity> buildResultEntities(SearchResultDTO searchResultDTO){
        if(mType ==0){
            return buildShowEntities(searchResultDTO);
        }else if(mType ==1){
            return buildBookEntities(searchResultDTO);
        }
        return null;
    }

    private List<SearchComponentEntity> buildShowEntities(SearchResultDTO searchResultDTO){
        // pageIndex 1 means a new first page, so accumulated items and the first-page-only
        // entities are dropped; later pages keep them.
        if(pageIndex == 1) {
            dtoItems.clear();
            recommendEntities = null;
            similarWordEntity = null;
            starEntities = null;
        }
        similarWordAdded = false;
        // With a null result nothing is rebuilt and the previous resultEntities is returned, which
        // is null if no build has run yet.
        if(searchResultDTO != null) {
            if(searchResultDTO.searchShowResultDTO != null) {
                if(searchResultDTO.searchShowResultDTO.getShowList() != null) {
                    dtoItems.addAll(searchResultDTO.searchShowResultDTO.getShowList());
                }
                //只显示第一页
                if (starEntities == null && searchResultDTO.searchShowResultDTO.getStarList() != null
                        && !searchResultDTO.searchShowResultDTO.getStarList().isEmpty()) {
                    if (starEntities == null) {
                        starEntities = new ArrayList<>();
                    }
                    // Each star becomes its own type-45 row.
                    for(ChildStarDetailDTO starDetailDTO:searchResultDTO.searchShowResultDTO.getStarList()){
                        starEntities.add(new SearchComponentEntity<>(starDetailDTO, 45));
                    }
                }
                //剧目推荐只显示第一页
                if (recommendEntities == null && searchResultDTO.searchShowResultDTO.getRecommendList() != null &&
                        !searchResultDTO.searchShowResultDTO.getRecommendList().isEmpty()){
                    recommendEntities=new ArrayList<>();
                    // mContext is only set by bindSearchResult, so the header string needs that
                    // call to have happened first.
                    recommendEntities.add(new SearchComponentEntity(mContext.getString(R.string.search_show_recommend),51));
                    List dtoList=searchResultDTO.searchShowResultDTO.getRecommendList();
                    int size=dtoList.size();
                    // Recommendations are cut into rows of showPageSize; for example, 7 items give
                    // subLists 0–3, 3–6 and 6–7, with the last row shorter.
                    for(int i=0;i<size;i+=showPageSize){
                      if(i+showPageSize<size){
                          recommendEntities.add(new SearchComponentEntity(dtoList.subList(i,i+showPageSize),46));
                      }else{
                          recommendEntities.add(new SearchComponentEntity(dtoList.subList(i,dtoList.size()),46));
                      }
                    }
                }
                if(searchResultDTO.searchShowResultDTO.hasNext()){
                    hasMore2=true;
                }else{
                    hasMore2=false;
                }
            }
            if (similarWordEntity == null && searchResultDTO.similarWordList != null && !searchResultDTO.similarWordList.isEmpty()) {
                similarWordEntity = new SearchComponentEntity<>(searchResultDTO.similarWordList, 44);
            }
            // A fresh list is built each time from all accumulated items, so rows from earlier
            // pages are recreated rather than reused.
            resultEntities = new ArrayList<>();
            //no result
            if(dtoItems.isEmpty() && starEntities == null) {
                // The no-result row takes the server tip when present and null otherwise;
                // recommendations follow it only in this no-result case.
                resultEntities.add(NoResultEntities.createNoResult(searchResultDTO.searchShowResultDTO != null && searchResultDTO.searchShowResultDTO.data != null ? searchResultDTO.searchShowResultDTO.data.tip : null, R.drawable.child_default_error_no_result_big));
                if(recommendEntities != null) {
                    resultEntities.addAll(recommendEntities);
                }
            }else{
                if(starEntities != null) {
                    resultEntities.addAll(starEntities);
                }

                if(!dtoItems.isEmpty()) {
                    for (int i = 0; i < dtoItems.size(); i += showPageSize) {
                        //处理相似词显示
                          if(!similarWordAdded && resultEntities.size()>=showPageSize && similarWordEntity!=null){
                              similarWordAdded = true;
                              resultEntities.add(similarWordEntity);
                          }
                        // Same chunking as the recommendations: 7 items give rows of 3, 3 and 1.
                        if(i+showPageSize<dtoItems.size()){
                            resultEntities.add(new SearchComponentEntity(dtoItems.subList(i,i+showPageSize), 46));
                        }else{
                            resultEntities.add(new SearchComponentEntity(dtoItems.subList(i,dtoItems.size()), 46));
                        }
                    }
                }
                // If that threshold was never reached, for example with no stars and only two item
                // rows, the similar-word row is appended at the end.
                if(!similarWordAdded && similarWordEntity != null) {
                    similarWordAdded = true;
                    resultEntities.add(similarWordEntity);
                }
            }
        }
        return resultEntities;
    }

    private List<SearchComponentEntity> buildBookEntities(SearchResultDTO searchResultDTO){
        // Same first-page reset as the show path.
        if(pageIndex == 1) {
            dtoItems.clear();
            recommendEntities = null;
            similarWordEntity = null;
            starEntities = null;
        }
        similarWordAdded = false;
        if(searchResultDTO != null) {
            if(searchResultDTO.searchBookResultDTO != null) {
                if(searchResultDTO.searchBookResultDTO.getBookList() != null) {
                    dtoItems.addAll(searchResultDTO.searchBookResultDTO.getBookList());
                }

                //小说推荐只显示第一页
                if (recommendEntities == null && searchResultDTO.searchBookResultDTO.getRecommendList() != null &&
                        !searchResultDTO.searchBookResultDTO.getRecommendList().isEmpty()){
                    recommendEntities=new ArrayList<>();
                    recommendEntities.add(new SearchComponentEntity(mContext.getString(R.string.search_show_recommend),51));
                    List dtoList=searchResultDTO.searchBookResultDTO.getRecommendList();
                    int size=dtoList.size();
                    for(int i=0;i<size;i+=bookPageSize){
                        if(i+bookPageSize<size){
                            recommendEntities.add(new SearchComponentEntity(dtoList.subList(i,i+bookPageSize),47));
                        }else{
                            recommendEntities.add(new SearchComponentEntity(dtoList.subList(i,dtoList.size()),47));
                        }
                    }
                }
                if(searchResultDTO.searchBookResultDTO.hasNext()){
                    hasMore2=true;
                }else{
                    hasMore2=false;
                }
            }
            resultEntities = new ArrayList<>();
            // Book results add no star or similar-word rows, so an empty item list alone decides
            // the no-result case.
            if(dtoItems.isEmpty()) {
                resultEntities.add(NoResultEntities.createNoResult(searchResultDTO.searchBookResultDTO != null && searchResultDTO.searchBookResultDTO.data != null ? searchResultDTO.searchBookResultDTO.data.tip : null, R.drawable.child_default_error_no_result_big));
                if(recommendEntities != null) {
                    resultEntities.addAll(recommendEntities);
                }
            }else{
                if(!dtoItems.isEmpty()) {
                    // Result rows here are cut by showPageSize, while the recommendation rows
                    // above use bookPageSize; both start at 3.
                    for (int i = 0; i < dtoItems.size(); i += showPageSize) {
                        if(i+showPageSize<dtoItems.size()){
                            resultEntities.add(new SearchComponentEntity(dtoItems.subList(i,i+showPageSize), 47));
                        }else{
                            resultEntities.add(new SearchComponentEntity(dtoItems.subList(i,dtoItems.size()), 47));
                        }
                    }
                }
            }
        }
        return resultEntities;
    }

    /**
     * Keeps the similar-word row from being added twice within one build; it is reset at the start
     * of each build and by bindSearchResult.
     */
    private boolean similarWordAdded = false;

    @Override
    public void onLoadResult(boolean success, List list, boolean hasMore, String code, String msg) {
        // Results that arrive after the activity is gone or finishing are dropped.
        if(getActivity() != null && !getActivity().isFinishing()) {
            this.hasMore = hasMore;
            // Cleared because each list passed in already holds every row built so far.
            dataList.clear();
            if(recyclerView != null) {
                // Marks the endless list's pending load as finished.
                recyclerView.setLoaded();
            }
            if (list == null || list.size() == 0) {
                // A null or empty list goes to showLoadResult with the now empty dataList, and
                // setDataList still runs below.
                showLoadResult(success, dataList, code, msg);
            } else {
                dataList.addAll(list);
                // Here the loading row depends only on hasMore, with no minimum row count.
                if(hasMore) {
                    dataList.add(createLoadMoreEntity());
                }else{
                    SearchComponentEntity footerEntity = createMoreFooterEntity();
                    if(footerEntity != null) {
                        dataList.add(footerEntity);
                    }
                }

            }

            setDataList(dataList);
        }

    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        Log.d(getLogTag(),"onFragmentFirstVisible result");
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets a child_normal_dp16 top gap, set before the null check so it
                // applies even without an adapter; the first row's top is then reset to 0.
                outRect.top = getResources().getDimensionPixelSize(R.dimen.child_normal_dp16);
                if(parent == null || parent.getAdapter() == null) {
                    return;
                }
                int position = parent.getChildAdapterPosition(view);
                if(position == parent.getAdapter().getItemCount() - 1) {
                    // Only the last row gets the bottom gap.
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.child_normal_dp18);
                }
                if(position == 0) {
                    outRect.top = 0;
                }
            }
        };
    }

    @Override
    protected boolean isShowHeader() {
        return false;
    }

    @NonNull
    @Override
    protected AdapterTypeProvider createAdapter() {
        return new AdapterTypeProvider() {

            public Class<? extends ChildBaseViewHolder> toHolderClass(SearchComponentEntity entity) {
                return entity.getViewHolder();
            }

            @Override
            public int getItemType(Object item) {
                return this.toItemType((SearchComponentEntity) item);
            }

            @Override
            public Class getHolderClass(Object item) {
                return this.toHolderClass((SearchComponentEntity) item);
            }

            public int toItemType(SearchComponentEntity entity) {
                // A null item maps to the fallback type 10000.
                return entity != null ? entity.entityType :10000;
            }


        };
    }

    @Override
    public int getLayoutRes() {
        return R.layout.search_result_right_container;
    }

    @Override
    public HomeDataLoader getDataLoader() {
        // Created once; the request passed in is built from pageIndex, pageSize, keyword and
        // sourceTag as they are at that moment.
        if(dataLoader == null) {
            dataLoader = new HomeDataLoaderImpl<>(true);
            ((HomeDataLoaderImpl) dataLoader).setRequestMtop(getRequestMtop());
            dataLoader.setCallback(new HomeDataLoader.Callback() {

                @Override
                public void onResult(boolean success, Object result, String code, String msg) {
                    handleResult(success,(SearchResultDTO)result,code,msg);
                }

                public void handleResult(boolean success, SearchResultDTO result, String code, String msg){
                    if(getActivity() != null && !getActivity().isFinishing()) {
                       // Rows are rebuilt from the response, and hasMore2, just updated by that
                       // build, is passed as the more flag.
                       onLoadResult(success,buildResultEntities(result),hasMore2,code,msg);
                    }
                }
            });
        }
        return dataLoader;
    }

    @Override
    protected WrapMtop<HLWBaseMtopPojo<SearchResultDTO>> getRequestMtop() {
        // Requests a page for the stored keyword and source tag; both fields stay null until
        // bindSearchResult has run.
        return ServiceManager.getService(RankMtopApi.class).search(pageIndex,pageSize,keyword,sourceTag,false);
    }

    @Override
    protected int getPageStateType() {
        return -1;
    }

    @Override
    public String getPageName() {
        return "page_kid_searchresullt";
    }

    @Override
    public JSONObject getExtraParams() {
        // A new object is built on each call, holding the fixed page name and the result spm key
        // plus a trailing dot.
        extraParams = new JSONObject();
        extraParams.put("pageName",getPageName());
        extraParams.put("spm",SearchSpmConfig.SPM_RESULT+".");
        return extraParams;
    }

    @Override
    public String getSpmKey() {
        return null;
    }
}
