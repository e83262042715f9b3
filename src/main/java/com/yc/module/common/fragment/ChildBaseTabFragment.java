/*
 * Base tab fragment that shows a horizontal list of T items in a DalroRiaEndlessRecylerView
 * through a CommonAdapter. loadData and reloadData hand off to the ChildBaseDataManager from
 * getDataManager. handleData turns a result into a content, empty or error page state and pushes
 * the list through setData, which also queues an exposure report. The adapter is built in onCreate
 * and the recycler view is wired in initView, so data set before the view exists is held by the
 * adapter until the view attaches. Tab tracking data comes from S when it is a NavDTO.
 */
package com.yc.module.common.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.module.common.R;
import com.yc.module.common.common.ChildBaseDataManager;
import com.yc.module.common.usercenter.dto.NavDTO;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.SpacesItemDecoration;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.base.fragment.ChildBaseDataFragment;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.widget.AbnormalStateView;
import com.yc.sdk.widget.SpeedLinearLayoutManager;
import com.yc.sdk.widget.DalroRiaEndlessRecylerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部的数据层数据获取是MTOP, 所以业务层只需要获取DATA数据, 数据处理放置在那里处理
 */
public abstract class ChildBaseTabFragment<T, S> extends ChildBaseDataFragment implements IUtPageFragment {
    /**
     * Argument key read by the load-more subclass to decide whether loadData fetches or reuses
     * existing items.
     */
    public static final String KEY_NEED_DATA = "needLoadData";

    protected DalroRiaEndlessRecylerView mRecyclerView;
    protected CommonAdapter mAdapter;
    /**
     * setData replaces this reference with the caller's list, so the adapter and this field then
     * share that list.
     */
    protected List<T> mData = new ArrayList<>();
    protected ChildBaseDataManager mDataManager;
    protected S mNavDTO;
    protected JSONObject mCommonUtData;
    /**
     * Running sum of horizontal scroll distance, compared with the view width to toggle the
     * back-to-top view.
     */
    private int xOffset;
    private int oldState = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new CommonAdapter(getContext(), getDataViewHolderMapping());
        mAdapter.setTag(this);
        // Items set through setData before onCreate, while mAdapter was still null, are pushed
        // into the new adapter here.
        if (!mData.isEmpty()) {
            setData(mData);
        }
    }

    @NonNull
    protected abstract ViewTypeMapper getDataViewHolderMapping();

    @Override
    public void onInitStateView(PageStateView pageFrame) {
        super.onInitStateView(pageFrame);
        //替换空占位图
        if (SdkServiceLocator.isXXYK()) {
            AbnormalStateView abnormalStateView = (AbnormalStateView) pageFrame.getAbnormalView();
            abnormalStateView.setImageRes(-1, getEmptyResourceId());
        }
    }

    protected abstract int getEmptyResourceId();

    protected WrapMtop getEduMtop() {
        return null;
    }

    protected void doReportExpose(boolean forceExpose) {
        if (mRecyclerView != null) {
            mRecyclerView.reportExpose(forceExpose);
        }
    }

    protected boolean enableEmptyView() {
        return false;
    }

    /**
     * Returns null by default, which makes loadData, reloadData and the loading check in initView
     * do nothing until a subclass overrides it.
     */
    public ChildBaseDataManager getDataManager() {
       return null;
    }

    @Override
    public void loadData() {
        if (getDataManager() != null) {
            Log(" loadData ");
            getDataManager().loadData();
        }
    }

    @Override
    protected boolean needReloadDataWhenVisible(){
        return false;
    }

    protected boolean isReverseLayout() {
        return false;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new SpeedLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, isReverseLayout());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.child_home_page_container;
    }

    @Override
    public void initView() {
        // If the layout lacks this id, setup stops here and the adapter and listeners are never
        // attached.
        mRecyclerView = (DalroRiaEndlessRecylerView) findById(R.id.page_recycler_container);
        if (mRecyclerView == null){
            return;
        }
        // Covers a view created while a request is already in flight, such as after the view is
        // recreated, by showing loading at once.
        if (getDataManager() != null && getDataManager().isLoading()) {
            pageFrame.showLoading();
        }
        mRecyclerView.addItemDecoration(getItemDecoration());
        // Unclipped padding and children let items draw into the padded edges while scrolling.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setClipChildren(false);
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isRecyclerViewHasData() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (oldState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    }
                }
                oldState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with a 1080 px wide view, scrolling 1200 px forward shows the
                // back-to-top view, and scrolling back below 1080 hides it again.
                xOffset += dx;
                showBackToTopView(xOffset > recyclerView.getWidth());
            }
        });
    }

    protected void showBackToTopView(boolean isShow) {
    }

    private boolean isRecyclerViewHasData() {
        return mRecyclerView != null && mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter().getItemCount() > 0;
    }

    public void backToFirst(){
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        // The card margin dimension becomes the item spacing, and its direction follows
        // isReverseLayout.
        int margin = getResources().getDimensionPixelSize(R.dimen.child_card_margin_right);
        return new SpacesItemDecoration(margin, isReverseLayout());
    }

    protected void handleData(boolean success, List<T> data, String header, String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Non-empty success shows content. An empty success shows the empty state only if
        // enableEmptyView allows it. Otherwise the error state is shown.
        if (success && data != null && data.size() > 0) {
            // content state
            pageFrame.setState(3);
            setData(data);
        } else {
            if (success && enableEmptyView()) {
                // empty state
                pageFrame.setState(1);
                setData(data);
            } else {
                // Failure keeps any items already shown and switches to the error state only when
                // the adapter is empty.
                if (mAdapter.getItemCount() <= 0) {
                    // error state
                    pageFrame.setState(2);
                }
            }
        }
    }

    @Override
    public void reloadData(){
        if (getDataManager() != null) {
            getDataManager().reloadData();
        }
    }

    public void setNavDTO(S navDTO) {
        this.mNavDTO = navDTO;
    }

    public void setData(List<T> data) {
        this.mData = data;
        if (getRootView() != null) {
            // Posting runs the report after this method returns, so it sees the list that setList
            // installs below.
            getRootView().post(new Runnable() {
                @Override
                public void run() {
                    doReportExpose(false);
                }
            });
        }
        if (mAdapter != null) {
            mAdapter.setList(mData);
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // Exposure is forced on becoming visible, so items already on screen are reported
            // again.
            doReportExpose(true);
        }
    }

    @Override
    public JSONObject getUtCommonData(){
        return mCommonUtData;
    }

    public JSONObject getCommonTrackInfo() {
        // Only a NavDTO yields tracking data, and any other S returns null. trackInfo is merged
        // last, so its entries can overwrite tab_id and tab_name.
        if (mNavDTO instanceof NavDTO) {
            JSONObject pageUt = new JSONObject();
            pageUt.put("tab_id", ((NavDTO) mNavDTO).id);
            pageUt.put("tab_name", ((NavDTO) mNavDTO).name);
            if (((NavDTO) mNavDTO).trackInfo != null) {
                pageUt.putAll(((NavDTO) mNavDTO).trackInfo);
            }
            return pageUt;
        }
        return null;
    }

    @Override
    public boolean getUserVisibleHint() {
        boolean userVisibleHint = super.getUserVisibleHint();
        // A tab nested in a ChildBaseFragment counts as visible only when the parent is visible
        // too.
        if (getParentFragment() instanceof ChildBaseFragment) {
            return userVisibleHint && getParentFragment().getUserVisibleHint();
        }
        return userVisibleHint;
    }

    public S getmNavDTO() {
        return mNavDTO;
    }
}
