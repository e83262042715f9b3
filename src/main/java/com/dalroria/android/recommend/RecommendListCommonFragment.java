/*
 * A grid of recommended shows or picture books, with single-item delete and clear-all, for a host
 * RecommendListActivity. Arguments read in onCreate pick the content kind and the column count,
 * and onAttach wires a main-thread Handler into a RecommendListShowPresenter that loads and
 * deletes data. Presenter results come back as Messages to handleMessage, which fills the list or
 * updates it after a delete or clear. A shared PageDeleteNotifier sends delete, clear and cancel
 * events, and only the visible instance acts on them. mDeleteStatus is shared state between this
 * fragment, its item clicks and the host activity's delete control.
 */
package com.dalroria.android.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.picturebook.dto.PictureBookMergeDetailDto;
import com.yc.buss.picturebook.view.ChildPicBookGridItemDecoration;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.module.common.dto.PlayLogResDTO;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.module.common.newsearch.holder.NoMoreContentComponent;
import com.yc.module.common.newsearch.holder.SearchNoDataComponent;
import com.yc.module.common.usercenter.PageDeleteNotifier;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.base.adapter.RouteItemClickAdapter;
import com.yc.sdk.base.adapter.holder.LoadMoreViewHolder2;
import com.yc.sdk.base.fragment.ChildOneFragment;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.common.dto.inner.InnerDto;
import com.yc.sdk.business.common.dto.inner.LoadMoreDTO;
import com.yc.sdk.business.common.dto.inner.NoMoreDTO;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildGridLayoutManager;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.dalroria.android.R;
import com.dalroria.android.cms.impl.component.CollectionBookCardVH;
import com.dalroria.android.recommend.presenter.IRecommendListPresentView;
import com.dalroria.android.recommend.presenter.RecommendListShowPresenter;
import com.dalroria.android.utils.ClickThrottleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid list of recommended shows or picture books, with single delete and clear-all support.
 */
