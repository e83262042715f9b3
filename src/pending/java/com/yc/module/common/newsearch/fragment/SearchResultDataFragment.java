/*
 * Shows one tab of search results, shows when the type is 0 and books when it is 1, as a vertical
 * endless list of SearchComponentEntity rows. The parent hands in the already fetched first page
 * through setSearchData, which builds rows and appends a footer or tail entry. Later pages arrive
 * through the listener installed in getDataManager, which runs buildEntities again and passes the
 * rows to onLoadResult, replacing the list wholesale. The two build methods keep every fetched
 * item in dataList across pages and cache the star, recommendation and similar-word entities,
 * clearing them only when pageIndex is 1. hasNext, set while building, decides whether a loading
 * footer or a no-more tail closes the list.
 */
package com.yc.module.common.newsearch.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.CommonSdkApiService;
import com.yc.module.common.R;
import com.yc.module.common.common.ChildBaseDataManager;
import com.yc.module.common.common.ChildBaseLoadMoreFragment;
import com.yc.module.common.common.CommonDataManager;
import com.yc.module.common.newsearch.SearchConstants;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.module.common.newsearch.dto.SearchResultDTO;
import com.yc.module.common.usercenter.util.EmptyEntityFactory;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.ViewTypeProvider;
import com.yc.sdk.business.common.dto.ChildStarDetailDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.widget.DalroRiaEndlessRecylerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity type codes double as adapter view types through createAdapter; 11 marks the loading
 * footer that isFooterEntity recognises.
 */
public class SearchResultDataFragment extends ChildBaseLoadMoreFragment<SearchComponentEntity, SearchResultDTO> implements DalroRiaEndlessRecylerView.OnLoadMoreListener {
    private int mType;
    private String keyword;
    private String requestId;
    /**
     * Copied from the result DTO during building and read right afterwards by setSearchData and
     * the data listener, so building must always come first.
     */
    private boolean hasNext = false;
    /**
     * Number of items grouped into one row entity. It is static, so a change affects every
     * instance. Book results are also chunked by this value; pageSizeBook only sizes book
     * recommendation rows.
     */
    public static int pageSizeShow = 3;
    public static int pageSizeBook = 3;
    private Context mContext;
    /**
     * Holds every item fetched so far for the current search. Rows are subList views of it, so
     * appending a page invalidates earlier rows, and each build therefore creates fresh rows over
     * the whole list.
     */
    private List<BaseDTO> dataList;
    private List<SearchComponentEntity> resultEntities;
    private List<SearchComponentEntity> recommendEntities;
    private List<SearchComponentEntity> starEntities;
    private SearchComponentEntity similarWordEntity;
    /**
     * Keeps the similar-word entity from being inserted more than once within a single build.
     */
    private boolean similarWordAdded;

    public SearchResultDataFragment() {
        dataList = new ArrayList<>();
        similarWordAdded = false;
    }

    /**
     * Hooks used by the base load-more fragment to obtain the footer and tail items and to
     * recognise a footer.
     */
    @Override
    public Object createLoadingItem() {
        return newFooterEntity();
    }

    @Override
    public Object createNoMoreItem() {
        return newTailEntity();
    }

