/*
 * Shows the search page's default content before any query is made. A data loader is created on
 * first use, and its callback turns the single payload into a vertical list. The list starts with
 * an entity built from the activity's parent-mode flag, followed by star, show and book entities
 * for whichever of those lists are non-empty. The fragment registers with the app event bus in
 * onCreate and unregisters in onDestroy; between those, a blacklist-change event reruns
 * refreshState and then loadData. When rows are already shown, state updates keep them on screen
 * instead of switching to an empty or error view.
 */
package com.dalroria.android.newsearch.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.report.PageReporter;
import com.yc.sdk.base.AppContext;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.AdapterTypeProvider;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.SpacingItemDecoration;
import com.youku.child.base.home.loader.HomeDataLoader;
import com.youku.child.base.home.loader.HomeDataLoaderImpl;
import com.youku.child.base.home.fragment.ChildBaseTabFragment;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.dalroria.android.R;
import com.dalroria.android.mtop.RankMtopApi;
import com.dalroria.android.newsearch.NewSearchActivity;
import com.dalroria.android.newsearch.SearchSpmConfig;
import com.dalroria.android.newsearch.dto.SearchComponentEntity;
import com.dalroria.android.newsearch.dto.TopDTO;

import java.util.ArrayList;
import java.util.List;

public class SearchDefaultFragment extends ChildBaseTabFragment<SearchComponentEntity,Object> {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; onBlacklistChange can only be reached while this
        // registration is in place.
        AppContext.getComponents().getEventBus().register(this);
        stateView.setLoadMoreEnabled(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
                // A null item maps to the fallback type 10000 instead of failing, while a non-null
                // entity reports its own entityType.
                return entity != null ? entity.entityType :10000;
            }


        };
    }

    @Override
    public HomeDataLoader getDataLoader() {
        // Built once and cached in dataLoader, so the request and the callback below are attached
        // only on the first call.
        if(dataLoader == null) {
            dataLoader = new HomeDataLoaderImpl<>(true);
            ((HomeDataLoaderImpl) dataLoader).setRequestMtop(getRequestMtop());
            dataLoader.setCallback(new HomeDataLoader.Callback() {

                @Override
                public void onResult(boolean success, Object result, String code, String msg) {
                    handleResult(success,(TopDTO)result,code,msg);
                }

                public void handleResult(boolean success, TopDTO result, String code, String msg){
                    // Results that arrive after the activity is gone or finishing are dropped,
                    // because the cast to NewSearchActivity and the list update both need a live
                    // activity.
                    if(getActivity() != null && !getActivity().isFinishing()) {
                        List<SearchComponentEntity> entities = new ArrayList<>();
                        // The first row is always this type-41 entity carrying isParentMode(), so
                        // even a failed or null result yields a one-row list.
                        entities.add(new SearchComponentEntity(((NewSearchActivity)getActivity()).isParentMode(), 41));
                        TopDTO data = result;
                        // Each list is added only when non-null and non-empty, in the fixed order
                        // star (56), show (48), book (49); for example, a payload with stars and
                        // books but an empty show list gives three rows: 41, 56, 49.
                        if (result !=null) {
                            if(data.starList != null && !data.starList.isEmpty())
                            entities.add(new SearchComponentEntity<>(data.starList,56));
                            if(data.showList != null && !data.showList.isEmpty())
                            entities.add(new SearchComponentEntity<>(data.showList,48));
                            if(data.bookList != null && !data.bookList.isEmpty())
                            entities.add(new SearchComponentEntity<>(data.bookList,49));
                        }
                        showLoadResult(success,entities,code,msg);
                    }
                }
            });
        }
        return dataLoader;
    }


    @Override
    protected WrapMtop getRequestMtop() {
        return ServiceManager.getService(RankMtopApi.class).getWrapMtop();
    }

    @Override
    protected void showLoadResult(boolean success, List<SearchComponentEntity> list, String code, String msg) {
        super.showLoadResult(success, list, code, msg);
    }


    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    // An IndexOutOfBoundsException thrown during this layout pass is caught and
                    // discarded, so the pass ends early instead of propagating the exception.
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                }
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        SpacingItemDecoration decoration = new SpacingItemDecoration(0) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Without a parent or adapter no position can be resolved, so the offsets stay as
                // passed in.
                if (parent == null || parent.getAdapter() == null) {
                    return;
                }
                int position = parent.getChildAdapterPosition(view);
                // The last row gets extra space above and below.
                if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.top = getResources().getDimensionPixelSize(R.dimen.child_normal_dp8);
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.child_normal_dp18);
                }
                // Checked after the last-row case, so with a single row its top becomes the
                // negative 3 dip value while the child_normal_dp18 bottom is kept; the first row
                // is pulled up slightly.
                if (position == 0) {
                    outRect.top = ScreenUtils.dip2px(-3.0F);
                }
            }
        };

        return decoration;
    }

    @Override
    public void updateEmptyState() {
        // With rows already displayed the state is forced to 3 and the base empty handling is
        // skipped entirely.
        if(dataList != null && !dataList.isEmpty()){
            stateView.setState(3);//失败不能覆盖首次搜索数据

        }else {
            super.updateEmptyState();
        }
    }

    @Override
    public void refreshState() {
        // Same rule as updateEmptyState, except that with no rows the state is first reset to 0
        // before the base empty-state logic runs.
        if (dataList != null && !dataList.isEmpty()) {
            stateView.setState(3);
        } else {
            stateView.setState(0);
            super.updateEmptyState();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.search_default_fragment_container;
    }

    @Override
    protected boolean isReversed() {
        return false;
    }
    @Override
    protected boolean isPreloadEnabled() {
        return false;
    }

    @Override
    public String getPageName() {
        // Null while detached; otherwise the cast requires the host activity to be a
        // ChildBaseActivity.
        return getActivity() != null ? ((ChildBaseActivity) getActivity()).getUTPageName() : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppContext.getComponents().getEventBus().unregister(this);
    }

    /**
     * A blacklist change re-evaluates the page state and requests the lists again.
     */
    @Subscribe(eventType = "kubus://child/notification/black_list_change", priority = 1, threadMode = ThreadMode.POSTING)
    public void onBlacklistChange(Event event) {
        // The state is settled from the rows still held, then a reload starts; the loader callback
        // later replaces the rows.
        refreshState();
        loadData();
    }

    @Override
    protected boolean isShowHeader() {
        return true;
    }

    @Override
    protected int getPageStateType() {
        return -1;
    }

    @Override
    public JSONObject getExtraParams() {
        // A new object is created on every call and replaces the extraParams field, so values put
        // on an earlier object are not carried over; the spm value is the default key plus a
        // trailing dot.
        extraParams = new JSONObject();
        extraParams.put("pageName", getPageName());
        extraParams.put("spm", SearchSpmConfig.SPM_DEFAULT + ".");
        return extraParams;
    }

    @Override
    public String getSpmKey() {
        return SearchSpmConfig.SPM_DEFAULT;
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Page exposure is reported from this first-visible hook only.
        reportPageExposure();
    }

    public void reportPageExposure() {
        // Casts the activity without a null check, so this must run while attached to a
        // ChildBaseActivity.
        PageReporter.reportExposure(getActivity(),getPageName(),((ChildBaseActivity)getActivity()).getUTPageSPM());
    }
}