public class RecommendListCommonFragment extends ChildOneFragment implements Handler.Callback, IRecommendListPresentView {
    /**
     * When AndroidInstantRuntime reports support for a method's key, that call is forwarded to
     * this IpChange with the receiver and boxed arguments, and the local body is skipped; most
     * methods here begin with that check.
     */
    private static transient IpChange $ipChange;
    /**
     * Message.what codes handled in handleMessage, which compares against the same literal values
     * 1 to 6.
     */
    public static final int MSG_CLEAR_ITEM_FAILURE = 6;
    public static final int MSG_CLEAR_ITEM_SUCCESS = 5;
    public static final int MSG_DELETE_ITEM_FAILURE = 4;
    public static final int MSG_DELETE_ITEM_SUCCESS = 3;
    public static final int MSG_GET_RECOMMEND_LIST_FAILURE = 2;
    public static final int MSG_GET_RECOMMEND_LIST_SUCCESS = 1;
    public Context mContext;
    /**
     * Set by first visibility, visibility changes and tab deselection; the delete callbacks ignore
     * events while it is false.
     */
    protected boolean mCurrentVisible;
    /**
     * Either "show" or "picturebook", chosen in doLoadData and reused by clearAll, so a clear
     * sends whatever the last load set.
     */
    private String mEntityType;
    private Handler mHandler;
    /**
     * 1 selects shows and 2 selects picture books; it stays 0 when no arguments were supplied.
     */
    private int mLeftType;
    private RecommendListShowPresenter mShowPresenter;
    /**
     * Column count for the grid, the full-row span lookup and the item decoration; initData raises
     * it to 4 for picture books.
     */
    private int mSpanSize = 3;
    /**
     * Set to 2 by a delete click and back to 1 by cancel, tab deselection, a fresh load or an
     * emptied list; it is passed with each item click.
     */
    public int mDeleteStatus = 1;
    final int PAGE_SIZE = 30;
    /**
     * Every instance registers this with the singleton notifier and the tab and subTab arguments
     * are not checked, so the mCurrentVisible test is what stops hidden instances from reacting.
     */
    final PageDeleteNotifier.IDeleteAction mIDeleteAction = new PageDeleteNotifier.IDeleteAction() {
        private static transient IpChange $ipChange;

        @Override
        public void onDeleteClick(int tab, int subTab) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24944")) {
                ipChange.ipc$dispatch("24944", new Object[]{this, Integer.valueOf(tab), Integer.valueOf(subTab)});
            } else if (RecommendListCommonFragment.this.mCurrentVisible) {
                // Marking status 2 and redrawing all rows lets the item holders show the changed
                // state.
                RecommendListCommonFragment.this.mDeleteStatus = 2;
                RecommendListCommonFragment.this.mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onClearClick(int tab, int subTab) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24943")) {
                ipChange.ipc$dispatch("24943", new Object[]{this, Integer.valueOf(tab), Integer.valueOf(subTab)});
            } else if (RecommendListCommonFragment.this.mCurrentVisible) {
                // Opens a confirmation dialog first; nothing is cleared until it is confirmed.
                RecommendListCommonFragment.this.doDeleteAll();
            }
        }

        @Override
        public void onCancelClick(int tab, int subTab) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24940")) {
                ipChange.ipc$dispatch("24940", new Object[]{this, Integer.valueOf(tab), Integer.valueOf(subTab)});
            } else if (RecommendListCommonFragment.this.mCurrentVisible) {
                RecommendListCommonFragment.this.mDeleteStatus = 1;
                RecommendListCommonFragment.this.mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onTabChanged(boolean selected, int tab, int subTab) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24946")) {
                ipChange.ipc$dispatch("24946", new Object[]{this, Boolean.valueOf(selected), Integer.valueOf(tab), Integer.valueOf(subTab)});
                return;
            }
            // Leaving the tab while in status 2 returns both this list and the activity's delete
            // control to status 1, so the next tab does not inherit the pending state.
            if (!selected) {
                RecommendListCommonFragment.this.mCurrentVisible = false;
                if (RecommendListCommonFragment.this.mDeleteStatus == 2) {
                    RecommendListCommonFragment.this.mDeleteStatus = 1;
                    RecommendListCommonFragment.this.showDelete();
                    RecommendListCommonFragment.this.mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24988")) {
            ipChange.ipc$dispatch("24988", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // Runs in onCreate, so mLeftType and mSpanSize are set before the view, the layout manager
        // and the decoration are built later in the fragment lifecycle.
        initData();
    }

    protected void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24975")) {
            ipChange.ipc$dispatch("24975", new Object[]{this});
            return;
        }
        if (getArguments() != null) {
            // A missing "current_tab" key falls back to 1, meaning shows with 3 columns.
            this.mLeftType = getArguments().getInt("current_tab", 1);
        }
        // Only picture books use 4 columns; any other value, including 0, keeps the default 3.
        if (this.mLeftType == 2) {
            this.mSpanSize = 4;
        }
    }

    @Override
    public void onAttach(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24986")) {
            ipChange.ipc$dispatch("24986", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        this.mContext = context;
        // Registering here, paired with unRegisterCallback in onDetach, keeps the notifier
        // listener limited to the time the fragment is attached.
        registerCallback();
        // Built on the context's main looper so presenter results reach handleMessage on the UI
        // thread.
        this.mHandler = new Handler(this.mContext.getMainLooper(), this);
        // The presenter receives the Handler rather than the fragment, so its results arrive only
        // as Messages.
        this.mShowPresenter = new RecommendListShowPresenter(this.mHandler);
        this.mShowPresenter.setView(this);
    }

    @Override
    public void onFragmentFirstVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24993")) {
            ipChange.ipc$dispatch("24993", new Object[]{this});
            return;
        }
        super.onFragmentFirstVisible();
        this.mCurrentVisible = true;
    }

    @Override
    public void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24977")) {
            ipChange.ipc$dispatch("24977", new Object[]{this});
            return;
        }
        super.initView();
        this.mAdapter.setOnItemClickListener(new RouteItemClickAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onItemClick(BaseAdapterItem baseAdapterItem, int position) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "24845")) {
                    ipChange2.ipc$dispatch("24845", new Object[]{this, baseAdapterItem, Integer.valueOf(position)});
                } else {
                    // Forwards the whole data list and the current mDeleteStatus, letting the
                    // presenter treat the same tap differently in each status.
                    RecommendListCommonFragment.this.mShowPresenter.handleItemAction(RecommendListCommonFragment.this.mContext, position, RecommendListCommonFragment.this.getData(), RecommendListCommonFragment.this.mDeleteStatus);
                }
            }
        });
    }

    @Override
    public void loadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24979")) {
            ipChange.ipc$dispatch("24979", new Object[]{this});
        } else {
            doLoadData();
        }
    }

    @Override
    public void reloadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25000")) {
            ipChange.ipc$dispatch("25000", new Object[]{this});
        } else {
            // Reload, first load and load-more all go through doLoadData with the same page size
            // of 30.
            doLoadData();
        }
    }

    protected void doLoadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24964")) {
            ipChange.ipc$dispatch("24964", new Object[]{this});
            return;
        }
        int leftType = this.mLeftType;
        // For any mLeftType other than 1 or 2 the field keeps its earlier value, which is null on
        // the first load.
        if (1 == leftType) {
            this.mEntityType = "show";
        } else if (2 == leftType) {
            this.mEntityType = "picturebook";
        }
        // The page index comes from the inherited mPageIndex, not from a parameter.
        this.mShowPresenter.loadParentRecommend(this.mEntityType, this.mPageIndex, 30);
    }

    @Override
    protected RecyclerView.LayoutManager configLayoutManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24957")) {
            return (RecyclerView.LayoutManager) ipChange.ipc$dispatch("24957", new Object[]{this});
        }
        ChildGridLayoutManager childGridLayoutManager = new ChildGridLayoutManager(getContext(), this.mSpanSize);
        // Rows that hold an InnerDto or SearchComponentEntity get the full span and everything
        // else gets 1; with shows mSpanSize is 3, so three cards share a row while a load-more row
        // alone fills it.
        childGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            private static transient IpChange $ipChange;

            @Override
            public int getSpanSize(int position) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "24933")) {
                    return ((Integer) ipChange2.ipc$dispatch("24933", new Object[]{this, Integer.valueOf(position)})).intValue();
                }
                // inner items and the no-data entity span the full row
                if ((RecommendListCommonFragment.this.mAdapter.getItem(position) instanceof InnerDto) || (RecommendListCommonFragment.this.mAdapter.getItem(position) instanceof SearchComponentEntity)) {
                    return RecommendListCommonFragment.this.mSpanSize;
                }
                return 1;
            }
        });
        return childGridLayoutManager;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24968")) {
            return (RecyclerView.ItemDecoration) ipChange.ipc$dispatch("24968", new Object[]{this});
        }
        // Shares mSpanSize with the layout manager so spacing matches the column count; the
        // spacing comes from a dimension resource.
        return new ChildPicBookGridItemDecoration(this.mSpanSize, getResources().getDimensionPixelSize(R.dimen.child_picture_book_series_item_grid_space), false);
    }

    @Override
    protected ViewTypeMapper getDataViewHolderMapping() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24966") ? (ViewTypeMapper) ipChange.ipc$dispatch("24966", new Object[]{this}) : new ViewTypeMapper() {
            private static transient IpChange $ipChange;

            @Override
            public Class resolveHolderClass(Object item) {
                return holderClassFor((BaseDTO) item);
            }

            // Shows and picture books share the card holder, load-more and no-more markers get
            // their footers and the empty-state entity gets its no-data view; any other type maps
            // to null.
            public Class<? extends BaseAdapterItem> holderClassFor(BaseDTO baseDTO) {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "24839") ? (Class) ipChange2.ipc$dispatch("24839", new Object[]{this, baseDTO}) : ((baseDTO instanceof ChildShowDTO) || (baseDTO instanceof PictureBookMergeDetailDto)) ? CollectionBookCardVH.class : baseDTO instanceof LoadMoreDTO ? LoadMoreViewHolder2.class : baseDTO instanceof NoMoreDTO ? NoMoreContentComponent.class : baseDTO instanceof SearchComponentEntity ? SearchNoDataComponent.class : null;
            }
        };
    }

    /**
     * The pageIndex argument is not read; doLoadData sends the inherited mPageIndex.
     */
    @Override
    protected void loadMore(int pageIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24980")) {
            ipChange.ipc$dispatch("24980", new Object[]{this, Integer.valueOf(pageIndex)});
        } else {
            doLoadData();
        }
    }

    /**
     * Returns false, so no end-of-list footer is requested from the base class.
     */
    @Override
    protected boolean needNoMore() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24981") ? ((Boolean) ipChange.ipc$dispatch("24981", new Object[]{this})).booleanValue() : false;
    }

    /**
     * Returns true, so the base class reloads the list each time the fragment becomes visible
     * again.
     */
    @Override
    protected boolean needReloadDataWhenVisible() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24983") ? ((Boolean) ipChange.ipc$dispatch("24983", new Object[]{this})).booleanValue() : true;
    }

    protected void registerCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24998")) {
            ipChange.ipc$dispatch("24998", new Object[]{this});
            return;
        }
        // Exceptions from the notifier are printed and swallowed, so attaching continues even if
        // registration fails.
        try {
            PageDeleteNotifier.getInstance().addDeleteAction(this.mIDeleteAction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void unRegisterCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25006")) {
            ipChange.ipc$dispatch("25006", new Object[]{this});
            return;
        }
        try {
            PageDeleteNotifier.getInstance().removeDeleteAction(this.mIDeleteAction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after a successful single delete; position must still index the current data list or
     * remove throws.
     */
    void afterDelete(int position, String emptyText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24952")) {
            ipChange.ipc$dispatch("24952", new Object[]{this, Integer.valueOf(position), emptyText});
            return;
        }
        getData().remove(position);
        this.mAdapter.notifyDataSetChanged();
        // When the last item is gone, status resets to 1, the activity's delete control is reset
        // and its no-data hook runs, and the list is replaced with one empty-state entity and no
        // further pages.
        if (ListUtil.isEmpty(getData())) {
            this.mDeleteStatus = 1;
            showDelete();
            noDataDeleteGone();
            handlePageData(true, createHeaderList(emptyText), false);
        }
    }

    /**
     * Starts clear-all: without a network connection a tip is shown and no dialog opens; otherwise
     * the user confirms before clearAll runs.
     */
    void doDeleteAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24961")) {
            ipChange.ipc$dispatch("24961", new Object[]{this});
            return;
        }
        if (!DeviceUtil.hasInternet()) {
            ChildUtils.showTips(R.string.lad_no_network);
            return;
        }
        // The dialog text names shows by default and picture books when mLeftType is 2.
        String resString = getResString(R.string.recommend_list_clear_show);
        if (2 == this.mLeftType) {
            resString = getResString(R.string.recommend_list_clear_book);
        }
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity to host the dialog, so the request is silently
        // dropped.
        if (activity == null) {
            return;
        }
        DialogBuilder.create(activity).setTitle((CharSequence) getString(R.string.child_content_collection_dialog_title)).setContentText(resString).setStyleTwo().setDialogCallback(new ChildBaseDialog.AbstractDialogCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfirm(Dialog dialog) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "25013")) {
                    ipChange2.ipc$dispatch("25013", new Object[]{this, dialog});
                } else {
                    // Only the confirm button triggers the clear; closing the dialog otherwise
                    // does nothing.
                    RecommendListCommonFragment.this.clearAll();
                }
            }
        }).show();
    }

    void clearAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24954")) {
            ipChange.ipc$dispatch("24954", new Object[]{this});
        } else {
            // handleMessage treats what 5 and 6 as the clear outcomes.
            this.mShowPresenter.cleanRecommends2(this.mEntityType, "recommend");
        }
    }

    /**
     * Unlike afterDelete this always ends in the empty state, since every item has been removed.
     */
    void afterClear(String emptyText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24950")) {
            ipChange.ipc$dispatch("24950", new Object[]{this, emptyText});
            return;
        }
        // The list is emptied and redrawn first, then the single empty-state entity is handed to
        // handlePageData as a fresh page with no more pages.
        getData().clear();
        this.mAdapter.notifyDataSetChanged();
        this.mDeleteStatus = 1;
        showDelete();
        noDataDeleteGone();
        handlePageData(true, createHeaderList(emptyText), false);
    }

    /**
     * Builds a one-element list holding a no-data entity with the given text, an error drawable
     * and a true flag; the span lookup makes it fill a whole row.
     */
    protected List<Object> createHeaderList(String emptyText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24959")) {
            return (List) ipChange.ipc$dispatch("24959", new Object[]{this, emptyText});
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(ClickThrottleUtils.createNoDataEntityWithFlag(emptyText, com.yc.module.player.R.drawable.child_ip_error_no_content, true));
        return arrayList;
    }

    /**
     * Only acts when the host is a live RecommendListActivity; other hosts or a finishing activity
     * are ignored.
     */
    void noDataDeleteGone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24984")) {
            ipChange.ipc$dispatch("24984", new Object[]{this});
            return;
        }
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && (activity instanceof RecommendListActivity)) {
            ((RecommendListActivity) activity).noDataDeleteGone();
        }
    }

    void showDelete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25002")) {
            ipChange.ipc$dispatch("25002", new Object[]{this});
            return;
        }
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && (activity instanceof RecommendListActivity)) {
            RecommendListActivity recommendListActivity = (RecommendListActivity) activity;
            // Sets the activity's own status to 1 before calling its showDelete, keeping both
            // sides' status in step.
            recommendListActivity.mDeleteStatus = 1;
            recommendListActivity.showDelete();
        }
    }

    @Override
    public void onDetach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24990")) {
            ipChange.ipc$dispatch("24990", new Object[]{this});
            return;
        }
        super.onDetach();
        // Unregistering, detaching the presenter and removing pending messages together stop late
        // results from reaching a detached fragment.
        unRegisterCallback();
        RecommendListShowPresenter recommendListShowPresenter = this.mShowPresenter;
        if (recommendListShowPresenter != null) {
            recommendListShowPresenter.detach();
        }
        Handler handler = this.mHandler;
        if (handler != null) {
            // A null token removes every pending callback and message on this Handler.
            handler.removeCallbacksAndMessages((Object) null);
            this.mHandler = null;
        }
    }

    /**
     * Dispatches presenter results by what; each branch returns false.
     */
    @Override
    public boolean handleMessage(Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24972")) {
            return ((Boolean) ipChange.ipc$dispatch("24972", new Object[]{this, message})).booleanValue();
        }
        int what = message.what;
        if (what == 1) {
            PlayLogResDTO playLogResDTO = (PlayLogResDTO) message.obj;
            // A response without data is handed over as an empty, successful page with no more
            // pages.
            if (playLogResDTO.data == null) {
                handlePageData(true, null, false);
                return false;
            }
            // Takes the show list for type 1 and the picture book list for type 2; any other type
            // gets null, which then follows the empty branch.
            List<? extends Object> list = this.mLeftType == 1 ? playLogResDTO.data.showRecommendList : 2 == this.mLeftType ? playLogResDTO.data.pictureBookRecommendList : null;
            this.mDeleteStatus = 1;
            // More pages are expected exactly when endPage is false.
            handlePageData(true, list, !playLogResDTO.endPage);
            // An empty first result hides the activity's delete control and sets the page frame to
            // state 1 with the no-data text; otherwise the delete control is shown.
            if (ListUtil.isEmpty(list)) {
                noDataDeleteGone();
                this.pageFrame.setAbnormalDesc(getResString(R.string.recommend_list_no_data));
                this.pageFrame.setState(1);
            } else {
                showDelete();
            }
        } else if (what == 2) {
            // A failed load is handed to handlePageData as unsuccessful with no data.
            handlePageData(false, null, false);
        } else if (what == 3) {
            // arg1 carries the adapter position of the deleted item.
            int position = message.arg1;
            ChildUtils.showTips(R.string.recommend_list_delete_success);
            afterDelete(position, getResString(R.string.recommend_list_no_data));
        } else if (what != 4) {
            if (what == 5) {
                afterClear(getResString(R.string.recommend_list_no_data));
                ChildUtils.showTips(R.string.recommend_list_clear_success);
            } else if (what == 6) {
                ChildUtils.showTips(R.string.recommend_list_clear_failure);
            }
        } else {
            ChildUtils.showTips(R.string.recommend_list_delete_failure);
        }
        return false;
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24995")) {
            ipChange.ipc$dispatch("24995", new Object[]{this, Boolean.valueOf(visible)});
            return;
        }
        super.onFragmentVisibleChange(visible);
        // Keeps mCurrentVisible matching the base class's visibility so the delete callbacks act
        // only on the shown instance.
        this.mCurrentVisible = visible;
    }

    @Override
    public int getLayoutRes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24969")) {
            return ((Integer) ipChange.ipc$dispatch("24969", new Object[]{this})).intValue();
        }
        return R.layout.child_common_fragment;
    }
}