    @Override
    public boolean isFooterItem(Object itemObject) {
        return isFooterEntity((SearchComponentEntity) itemObject);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        stateView.setLoadingEnabled(false);
        stateView.setEmptyEnabled(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * A payload-less entity of type 11, which isFooterEntity checks for.
     */
    public SearchComponentEntity newFooterEntity() {
        SearchComponentEntity<Object> searchComponentEntity = new SearchComponentEntity<>(null, 11);
        return searchComponentEntity;
    }

    public SearchComponentEntity newTailEntity() {
        // The threshold counts rows, not items. With 2 rows this returns null and no tail is
        // shown; with 4 rows a new type 55 entity is returned on every call.
        if (data != null && data.size() > 3) {
            SearchComponentEntity<Object> searchComponentEntity = new SearchComponentEntity<>(null, 55);
            return searchComponentEntity;
        }
        return null;
    }

    @Override
    public void initView() {
        super.initView();
    }

    public boolean isFooterEntity(SearchComponentEntity dTO) {
        return dTO.entityType == 11;
    }

    /**
     * Seeds the fragment with a result that was already fetched. The first page is not requested
     * again here, because needLoadData is cleared and hasMore is set before loadData runs.
     */
    public void setSearchData(Context context, SearchResultDTO result, int type, String keyword, String requestId) {
        // Must be set before building, because recommendation headers read a string through this
        // context.
        mContext = context;
        extraData = result;
        mType = type;
        this.keyword = keyword;
        this.requestId = requestId;
        similarWordAdded = false;
        List<SearchComponentEntity> entityList = buildEntities(result);
        if (entityList != null) {
            data.addAll(entityList);
            if (hasNext) {
                // Compares the number of rows, not items, with pageSizeShow. For example, 3 rows
                // with hasNext true get no loading footer.
                if (entityList.size() > pageSizeShow) {
                    data.add(newFooterEntity());
                }
            } else {
                if (newTailEntity() != null) {
                    data.add(newTailEntity());
                }
            }
        }
        needLoadData = false;
        hasMore = hasNext;

        loadData();
    }


    /**
     * Any type other than 0 or 1 yields null, so setSearchData adds nothing and onLoadResult
     * treats the page as empty.
     */
    private List<SearchComponentEntity> buildEntities(SearchResultDTO result) {
        List<SearchComponentEntity> entityList = null;
        if (mType == 0) {
            entityList = buildShowEntities(result);
        } else if (mType == 1) {
            entityList = buildBookEntities(result);
        }
        return entityList;
    }

    /**
     * Merges this page into the accumulated state and rebuilds the full row list. Stars,
     * recommendations and similar words are taken only from the first page that carries them.
     */
    private List<SearchComponentEntity> buildShowEntities(SearchResultDTO result) {
        if (pageIndex == 1) {
            dataList.clear();
            recommendEntities = null;
            similarWordEntity = null;
            starEntities = null;
        }
        similarWordAdded = false;
        // When result is null, nothing is rebuilt and the list from the previous build (or null)
        // is returned.
        if (result != null) {
            // When this DTO is absent, hasNext keeps its value from the previous build.
            if (result.searchShowResultDTO != null) {
                if (result.searchShowResultDTO.getShowList() != null) {
                    dataList.addAll(result.searchShowResultDTO.getShowList());
                }
                if (starEntities == null && result.searchShowResultDTO.getStarList() != null
                        && !result.searchShowResultDTO.getStarList().isEmpty()) {
                    if (starEntities == null) {
                        starEntities = new ArrayList<>();
                    }
                    List<ChildStarDetailDTO> starDTOList = result.searchShowResultDTO.getStarList();
                    for (ChildStarDetailDTO dto : starDTOList) {
                        starEntities.add(new SearchComponentEntity(dto, 45));
                    }
                }
                // A header entity (type 51) precedes the recommendation chunks. For example, 7
                // items with size 3 give the slices [0,3), [3,6) and [6,7): a header plus 3 rows.
                if (recommendEntities == null && result.searchShowResultDTO.getRecommendList() != null && !result.searchShowResultDTO.getRecommendList().isEmpty()) {
                    recommendEntities = new ArrayList<>();
                    recommendEntities.add(new SearchComponentEntity(mContext.getString(R.string.search_show_recommend), 51));
                    List<BaseDTO> recommedList = result.searchShowResultDTO.getRecommendList();
                    int size = recommedList.size();
                    int i = 0;
                    while (i < size) {
                        if (i + pageSizeShow < size) {
                            List<BaseDTO> temp = recommedList.subList(i, i + pageSizeShow);
                            recommendEntities.add(new SearchComponentEntity(temp, 46));
                        } else {
                            List<BaseDTO> temp = recommedList.subList(i, recommedList.size());
                            recommendEntities.add(new SearchComponentEntity(temp, 46));
                        }
                        i += pageSizeShow;
                    }
                }
                if (result.searchShowResultDTO.hasNext()) {
                    hasNext = true;
                } else {
                    hasNext = false;
                }
            }
            if (similarWordEntity == null && result.similarWordList != null && !result.similarWordList.isEmpty()) {
                similarWordEntity = new SearchComponentEntity(result.similarWordList, 44);
            }
            resultEntities = new ArrayList<>();
            // Shows the empty entity with the server tip only when there are neither items nor
            // stars; recommendations then follow it.
            if (dataList.isEmpty() && starEntities == null) {
                String errorMsg = null;
                if (result.searchShowResultDTO != null && result.searchShowResultDTO.data != null) {
                    errorMsg = result.searchShowResultDTO.data.tip;
                }
                resultEntities.add(EmptyEntityFactory.createEmptyEntity(errorMsg, R.drawable.child_default_error_no_content_big));
                if (recommendEntities != null) {
                    resultEntities.addAll(recommendEntities);
                }
            } else {
                // Each star becomes its own row and goes before the item chunks.
                if (starEntities != null) {
                    resultEntities.addAll(starEntities);
                }
                if (!dataList.isEmpty()) {
                    for (int i = 0; i < dataList.size(); i += pageSizeShow) {
                        // Inserts similar words before the first chunk that starts once at least
                        // pageSizeShow rows exist. With 2 stars and 7 items: at i=0 size is 2, so
                        // a chunk is added (3 rows); at i=3 the similar words go in, then two more
                        // chunks follow.
                        if (!similarWordAdded && resultEntities.size() >= pageSizeShow && similarWordEntity != null) {
                            similarWordAdded = true;
                            resultEntities.add(similarWordEntity);
                        }
                        if (i + pageSizeShow < dataList.size()) {
                            List<BaseDTO> temp = dataList.subList(i, i + pageSizeShow);
                            resultEntities.add(new SearchComponentEntity(temp, 46));
                        } else {
                            List<BaseDTO> temp = dataList.subList(i, dataList.size());
                            resultEntities.add(new SearchComponentEntity(temp, 46));
                        }
                    }
                }
                // With no stars and 7 items, the loop never reaches 3 rows before its last chunk,
                // so the similar words are appended at the end.
                if (!similarWordAdded && similarWordEntity != null) {
                    similarWordAdded = true;
                    resultEntities.add(similarWordEntity);
                }
            }
        }
        return resultEntities;
    }

    /**
     * Same flow as buildShowEntities, but without stars or similar words and with row type 47.
     */
    private List<SearchComponentEntity> buildBookEntities(SearchResultDTO result) {
        if (pageIndex == 1) {
            dataList.clear();
            recommendEntities = null;
            similarWordEntity = null;
            starEntities = null;
        }
        similarWordAdded = false;
        if (result != null) {
            if (result.searchBookResultDTO != null) {
                if (result.searchBookResultDTO.getBookList() != null) {
                    dataList.addAll(result.searchBookResultDTO.getBookList());
                }
                if (recommendEntities == null && result.searchBookResultDTO.getRecommendList() != null && !result.searchBookResultDTO.getRecommendList().isEmpty()) {
                    recommendEntities = new ArrayList<>();
                    recommendEntities.add(new SearchComponentEntity(mContext.getString(R.string.search_show_recommend), 51));
                    List<BaseDTO> recommedList = result.searchBookResultDTO.getRecommendList();
                    int size = recommedList.size();
                    int i = 0;
                    while (i < size) {
                        if (i + pageSizeBook < size) {
                            List<BaseDTO> temp = recommedList.subList(i, i + pageSizeBook);
                            recommendEntities.add(new SearchComponentEntity(temp, 47));
                        } else {
                            List<BaseDTO> temp = recommedList.subList(i, recommedList.size());
                            recommendEntities.add(new SearchComponentEntity(temp, 47));
                        }
                        i += pageSizeBook;
                    }
                }
                if (result.searchBookResultDTO.hasNext()) {
                    hasNext = true;
                } else {
                    hasNext = false;
                }
            }
            resultEntities = new ArrayList<>();
            // Without a book list, shows the empty entity with the server tip, followed by any
            // recommendations.
            if (dataList.isEmpty()) {
                String errorMsg = null;
                if (result.searchBookResultDTO != null && result.searchBookResultDTO.data != null) {
                    errorMsg = result.searchBookResultDTO.data.tip;
                }
                resultEntities.add(EmptyEntityFactory.createEmptyEntity(errorMsg, R.drawable.child_default_error_no_content_big));
                if (recommendEntities != null) {
                    resultEntities.addAll(recommendEntities);
                }
            } else {
                if (!dataList.isEmpty()) {
                    for (int i = 0; i < dataList.size(); i += pageSizeShow) {
                        if (i + pageSizeShow < dataList.size()) {
                            List<BaseDTO> temp = dataList.subList(i, i + pageSizeShow);
                            resultEntities.add(new SearchComponentEntity(temp, 47));
                        } else {
                            List<BaseDTO> temp = dataList.subList(i, dataList.size());
                            resultEntities.add(new SearchComponentEntity(temp, 47));
                        }
                    }
                }
            }
        }
        return resultEntities;
    }

    @Override
    public void onLoadResult(boolean refresh, List list, boolean dataExists, String toastMsg, String error) {
        if (getActivity() == null || getActivity().isFinishing()) {//判断页面无效，就不要刷新
            return;
        }
        this.hasMore = dataExists;
        data.clear();
        if (null != recyclerView) {
            // Ends the recycler's pending load-more before the data is refilled.
            recyclerView.setLoaded();
        }

        if (list == null || list.size() == 0) {
            handleEmptyResult(refresh, data, toastMsg, error);
        } else {

            data.addAll(list);

            // dataExists carries hasNext from the listener and chooses a loading footer or a
            // possible tail. The tail check sees data after the new rows were added.
            if (dataExists) {
                data.add(newFooterEntity());
            } else {
                if (newTailEntity() != null) {
                    data.add(newTailEntity());
                }
            }
        }

        setData(data);
    }


    @Override
    public void onVisible() {
        super.onVisible();
        // Reports page exposure each time the fragment becomes visible.
        sendPageExposure();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Puts a child_normal_dp16 gap above every row except the first, and a child_normal_dp18
        // gap below the last. A view without an adapter position gets only the top gap.
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = getResources().getDimensionPixelSize(R.dimen.child_normal_dp16);
                if (parent != null && parent.getAdapter() != null) {
                    int position = parent.getChildAdapterPosition(view);
                    if (position == parent.getAdapter().getItemCount() - 1) {
                        outRect.bottom = getResources().getDimensionPixelSize(R.dimen.child_normal_dp18);
                    }
                    if (position == 0) {
                        outRect.top = 0;
                    }
                }
            }
        };
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @NonNull
    @Override
    protected ViewTypeProvider createAdapter() {
        return new ViewTypeProvider<SearchComponentEntity>() {
            @Override
            public Class<? extends ChildBaseViewHolder> viewHolderClass(SearchComponentEntity entity) {
                return entity.getViewHolder();
            }

            @Override
            public int entityTypeOf(SearchComponentEntity entity) {
                // A null entity maps to view type 10000.
                if (entity != null) {
                    return entity.entityType;
                } else {
                    return 10000;
                }
            }
        };
    }

    @Override
    public int getLayoutRes() {
        return R.layout.search_result_right_container;
    }

    /**
     * Creates the data manager lazily, giving it the request built by getMtop at that moment.
     */
    @Override
    public ChildBaseDataManager getDataManager() {
        if (dataManager == null) {
            dataManager = new CommonDataManager<>(true);
            ((CommonDataManager) dataManager).setMtop(getMtop());
            dataManager.setDataListener(new ChildBaseDataManager.DataListener<SearchResultDTO>() {
                @Override
                public void onDataUpdate(boolean refresh, SearchResultDTO data, String toastMsg, String error) {
                    handleResult(refresh, data, toastMsg, error);
                }

                // Builds the rows first so that hasNext is updated before it is handed to
                // onLoadResult.
                public void handleResult(boolean refresh, SearchResultDTO result, String toastMsg, String error) {
                    if (getActivity() == null || getActivity().isFinishing()) {//判断页面无效，就不要刷新
                        return;
                    }

                    List<SearchComponentEntity> entityList = buildEntities(result);

                    onLoadResult(refresh, entityList, hasNext, toastMsg, error);
                }

            });
        }
        return dataManager;
    }

    @Override
    protected WrapMtop<HLWBaseMtopPojo<SearchResultDTO>> getMtop() {
        // Requests the current pageIndex with the base page size. The final argument is always
        // false here.
        return ServiceManager.getService(CommonSdkApiService.class).searchByKeyWord(pageIndex, DEFAULT_PAGE_SIZE, keyword, requestId, false);
    }

    @Override
    protected int getEmptyHeight() {
        // The empty state fills the whole container.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public String getUTPageName() {
        return "page_kid_searchresullt";
    }

    @Override
    public JSONObject getUtCommonData() {
        // Builds a new object on every call, holding the page name and the spm prefix followed by
        // a dot.
        utCommonData = new JSONObject();
        utCommonData.put("pageName", getUTPageName());
        utCommonData.put("spm", SearchConstants.SPM_PREFIX + ".");
        return utCommonData;
    }

    @Override
    public String getUtPageSPM() {
        return null;
    }
}
