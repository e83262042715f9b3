/*
 * Shows one tab of a blacklist as a grid, where mLeftType (read from the "current_tab" argument)
 * chooses the entity type "show", "picturebookseries" or "star", the column count and every tip
 * text. Loading, single-item removal and clear-all go to a BlackListPresenter that onAttach builds
 * around a main-looper Handler. handleMessage switches on the MSG_* codes, updating the adapter
 * data and the page state. Delete mode is the mDeleteStatus flag, which the hosting
 * BlackListManagerActivity switches through onDeleteClick and onCancelClick; while it is set,
 * tapping a card asks the presenter to remove that item. Once the list becomes empty, the fragment
 * resets the flag and calls back into that activity so its delete controls match.
 */
package com.dalroria.android.blacklist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.picturebook.view.ChildPicBookGridItemDecoration;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.module.common.newsearch.holder.NoMoreContentComponent;
import com.yc.module.common.newsearch.holder.SearchNoDataComponent;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.RouteItemClickAdapter;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.base.adapter.holder.LoadMoreViewHolder2;
import com.yc.sdk.base.fragment.ChildOneFragment;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.common.dto.inner.LoadMoreDTO;
import com.yc.sdk.business.common.dto.inner.NoMoreDTO;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildGridLayoutManager;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.dalroria.android.R;
import com.dalroria.android.blacklist.dto.BlackListItemDto;
import com.dalroria.android.blacklist.dto.BlackListResDto;
import com.dalroria.android.blacklist.presenter.BlackListPresenter;
import com.dalroria.android.blacklist.presenter.IBlackListPresentView;
import com.dalroria.android.blacklist.viewholder.BlackListCardVH;
import com.dalroria.android.utils.ClickThrottleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单列表，公共fragment
 *
 */
public class BlackListCommonFragment extends ChildOneFragment implements Handler.Callback,IBlackListPresentView {
    /**
     * Runtime replacement hook: each method below first asks AndroidInstantRuntime whether a
     * replacement is registered for its id and, if so, forwards the call to it and skips its own
     * body.
     */
    private static transient IpChange $ipChange;
    /**
     * Codes that handleMessage switches on: success and failure for loading, for a single delete
     * and for clear-all.
     */
    public static final int MSG_GET_SHOW_BLACK_LIST_SUCCESS = 1;
    public static final int MSG_GET_SHOW_BLACK_LIST_FAILURE = 2;
    public static final int MSG_DELETE_SHOW_BLACK_LIST_SUCCESS = 3;
    public static final int MSG_DELETE_SHOW_BLACK_LIST_FAILURE = 4;
    public static final int MSG_CLEAR_SHOW_BLACK_LIST_SUCCESS = 5;
    public static final int MSG_CLEAR_SHOW_BLACK_LIST_FAILURE = 6;

    /**
     * 是删除的状态还是正常的状态
     */
    public static final int STATUS_DELETE = 2;
    /**
     * mDeleteStatus holds one of these two values; only STATUS_DELETE makes an item tap submit a
     * removal.
     */
    public static final int STATUS_NORMAL = 1;


    /**
     * Last non-empty list from a successful load; clearAll passes this list to the presenter, so
     * it stays null until such a load arrives.
     */
    public List<BlackListItemDto> mBlackList;

    /**
     * Set true in onFragmentFirstVisible; the three click handlers return early while it is false.
     */
    protected boolean mCurrentVisible;
    private int mDeleteSize;


    public Context mContext;


    /**
     * Grid width in spans, a common multiple of 2 and 3, so both two-column and three-column rows
     * divide it evenly.
     */
    private int mSpanSize = 6;
    /**
     * Tab index from the "current_tab" argument, defaulting to 0: 0 maps to shows, 1 to picture
     * book series, 2 to stars.
     */
    public int mLeftType;
    public int mDeleteStatus = STATUS_NORMAL;
    final int PAGE_SIZE = 30;

    private final int ONE_COLUMN = 1;
    private final int TOW_COLUMN = 2;
    private final int THREE_COLUMN = 3;

    /**
     * Created in onAttach with mHandler and this fragment as its view, and detached in onDetach.
     */
    private BlackListPresenter mShowPresenter;

    /**
     * Bound to the main looper of the attached context with this fragment as callback, so
     * handleMessage runs on the main thread; onDetach removes its pending messages and nulls it.
     */
    private Handler mHandler;
    /**
     * Entity type sent with each load; the tip getters compare it against the same literals to
     * pick book or star wording, with show wording otherwise.
     */
    private String mEntityType = "show";


