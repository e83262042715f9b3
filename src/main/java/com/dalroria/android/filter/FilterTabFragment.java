/*
 * Lists filter results under a filter header and loads them page by page. getEduMtop builds the
 * request from filterParams, which it first fills with each parameter's first value. The data
 * manager passes each page to handleFilterPage, which adds it to filterResults and regroups every
 * row so far into groups of up to three picture books or shows. onLoadResult then rebuilds mData
 * as header, groups and a trailing loading or no-more row. A scroll listener shows a summary of
 * the chosen options once the option row scrolls away, and tapping that summary scrolls back to
 * the top.
 */
package com.dalroria.android.filter;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.dalroria.android.R;
import com.yc.module.common.fragment.ChildBaseLoadMoreFragment;
import com.yc.module.common.common.ChildBaseDataManager;
import com.yc.module.common.common.MtopDataManager;
import com.dalroria.android.mtop.ChildApiService;
import com.dalroria.android.utils.EntityUtils;
import com.youku.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterTabFragment extends ChildBaseLoadMoreFragment {

    /**
     * Header row placed first in mData; it stays null when the activity failed to load filter
     * parameters, and reloadData uses that to ask the activity to fetch them again.
     */
    private SearchComponentEntity<List<FilterParamDTO>> filterEntity;
    /**
     * Request parameters keyed by paramType with translateText as the value; the whole object is
     * sent as a JSON string. Defaults fill it only while it is empty, and updateSelectedSummary
     * later overwrites keys with the user's choices.
     */
    private JSONObject filterParams = new JSONObject();
    /**
     * Chosen options' showText joined by "·"; stays null until updateSelectedSummary finds any
     * options.
     */
    private String selectedSummary = null;
    /**
     * Holds raw results from every page loaded so far. Each page re-groups this whole list,
     * because onLoadResult replaces mData.
     */
    private List<FilterResultDTO> filterResults = new ArrayList<>();

    @Override
    public Object getLoadMoreEntity() {
        // The load-more row is an entity of type 11, the same type isFilterEntity tests for.
        return createFilterEntity();
    }

    @Override
    public Object getNoMoreEntity() {
        return createMoreEntity();
    }

    @Override
    public boolean isLoadMoreEntity(Object item) {
        // The cast assumes every row in mData is a SearchComponentEntity.
        return isFilterEntity((SearchComponentEntity) item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageFrame.enableStateView(true);
    }

    public void setFilterEntity(SearchComponentEntity<List<FilterParamDTO>> filterEntity) {
        this.filterEntity = filterEntity;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        return mLayoutManager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests the first page as soon as the view exists; the scroll listener is added
        // afterwards.
        loadData();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The summary view is part of the activity layout, so it is looked up through the
                // activity, while the option layout is a row inside the list.
                if (getContext() instanceof Activity) {
                    final TextView selectedOptionsView = ((Activity) getContext()).findViewById(R.id.filter_current_options);
                    FilterOptionLayout optionLayout = recyclerView.findViewById(R.id.filter_options_layout);
                    if (selectedOptionsView != null) {
                        // The option row counts as on screen while it is attached and its bottom
                        // edge is at or below the child_normal_dp8 offset from the list top. For
                        // example, with that dimension at 16px, a bottom of 40 hides the summary
                        // and a bottom of 10 shows it.
                        if (optionLayout != null
                                && optionLayout.getParent() != null
                                && optionLayout.getBottom() >= getResources().getDimensionPixelSize(R.dimen.child_normal_dp8)) {
                            selectedOptionsView.setVisibility(View.INVISIBLE);
                        } else {
                            // The summary is recomputed only when it turns visible, not on every
                            // scroll event.
                            if (selectedOptionsView.getVisibility() != View.VISIBLE) {
                                updateSelectedSummary();
                                selectedOptionsView.setText(selectedSummary);
                                selectedOptionsView.setVisibility(View.VISIBLE);
                            }
                        }
                        // Tapping the summary brings the option header back into view.
                        selectedOptionsView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                scrollToTop();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
    }

    private void scrollToTop() {
        if (mRecyclerView != null) {
            // Position 0 is the filter header, because onLoadResult puts filterEntity first
            // whenever it rebuilds mData.
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    // Uses the first value of every filter parameter as its default
    private void collectParamValues() {
        // Parameters without a type or without values are skipped, and a first value with empty
        // translateText leaves that key out of the request.
        if (filterEntity != null && filterEntity.data != null) {

            for (FilterParamDTO filterParamDTO : filterEntity.data) {
                if (TextUtils.isEmpty(filterParamDTO.paramType)
                        || filterParamDTO.paramList == null
                        || filterParamDTO.paramList.size() <= 0) {
                    continue;
                }
                FilterParamTranslateDTO filterParamTranslateDTO = filterParamDTO.paramList.get(0);
                if (filterParamTranslateDTO != null && !TextUtils.isEmpty(filterParamTranslateDTO.translateText)) {
                    filterParams.put(filterParamDTO.paramType, filterParamTranslateDTO.translateText);
                }
            }
        }
    }

    public void updateSelectedSummary() {
        // If the option row is not found, both selectedSummary and filterParams keep their
        // previous values.
        FilterOptionLayout optionLayout = getRootView().findViewById(R.id.filter_options_layout);
        if(optionLayout != null) {
            Map<String, FilterParamTranslateDTO> optionsMap = optionLayout.getFilterParamsValues();
            if(optionsMap != null && optionsMap.size() > 0) {
                Set<Map.Entry<String, FilterParamTranslateDTO>> optionsSet = optionsMap.entrySet();
                Iterator<Map.Entry<String, FilterParamTranslateDTO>> iterator = optionsSet.iterator();
                StringBuilder selectedTitle = new StringBuilder();
                boolean firstItem = true;
                // For example, entries whose showText is A and B give "A·B". Each entry also
                // overwrites its key in filterParams, while keys missing from the map keep earlier
                // values.
                while (iterator.hasNext()) {
                    Map.Entry<String, FilterParamTranslateDTO> item = iterator.next();
                    if (!firstItem) {
                        selectedTitle.append("·");
                    } else {
                        firstItem = false;
                    }
                    selectedTitle.append(item.getValue().showText);
                    filterParams.put(item.getKey(), item.getValue().translateText);
                }
                this.selectedSummary = selectedTitle.toString();
            }
        }
    }

    @Override
    public void reloadData() {
        // No header means the filter parameters never loaded, so the activity requests them again
        // and replaces this fragment with a new one.
        if(filterEntity == null) {
            if (getContext() instanceof NewFilterActivity) {
                ((NewFilterActivity) getContext()).reloadFilters();
            }
        } else {
            super.reloadData();
        }
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets the same bottom spacing, including the last one.
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.child_card_program_bottom_spacing);
            }
        };
    }

    public SearchComponentEntity createFilterEntity() {
        return new SearchComponentEntity(null, 11);
    }

    public SearchComponentEntity createMoreEntity() {
        return new SearchComponentEntity(null, 55);
    }

    public boolean isFilterEntity(SearchComponentEntity entity) {
        return entity.entityType == 11;
    }

    @Override
    @NonNull
    protected ViewTypeMapper getDataViewHolderMapping() {
        return new ViewTypeMapper() {
            @Override
            public Class resolveHolderClass(Object t) {
                return getViewClass((SearchComponentEntity) t);
            }

            @Override
            public int getItemViewType(Object t) {
                return getViewType((SearchComponentEntity) t);
            }

            public int getViewType(SearchComponentEntity searchComponentEntity) {
                // The view type is the entity's own type, and a null item maps to 10000.
                return searchComponentEntity != null ? searchComponentEntity.entityType : 10000;
            }

            public Class<? extends BaseAdapterItem> getViewClass(SearchComponentEntity searchComponentEntity) {
                // Each entity supplies its own holder class.
                return searchComponentEntity.getViewHolder();
            }
        };
    }

    @Override
    public ChildBaseDataManager getDataManager() {
        if(mDataManager == null) {
            // The manager is created once, and its request comes from getEduMtop at that moment.
            mDataManager = new MtopDataManager<>(true);
            ((MtopDataManager) mDataManager).setMtop(getEduMtop());
            mDataManager.addListener(new ChildBaseDataManager.DataListener() {
                @Override
                public void onDataUpdate(boolean isSuccess, Object data, String errorMsg, String errorCode) {
                    // The cast assumes the manager delivers FilterPagerResultDTO pages.
                    handleDataUpdate(isSuccess, (FilterPagerResultDTO) data, errorMsg, errorCode);
                }

                public void handleDataUpdate(boolean isSuccess, FilterPagerResultDTO data, String errorMsg, String errorCode) {
                    handleFilterPage(isSuccess, data, errorMsg, errorCode);
                    // Closes the loading dialog that the activity shows on first load and on
                    // refresh, after the page has been handled.
                    LoadingDialog.dismiss();
                }
            });
        }
        return mDataManager;
    }

    private void handleFilterPage(boolean isSuccess, FilterPagerResultDTO data, String errorMsg, String errorCode) {
        // Results that arrive after the activity has gone are dropped.
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Page 1 starts a fresh accumulation, so a refresh or a new filter discards earlier
        // results.
        if (mPageIndex == 1){
            filterResults.clear();
        }
        if(isSuccess && data != null && data.data != null && data.data.resultItemList != null) {
            List<SearchComponentEntity> list = new ArrayList<>();
            List<ChildPicturebookDTO> croResults = null;
            List<ChildShowDTO> showResults = null;
            filterResults.addAll(data.data.resultItemList);
            // This local shadows the field but refers to the same list.
            List<FilterResultDTO> filterResults = this.filterResults;
            for(int i = 0; i < filterResults.size(); i++) {
                FilterResultDTO item = filterResults.get(i);
                // Example with P as picture book and S as show, in the order P P P P S P: the
                // fourth P flushes [P,P,P] as a type 47 group, S starts a show group, and the last
                // P joins the second picture-book group. At the end [P,P] and then [S] are added,
                // so rows from the two types are not kept in their original order.
                if(item.isPicBook()) {
                    if(croResults == null || croResults.size() == 3) {
                        if(croResults != null) {
                            // 填充绘本
                            list.add(new SearchComponentEntity(croResults, 47));
                        }
                        croResults = new ArrayList<>();
                    }
                    // An item with a null payload can still start a new group but adds nothing to
                    // it; items that are neither shows nor picture books are ignored.
                    if(item.picturebookDTO != null) {
                        croResults.add(item.picturebookDTO);
                    }
                } else if(item.isShow()) {
                    if(showResults == null || showResults.size() == 3) {
                        if(showResults != null) {
                            // 填充节目
                            list.add(new SearchComponentEntity(showResults, 46));
                        }
                        showResults = new ArrayList<>();
                    }
                    if(item.childShowDTO != null) {
                        showResults.add(item.childShowDTO);
                    }
                }
            }
            // 添加最后的一组
            if(croResults != null && croResults.size() > 0) {
                list.add(new SearchComponentEntity(croResults, 47));
            }
            if(showResults != null && showResults.size() > 0) {
                list.add(new SearchComponentEntity(showResults, 46));
            }
            // More pages remain while pageIndex is below totalPage; for example, page 2 of 5 gives
            // true.
            onLoadResult(isSuccess, list, data.pageIndex < data.totalPage, errorMsg, errorCode);
        } else {
            // On failure or an empty payload, the payload's tip, if any, becomes the error message
            // and no error code is passed.
            onLoadResult(isSuccess, null, false,
                    data != null && data.data != null ? data.data.tip : null,
                    null);
        }
    }

    /**
     * Public so that the activity can report a failed parameter load before any page has been
     * requested.
     */
    public void onLoadResult(boolean isSuccess, List list, boolean hasMore, String errorMsg, String errorCode) {
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A failed later page keeps the rows already shown, and the page is asked for again.
        if (!isSuccess && mPageIndex > 1) {
            // Stepping back the index makes the next load-more request repeat the page that
            // failed.
            mPageIndex--;
            if (mRecyclerView != null) {
                mRecyclerView.setLoaded();
            }
            // mData is passed through unchanged, so the rows already shown stay in place.
            handleData(isSuccess, mData, errorMsg, errorCode);
            return;
        }
        // Otherwise mData is rebuilt from scratch: the filter header first, then result rows,
        // then a loading row if more pages remain, otherwise the no-more row.
        this.mHasNext = hasMore;
        mData.clear();
        // The header is always index 0, which scrollToTop relies on.
        mData.add(filterEntity);
        if (mRecyclerView != null) {
            mRecyclerView.setLoaded();
        }
        if (isSuccess && list != null && list.size() != 0) {
            mData.addAll(list);
            if (hasMore) {
                mData.add(createFilterEntity());
            } else if (createMoreEntity() != null) {
                mData.add(createMoreEntity());
            }
        } else {
            // A failed or empty result shows a single error row under the header, with errorMsg as
            // its text.
            mData.add(EntityUtils.createErrorEntity(errorMsg, R.drawable.child_default_error_no_content_big, true));
        }
        handleData(isSuccess, mData, errorMsg, errorCode);
    }

    @Override
    protected int getEmptyResourceId() {
        return R.drawable.child_default_error_no_content_big;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.filter_fragment;
    }

    @Override
    protected WrapMtop getEduMtop() {
        // Defaults are collected only while the map is empty, so the user's stored choices are not
        // replaced.
        if(filterParams == null || filterParams.size() == 0) {
            collectParamValues();
        }
        // Sends the current page index, the default page size and filterParams serialized as a
        // JSON string.
        return ServiceManager.getService(ChildApiService.class)
                .getFilterResult(mPageIndex, DEFAULT_PAGE_SIZE, filterParams.toString());
    }

    protected int getStateTopMargin() {
        return 0;
    }

    @Override
    public String getUTPageName() {
        // These tracking methods cast the host to ChildBaseActivity.
        return ((ChildBaseActivity)getActivity()).getUTPageName();
    }

    @Override
    public JSONObject getUtCommonData() {
        // Builds a new object on each call; spm is the activity's SPM followed by a dot.
        mCommonUtData = new JSONObject();
        mCommonUtData.put("pageName", getUTPageName());
        mCommonUtData.put("spm", ((ChildBaseActivity)getActivity()).getUTPageSPM() + ".");
        return mCommonUtData;
    }

    @Override
    public String getUtPageSPM() {
        return ((ChildBaseActivity)getActivity()).getUTPageSPM();
    }
}