    public BlackListCommonFragment() {
    }

    /**
     * Reads the arguments during creation, which the fragment lifecycle runs before onCreateView,
     * so mLeftType is set before layout manager and decoration are configured.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "25406")) {
            $ipChange.ipc$dispatch("25406", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        initData();
    }

    protected void initData() {
        if (AndroidInstantRuntime.support($ipChange, "25374")) {
            $ipChange.ipc$dispatch("25374", new Object[]{this});
            return;
        }
        // Without arguments mLeftType keeps its field default of 0, the show tab.
        if (getArguments() != null) {
            mLeftType = getArguments().getInt("current_tab", 0);
        }
    }

    /**
     * Builds the handler and presenter as soon as a context is available, before onCreate; both
     * live until onDetach.
     */
    @Override
    public void onAttach(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "25398")) {
            $ipChange.ipc$dispatch("25398", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        this.mContext = context;
        mHandler = new Handler(mContext.getMainLooper(), this);
        mShowPresenter = new BlackListPresenter(mHandler);
        mShowPresenter.setView(this);
    }


    /**
     * Installs HistoryEmptyStateView as the page frame's abnormal view before the base class
     * builds the view; afterDelete, afterClear and handleMessage later set its description through
     * getPageStateView().getAbnormalView().
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "25410")) {
            return (View) $ipChange.ipc$dispatch("25410", new Object[]{this, inflater, container, savedInstanceState});
        }
        HistoryEmptyStateView emptyStateView = new HistoryEmptyStateView(getContext());
        pageFrame.setAbnormalView(emptyStateView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onFragmentFirstVisible() {
        if (AndroidInstantRuntime.support($ipChange, "25418")) {
            $ipChange.ipc$dispatch("25418", new Object[]{this});
            return;
        }
        super.onFragmentFirstVisible();
        // Enables onDeleteClick, onClearClick and onCancelClick.
        mCurrentVisible = true;

    }


    /**
     * Item taps do nothing in normal mode; in delete mode the tapped position and the current
     * adapter data go to the presenter. handleMessage handles MSG_DELETE_SHOW_BLACK_LIST_SUCCESS,
     * reading the position from arg1, and the matching failure code.
     */
    @Override
    public void initView() {
        if (AndroidInstantRuntime.support($ipChange, "25378")) {
            $ipChange.ipc$dispatch("25378", new Object[]{this});
            return;
        }
        super.initView();
        mAdapter.setOnItemClickListener(new RouteItemClickAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onItemClick(BaseAdapterItem itemAdapter, int itemPosition) {
                if (AndroidInstantRuntime.support($ipChange, "25451")) {
                    $ipChange.ipc$dispatch("25451", new Object[]{this, itemAdapter, itemPosition});
                    return;
                }
                if (STATUS_DELETE == mDeleteStatus) {
                    mShowPresenter.submitItemAt(itemPosition, getData());
                    return;
                }
            }
        });
    }


    /**
     * Initial load, reload and loadMore all go through doLoadData, which fetches the whole list
     * for the current tab.
     */
    @Override
    public void loadData() {
        if (AndroidInstantRuntime.support($ipChange, "25381")) {
            $ipChange.ipc$dispatch("25381", new Object[]{this});
            return;
        }
        doLoadData();
    }


    @Override
    public void reloadData() {
        if (AndroidInstantRuntime.support($ipChange, "25423")) {
            $ipChange.ipc$dispatch("25423", new Object[]{this});
            return;
        }
        doLoadData();
    }


    /**
     * Maps mLeftType to the entity type string; an index other than 0, 1 or 2 leaves the previous
     * value, initially "show".
     */
    protected void doLoadData() {
        if (AndroidInstantRuntime.support($ipChange, "25345")) {
            $ipChange.ipc$dispatch("25345", new Object[]{this});
            return;
        }
        if (mLeftType == 0) {
            mEntityType = "show";
        } else if (1 == mLeftType) {
            mEntityType = "picturebookseries";
        } else if (2 == mLeftType) {
            mEntityType = "star";
        }

        mShowPresenter.loadBlacklist(mEntityType);
    }


    @Override
    protected RecyclerView.LayoutManager configLayoutManager() {
        if (AndroidInstantRuntime.support($ipChange, "25336")) {
            return (RecyclerView.LayoutManager) $ipChange.ipc$dispatch("25336", new Object[]{this});
        }
        /**
         * leftType == 0 两列  1,2 三列
         */
        GridLayoutManager gridLayoutManager = new ChildGridLayoutManager(getContext(), mSpanSize);
        // Widths come from each item's own entityType rather than from mLeftType.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            private static transient IpChange $ipChange;

            @Override
            public int getSpanSize(int position) {
                if (AndroidInstantRuntime.support($ipChange, "25445")) {
                    return (int) $ipChange
                            .ipc$dispatch("25445", new Object[]{this, position});
                }
                Object obj = mAdapter.getItem(position);
                if (obj instanceof BlackListItemDto) {
                    // A show card takes 6 / 2 = 3 spans, two per row; any other card takes 6 / 3 =
                    // 2 spans, three per row.
                    if (TextUtils.equals("show", ((BlackListItemDto) obj).entityType)) {
                        return mSpanSize / 2;
                    } else {
                        return mSpanSize / 3;
                    }
                } else {
                    // Items that are not cards, such as load-more or no-more rows, take all 6
                    // spans and fill the row.
                    return mSpanSize / 1;
                }
            }
        });
        return gridLayoutManager;
    }

    /**
     * Column count for the spacing decoration follows mLeftType: 0 gives two columns, 1 or 2 give
     * three, anything else one, with 14 dp spacing; for tabs 0 to 2 this matches the card widths
     * from configLayoutManager.
     */
    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {

        if (AndroidInstantRuntime.support($ipChange, "25362")) {
            return (RecyclerView.ItemDecoration) $ipChange
                    .ipc$dispatch("25362", new Object[]{this});
        }
        int count;
        if (mLeftType == 0) {
            count = TOW_COLUMN;
        } else if (1 == mLeftType || 2 == mLeftType) {
            count = THREE_COLUMN;
        } else {
            count = ONE_COLUMN;
        }
        ChildPicBookGridItemDecoration itemDecoration = new ChildPicBookGridItemDecoration(count,
                ScreenUtils.dip2px(14.0F), false);
        return itemDecoration;
    }


    /**
     * Maps each adapter item to its holder class by DTO type: blacklist cards, load-more and
     * no-more rows, and the no-data entity; any other type yields null. resolveHolderClass casts
     * every item to BaseDTO, so the adapter data must hold only BaseDTO instances.
     */
    @Override
    protected ViewTypeMapper getDataViewHolderMapping() {
        if (AndroidInstantRuntime.support($ipChange, "25359")) {
            return (ViewTypeMapper) $ipChange.ipc$dispatch("25359", new Object[]{this});
        }
        return new ViewTypeMapper() {
            private static transient IpChange $ipChange;

            @Override
            public Class resolveHolderClass(Object data) {
                BaseDTO entity = (BaseDTO) data;
                Class<? extends BaseAdapterItem> cls = holderClassOf(entity);
                return cls;
            }

            public Class<? extends BaseAdapterItem> holderClassOf(BaseDTO entity) {
                if (AndroidInstantRuntime.support($ipChange, "25312")) {
                    return (Class) $ipChange.ipc$dispatch("25312", new Object[]{this, entity});
                } else if (entity instanceof BlackListItemDto) {
                    return BlackListCardVH.class;
                } else if (entity instanceof LoadMoreDTO) {
                    return LoadMoreViewHolder2.class;
                } else if (entity instanceof NoMoreDTO) {
                    return NoMoreContentComponent.class;
                } else if (entity instanceof SearchComponentEntity) {
                    return SearchNoDataComponent.class;
                }
                return null;
            }
        };
    }


    /**
     * Paging ignores currentCount and fetches the whole list again through doLoadData.
     */
    @Override
    protected void loadMore(int currentCount) {
        if (AndroidInstantRuntime.support($ipChange, "25384")) {
            $ipChange.ipc$dispatch("25384", new Object[]{this, currentCount});
            return;
        }
        doLoadData();
    }


    void afterDelete(int position, String desc) {
        if (AndroidInstantRuntime.support($ipChange, "25329")) {
            $ipChange.ipc$dispatch("25329", new Object[]{this, position, desc});
            return;
        }
        // Called for MSG_DELETE_SHOW_BLACK_LIST_SUCCESS with the position from arg1; an index
        // outside the current data is ignored and nothing changes.
        if (position >= 0 && position < getData().size()) {
            mDeleteSize++;
            getData().remove(position);
            mAdapter.notifyDataSetChanged();
            // When the data is empty, or isOnlyEndComponent reports true, any remaining row is
            // cleared, delete mode is turned off in both fragment and activity, and the page
            // switches to state 1 with desc, the same state a load with no items uses.
            if (ListUtil.isEmpty(getData()) || isOnlyEndComponent()) {
                if (isOnlyEndComponent()) {
                    getData().clear();
                }
                mDeleteStatus = STATUS_NORMAL;
                showDelete();
                noDataDeleteGone();
                pageFrame.getPageStateView().getAbnormalView().setNormalDesc(null, desc);
                pageFrame.setState(1);
            }
        }
    }

    /**
     * 全部删除
     */
    void doDeleteAll() {
        if (AndroidInstantRuntime.support($ipChange, "25341")) {
            $ipChange.ipc$dispatch("25341", new Object[]{this});
            return;
        } else if (!DeviceUtil.hasInternet()) {
            // Offline, only a no-internet tip is shown and no dialog opens.
            ChildUtils.showTipsFromResId(AppInfo2.getApplication(),
                    R.string.child_yk_common_no_internet_error);
            return;
        }

        // Dialog text follows mLeftType: show wording by default, book wording for 1, star wording
        // for 2. The callback overrides only onConfirm, which calls clearAll.
        String clearDesc = getString(R.string.black_list_clear_show);
        if (mLeftType == 1) {
            clearDesc = getString(R.string.black_list_clear_book);
        } else if (mLeftType == 2) {
            clearDesc = getString(R.string.black_list_clear_star);
        }
        DialogBuilder.create(getActivity())
                .setTitle((CharSequence) getString(R.string.child_content_collection_dialog_title))
                .setContentText(clearDesc)
                .setStyleTwo()
                .setDialogCallback(new ChildBaseDialog.AbstractDialogCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfirm(Dialog dialog) {
                        if (AndroidInstantRuntime.support($ipChange, "25318")) {
                            $ipChange.ipc$dispatch("25318", new Object[]{this, dialog});
                            return;
                        }
                        clearAll();
                    }
                })
                .show();
    }

    /**
     * 清空全部静黑
     */
    void clearAll() {
        if (AndroidInstantRuntime.support($ipChange, "25334")) {
            $ipChange.ipc$dispatch("25334", new Object[]{this});
            return;
        }
        // Sends the list from the last non-empty load; handleMessage handles the result as
        // MSG_CLEAR_SHOW_BLACK_LIST_SUCCESS or FAILURE.
        mShowPresenter.submitBlacklist(mBlackList);
    }

    /**
     * 清空全部删除成功以后执行的操作
     */
    void afterClear(String desc) {
        if (AndroidInstantRuntime.support($ipChange, "25325")) {
            $ipChange.ipc$dispatch("25325", new Object[]{this, desc});
            return;
        }
        // Unlike afterDelete this drops every row unconditionally, then applies the same
        // empty-page steps: normal mode, activity delete controls, empty description and page
        // state 1.
        getData().clear();
        mAdapter.notifyDataSetChanged();
        mDeleteStatus = STATUS_NORMAL;
        showDelete();
        noDataDeleteGone();
        pageFrame.getPageStateView().getAbnormalView().setNormalDesc(null, desc);
        pageFrame.setState(1);
    }

    protected List<Object> createHeaderList(String failureMsg) {
        if (AndroidInstantRuntime.support($ipChange, "25338")) {
            return (List) $ipChange.ipc$dispatch("25338", new Object[]{this, failureMsg});
        }
        // Wraps failureMsg in a one-element list holding a no-data entity with the player module's
        // no-content image.
        List<Object> list = new ArrayList<>();
        list.add(ClickThrottleUtils
                .createNoDataEntityWithFlag(failureMsg, com.yc.module.player.R.drawable.child_ip_error_no_content, true));
        return list;
    }

    /**
     * 查看是不是没有数据了，没有的话隐藏删除
     */
    void noDataDeleteGone() {
        if (AndroidInstantRuntime.support($ipChange, "25396")) {
            $ipChange.ipc$dispatch("25396", new Object[]{this});
            return;
        }
        // Forwarded only while the host is a BlackListManagerActivity that is not finishing;
        // otherwise the call does nothing.
        Activity parentActivity = getActivity();
        if (parentActivity != null && !parentActivity.isFinishing() && parentActivity instanceof BlackListManagerActivity) {
            ((BlackListManagerActivity) parentActivity).noDataDeleteGone();
        }
    }

    void showDelete() {
        if (AndroidInstantRuntime.support($ipChange, "25427")) {
            $ipChange.ipc$dispatch("25427", new Object[]{this});
            return;
        }
        Activity parentActivity = getActivity();
        // Same host check as noDataDeleteGone; it also resets the activity's own mDeleteStatus to
        // normal before calling showDelete, keeping both flags aligned.
        if (parentActivity != null && !parentActivity.isFinishing() && parentActivity instanceof BlackListManagerActivity) {
            ((BlackListManagerActivity) parentActivity).mDeleteStatus = STATUS_NORMAL;
            ((BlackListManagerActivity) parentActivity).showDelete();
        }
    }

    @Override
    public void onDetach() {
        if (AndroidInstantRuntime.support($ipChange, "25415")) {
            $ipChange.ipc$dispatch("25415", new Object[]{this});
            return;
        }
        // Detaches the presenter and removes every pending message on the handler, so no queued
        // result reaches handleMessage after detach.
        super.onDetach();
        if (mShowPresenter != null) {
            mShowPresenter.detach();
        }
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (AndroidInstantRuntime.support($ipChange, "25369")) {
            return ((Boolean) $ipChange.ipc$dispatch("25369", new Object[]{this, msg})).booleanValue();
        }
        //fragment没有被add时不处理
        if (!isAdded()) {
            return false;
        }
        switch (msg.what) {
            case MSG_GET_SHOW_BLACK_LIST_SUCCESS:
                final BlackListResDto resultDto = (BlackListResDto) msg.obj;
                // An empty result shows the tab's no-data text and leaves mBlackList as it was; a
                // non-empty one replaces mBlackList, clears old rows and passes the new list to
                // handlePageData.
                if (ListUtil.isEmpty(resultDto.mBlackList)) {
                    pageFrame.getPageStateView().getAbnormalView().setNormalDesc(null, getBlackListNoData());
                    pageFrame.setState(1);
                    mDeleteStatus = STATUS_NORMAL;
                    showDelete();
                    noDataDeleteGone();

                } else {
                    mDeleteStatus = STATUS_NORMAL;
                    showDelete();
                    mBlackList = resultDto.mBlackList;


                    // Switches the page to state 3 before the rows are refilled.
                    pageFrame.setState(3);
                    if (!ListUtil.isEmpty(getData())) {
                        getData().clear();
                    }
                    handlePageData(true, mBlackList, false, false, true);
                }
                break;
            case MSG_GET_SHOW_BLACK_LIST_FAILURE:
                // A load failure goes to the base handlePageData with no items.
                handlePageData(false,null,false);
                break;
            case MSG_DELETE_SHOW_BLACK_LIST_SUCCESS:
                // arg1 carries the removed position; the success tip is shown after the list
                // update.
                afterDelete(msg.arg1, getBlackListNoData());
                ChildUtils.showTips(getBlackDeleteSuccess());
                break;
            case MSG_DELETE_SHOW_BLACK_LIST_FAILURE:
                ChildUtils.showTips(getBlackDeleteFail());
                break;
            case MSG_CLEAR_SHOW_BLACK_LIST_SUCCESS:
                afterClear(getBlackListNoData());
                ChildUtils.showTips(getBlackListDeleteSuccess());
                break;
            case MSG_CLEAR_SHOW_BLACK_LIST_FAILURE:
                ChildUtils.showTips(getBlackListDeleteFail());
                break;
            default:
                break;
        }
        return false;
    }

    private String getBlackListNoData() {
        if (AndroidInstantRuntime.support($ipChange, "25358")) {
            return (String) $ipChange.ipc$dispatch("25358", new Object[]{this});
        }
        String string;
        // Returns an empty string while not attached, because getString throws without a host;
        // otherwise show wording unless mEntityType is the book or star literal.
        if (isAdded()) {
            string = getString(R.string.black_list_show_no_data);
            if (this.mEntityType == "picturebookseries") {
                string = getString(R.string.black_list_book_no_data);

            } else if (this.mEntityType == "star") {
                string = getString(R.string.black_list_star_no_data);

            }
        } else {
            string = "";
        }
        return string;
    }

    private String getBlackDeleteSuccess() {
        if (AndroidInstantRuntime.support($ipChange, "25352")) {
            return (String) $ipChange.ipc$dispatch("25352", new Object[]{this});
        }
        // This and the other tip getters call getString without checking attachment, relying on
        // the isAdded guard in handleMessage.
        String string = getString(R.string.black_list_delete_show_success);
        if (this.mEntityType == "picturebookseries") {
            string = getString(R.string.black_list_delete_book_success);

        } else if (this.mEntityType == "star") {
            string = getString(R.string.black_list_delete_star_success);

        }
        return string;
    }

    private String getBlackListDeleteSuccess() {
        if (AndroidInstantRuntime.support($ipChange, "25356")) {
            return (String) $ipChange.ipc$dispatch("25356", new Object[]{this});
        }
        // Clear-all success text, shown for MSG_CLEAR_SHOW_BLACK_LIST_SUCCESS.
        String string = getString(R.string.black_list_clear_show_success);
        if (this.mEntityType == "picturebookseries") {
            string = getString(R.string.black_list_clear_book_success);

        } else if (this.mEntityType == "star") {
            string = getString(R.string.black_list_clear_star_success);

        }
        return string;
    }

    private String getBlackListDeleteFail() {
        if (AndroidInstantRuntime.support($ipChange, "25353")) {
            return (String) $ipChange.ipc$dispatch("25353", new Object[]{this});
        }
        // Clear-all failure text, shown for MSG_CLEAR_SHOW_BLACK_LIST_FAILURE; single-delete
        // failure text comes from getBlackDeleteFail.
        String string = getString(R.string.black_list_clear_show_failure);
        if (this.mEntityType == "picturebookseries") {
            string = getString(R.string.black_list_clear_book_failure);

        } else if (this.mEntityType == "star") {
            string = getString(R.string.black_list_clear_star_failure);

        }
        return string;
    }

    private String getBlackDeleteFail() {
        if (AndroidInstantRuntime.support($ipChange, "25349")) {
            return (String) $ipChange.ipc$dispatch("25349", new Object[]{this});
        }
        String string = getString(R.string.black_list_delete_show_failure);
        if (this.mEntityType == "picturebookseries") {
            string = getString(R.string.black_list_delete_book_failure);

        } else if (this.mEntityType == "star") {
            string = getString(R.string.black_list_delete_star_failure);

        }
        return string;
    }

    public void onDeleteClick() {
        if (AndroidInstantRuntime.support($ipChange, "25412")) {
            $ipChange.ipc$dispatch("25412", new Object[]{this});
            return;
        }
        // Before first visibility the click is ignored; otherwise delete mode is set and every row
        // rebinds.
        if (!mCurrentVisible) {
            return;
        }
        mDeleteStatus = STATUS_DELETE;
        mAdapter.notifyDataSetChanged();
    }

    /*
    * 全部清空
    * */
    public void onClearClick() {
        if (AndroidInstantRuntime.support($ipChange, "25404")) {
            $ipChange.ipc$dispatch("25404", new Object[]{this});
            return;
        }
        // Opens the clear-all confirmation through doDeleteAll, ignored before first visibility.
        if (!mCurrentVisible) {
            return;
        }
        doDeleteAll();
    }

    public void onCancelClick() {
        if (AndroidInstantRuntime.support($ipChange, "25402")) {
            $ipChange.ipc$dispatch("25402", new Object[]{this});
            return;
        }
        if (!mCurrentVisible) {
            return;
        }
        // Leaves delete mode and rebinds every row, so taps do nothing again.
        mDeleteStatus = STATUS_NORMAL;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes() {
        if (AndroidInstantRuntime.support($ipChange, "25365")) {
            return (int) $ipChange.ipc$dispatch("25365", new Object[]{this});
        }
        return R.layout.child_black_history_list_container;
    }

    /**
     * Reports true to the base class's no-more hook.
     */
    @Override
    protected boolean needNoMore() {
        if (AndroidInstantRuntime.support($ipChange, "25389")) {
            return ((Boolean) $ipChange.ipc$dispatch("25389", new Object[]{this})).booleanValue();
        }
        return true;
    }

    /**
     * Reports true to the base class's reload-when-visible hook.
     */
    @Override
    protected boolean needReloadDataWhenVisible() {
        if (AndroidInstantRuntime.support($ipChange, "25393")) {
            return ((Boolean) $ipChange.ipc$dispatch("25393", new Object[]{this})).booleanValue();
        }
        return true;
    }
}
