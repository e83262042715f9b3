/*
 * Lists the user's play history in a grid of checkable cards, either shows or picture books
 * depending on the "current_tab" argument, and adds the checked entries to a block list.
 * doLoadData asks HistoryListPresenter for a page. The callback posts the result to mHandler,
 * whose handleMessage on the main thread updates pageFrame and the host activity's positive
 * button. Item clicks re-scan the data to enable or disable that button. onPositiveClick turns
 * checked entries into BlackRecommendDTO objects and sends them in one batch, and the outcome also
 * arrives through the handler. Clearing mHandler in onDetach makes any later callback a no-op.
 */
package com.dalroria.android.blacklist;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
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

import com.yc.buss.picturebook.view.ChildPicBookGridItemDecoration;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.module.common.blacklist.BlackRecommendDTO;
import com.yc.module.common.dto.PictureBookLogResDTO;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.module.common.newsearch.holder.NoMoreContentComponent;
import com.yc.module.common.newsearch.holder.SearchNoDataComponent;
import com.yc.module.player.R;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.RouteItemClickAdapter;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.base.adapter.holder.LoadMoreViewHolder2;
import com.yc.sdk.base.fragment.ChildOneFragment;
import com.yc.sdk.business.black.OnOperatingBlackRecommendListener;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.common.dto.inner.LoadMoreDTO;
import com.yc.sdk.business.common.dto.inner.NoMoreDTO;
import com.yc.sdk.business.playlog.IPlayLogDataCallback;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildGridLayoutManager;
import com.dalroria.android.blacklist.presenter.HistoryListPresenter;
import com.dalroria.android.blacklist.presenter.IHistoryListPresentView;
import com.dalroria.android.utils.ClickThrottleUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryListFragment extends ChildOneFragment implements Handler.Callback, IHistoryListPresentView {

    /**
     * Message codes read by handleMessage. MSG_ITEM_CHECK_CHANGED carries the adapter position to
     * refresh in arg1.
     */
    public static final int MSG_GET_HISTORY_LIST_SUCCESS = 1;
    public static final int MSG_GET_HISTORY_LIST_FAILURE = 2;
    public static final int MSG_ITEM_CHECK_CHANGED = 3;
    public static final int MSG_NO_ITEM_CHECKED = 4;
    public static final int MSG_ADD_BLACK_LIST_SUCCESS = 5;
    public static final int MSG_ADD_BLACK_LIST_FAILURE = 6;
    public Context mContext;
    /**
     * A value of 0 selects "show" and 1 selects "picturebook". Any other value leaves mEntityType
     * unchanged.
     */
    private int mLeftType;
    private Handler mHandler;
    private HistoryListPresenter mPresenter;
    private String mEntityType;
    /**
     * Six spans divide by both 2 and 3. A show card takes 3 spans, giving two per row, and a
     * picture book entry takes 2 spans, giving three per row.
     */
    private int mSpanSize = 6;

    private final int ONE_COLUMN = 1;
    private final int TOW_COLUMN = 2;
    private final int THREE_COLUMN = 3;

    final int PAGE_SIZE = 30;

    /**
     * A success result is dropped unless its entityType matches the current mEntityType, so a late
     * reply for the other type is ignored. Failures are not filtered this way. Both outcomes reach
     * the UI only through mHandler.
     */
    final IPlayLogDataCallback mIPlayLogDataCallback = new IPlayLogDataCallback() {
        @Override
        public void onDataFinishSuccess(String entityType, boolean noMore, List data, List recommendData, boolean netWorkFinish) {
            if (!TextUtils.isEmpty(mEntityType) && TextUtils.equals(mEntityType, entityType)) {
                if (mHandler != null) {
                    mHandler.obtainMessage(MSG_GET_HISTORY_LIST_SUCCESS, data).sendToTarget();
                }
            }
        }

        @Override
        public void onDataFinishFailure(String entityType, boolean netWorkFinish) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_GET_HISTORY_LIST_FAILURE);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    protected void initData() {
        if (getArguments() != null) {
            // With no "current_tab" argument the type stays 0, which means shows.
            mLeftType = getArguments().getInt("current_tab", 0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The Handler runs on the main looper with this fragment as its callback, so every result
        // is handled on the UI thread. The presenter is created here, so it exists before any
        // load.
        mHandler = new Handler(mContext.getMainLooper(), this);//UI
        mPresenter = new HistoryListPresenter(mHandler);
        mPresenter.setView(this);
    }

    @Override
    public void initView() {
        super.initView();
        mAdapter.setOnItemClickListener(new RouteItemClickAdapter() {
            @Override
            public void onItemClick(BaseAdapterItem adapterItem, int position) {
                // Re-scans all items after every click and enables the button only while at least
                // one entry is checked.
                updatePositiveButton();
            }
        });
    }

    private void updatePositiveButton() {
        if (getCheckedItems().isEmpty()) {
            updatePositiveButton(false);
        } else {
            updatePositiveButton(true);
        }
    }

    private void updatePositiveButton(boolean isChecked) {
        Activity activity = this.getActivity();
        // The cast requires the host to be HistoryListActivity. A finishing or missing activity is
        // skipped.
        if (activity != null && !activity.isFinishing()) {
            ((HistoryListActivity) activity).updatePositiveBtn(isChecked);
        }
    }

    @Override
    public void loadData() {
        doLoadData();
    }


    @Override
    public void reloadData() {
        doLoadData();
    }


    protected void doLoadData() {
        // Maps the tab to the entity type used by both the request and getHeaderTitle.
        if (mLeftType == 0) {
            mEntityType = "show";
        } else if (1 == mLeftType) {
            mEntityType = "picturebook";
        }
        // loadData, reloadData and loadMore all come here, and the page index comes from the base
        // class field mPageIndex.
        mPresenter.fetchFullPlayLog(mEntityType, mPageIndex, PAGE_SIZE, mIPlayLogDataCallback);
    }


    @Override
    protected RecyclerView.LayoutManager configLayoutManager() {
        GridLayoutManager gridLayoutManager = new ChildGridLayoutManager(getContext(), mSpanSize);
        // Gives history cards two per row and picture book entries three per row. Any other item,
        // such as a load-more row, spans the whole row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object object = mAdapter.getItem(position);
                if (object instanceof ChildHistoryDTO) {
                    return mSpanSize / TOW_COLUMN;
                } else if (object instanceof PictureBookLogResDTO) {
                    return mSpanSize / THREE_COLUMN;
                }
                return mSpanSize;
            }
        });
        return gridLayoutManager;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // Uses the same tab mapping as doLoadData, with one column for any other tab. The 14 dp
        // spacing is converted to pixels for the decoration.
        int condition = ONE_COLUMN;
        if (mLeftType == 0) {
            condition = TOW_COLUMN;
        } else if (1 == mLeftType) {
            condition = THREE_COLUMN;
        }
        return new ChildPicBookGridItemDecoration(condition, ScreenUtils.dip2px(14.0f), false);
    }

    @Override
    protected ViewTypeMapper getDataViewHolderMapping() {
        return new ViewTypeMapper<BaseDTO>() {

            @Override
            public Class<? extends BaseAdapterItem> resolveHolderClass(BaseDTO baseDTO) {
                // Both history types share one card holder. Types not listed here return null.
                if (baseDTO instanceof ChildHistoryDTO) {
                    return HistoryListCardVH.class;
                } else if (baseDTO instanceof PictureBookLogResDTO) {
                    return HistoryListCardVH.class;
                } else if (baseDTO instanceof LoadMoreDTO) {
                    return LoadMoreViewHolder2.class;
                } else if (baseDTO instanceof NoMoreDTO) {
                    return NoMoreContentComponent.class;
                } else if (baseDTO instanceof SearchComponentEntity) {
                    return SearchNoDataComponent.class;
                }
                return null;
            }
        };
    }

    @Override
    protected void loadMore(int maxItemShown) {
        doLoadData();
    }

    @Override
    protected boolean needNoMore() {
        return false;
    }


    @Override
    protected boolean needReloadDataWhenVisible() {
        // Reloads the list each time the page becomes visible again.
        return true;
    }

    protected List<Object> createHeaderList(String noMoreDesc) {
        List<Object> headerItems = new ArrayList<>();
        // Builds a single no-data entry with the given description and the no-content icon.
        headerItems.add(ClickThrottleUtils.createNoDataEntity(noMoreDesc, R.drawable.child_ip_error_no_content));
        return headerItems;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaches the presenter and clears the handler's queue. Setting the handler to null makes
        // in-flight callbacks, which all check it first, drop their results.
        if (mPresenter != null) {
            mPresenter.detach();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The custom empty-state view is set on pageFrame before the base class builds the page
        // view.
        HistoryEmptyStateView stateView = new HistoryEmptyStateView(getContext());
        pageFrame.setAbnormalView(stateView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_HISTORY_LIST_SUCCESS:
                // A null list or an empty one shows the empty state with a tab-specific
                // description, and an empty list also hides the positive button.
                if (msg.obj != null) {
                    List<Object> objects = (List) msg.obj;
                    if (ListUtil.isEmpty(objects)) {
                        showPositiveBtn(false);
                        pageFrame.getPageStateView().getAbnormalView().setNormalDesc(null, getHeaderTitle());
                        pageFrame.setState(1);
                    } else {
                        showPositiveBtn(true);
                        // A non-empty page turns the button on and hands the items to the base
                        // class to append.
                        handlePageData(true, objects, false);
                    }
                } else {
                    pageFrame.getPageStateView().getAbnormalView().setNormalDesc(null, getHeaderTitle());
                    pageFrame.setState(1);
                }
                break;
            case MSG_GET_HISTORY_LIST_FAILURE:
                showPositiveBtn(false);
                // On failure the button is hidden and the base class shows its failure state.
                handlePageData(false, null, false);
                break;
            case MSG_ITEM_CHECK_CHANGED:
                mAdapter.notifyItemChanged(msg.arg1);
                break;
            case MSG_NO_ITEM_CHECKED:
                ChildUtils.showTips(getString(com.dalroria.android.R.string.history_list_no_item_check));
                break;
            case MSG_ADD_BLACK_LIST_FAILURE:
                ChildUtils.showTips(getString(com.dalroria.android.R.string.history_list_add_list_failure));
                break;
            case MSG_ADD_BLACK_LIST_SUCCESS:
                ChildUtils.showTips(getString(com.dalroria.android.R.string.history_list_add_list_success));
                onAddBlackResult();
                break;
            default:
                break;
        }
        // Returning false lets Handler fall through to its own handleMessage, which a plain
        // Handler leaves empty.
        return false;
    }

    void onAddBlackResult() {
        Activity activity = this.getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Unlike the button helpers, this call checks the activity type before casting.
            if (activity instanceof HistoryListActivity) {
                ((HistoryListActivity) activity).onAddBlackResult();
            }
        }
    }

    String getHeaderTitle() {
        // Any other entity type gets an empty description.
        if (TextUtils.equals("show", mEntityType)) {
            return getString(com.dalroria.android.R.string.history_list_no_show);
        } else if (TextUtils.equals("picturebook", mEntityType)) {
            return getString(com.dalroria.android.R.string.history_list_no_book);
        }
        return "";
    }

    void showPositiveBtn(boolean show) {
        Activity activity = this.getActivity();
        if (activity != null && !activity.isFinishing()) {
            ((HistoryListActivity) activity).showPositiveBtn(show);
        }
    }

    @Override
    public int getLayoutRes() {
        return com.dalroria.android.R.layout.child_black_history_list_container;
    }

    /**
     * Collects the checked entries on the calling thread, then runs off the main thread, and
     * results return only through mHandler. An empty selection posts
     * MSG_NO_ITEM_CHECKED and sends no batch request.
     */
    public void onPositiveClick() {
        // The checked entries are taken here on the calling thread, so the worker only uses this
        // snapshot and never reads the adapter data itself.
        final ArrayList<BlackRecommendDTO> checkedItems = getCheckedItems();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (ListUtil.isEmpty(checkedItems)) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_NO_ITEM_CHECKED);
                    }
                    return;
                }
                // The listener may run on any thread, so it only posts messages and leaves all UI
                // work to handleMessage.
                BlackListManager.getInstance().batchAddBlack(checkedItems, new OnOperatingBlackRecommendListener() {
                    @Override
                    public void onOperatingResult(boolean success) {
                        if (success) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(MSG_ADD_BLACK_LIST_SUCCESS);
                            }
                        } else if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_ADD_BLACK_LIST_FAILURE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Walks every loaded item and copies each checked one into a new BlackRecommendDTO. For
     * example, a checked show with showId 42 becomes entityType "show" with entityId "42".
     */
    private ArrayList<BlackRecommendDTO> getCheckedItems() {
        ArrayList<BlackRecommendDTO> list = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i) instanceof ChildHistoryDTO) {
                if (((ChildHistoryDTO) getData().get(i)).mIsCheck) {
                    BlackRecommendDTO blackRecommendDTO = new BlackRecommendDTO();
                    blackRecommendDTO.entityType = "show";
                    blackRecommendDTO.entityId = String.valueOf(((ChildHistoryDTO) getData().get(i)).showId);
                    list.add(blackRecommendDTO);
                }
            } else if (getData().get(i) instanceof PictureBookLogResDTO) {
                PictureBookLogResDTO playLogDTO = (PictureBookLogResDTO) getData().get(i);
                if (playLogDTO.mIsCheck) {
                    // A picture book entry counts only if its entityType is "picturebook" or
                    // "bookseries" and its matching detail object is present. Other checked
                    // entries are left out silently.
                    if (TextUtils.equals("picturebook", playLogDTO.entityType)) {
                        if (playLogDTO.pictureBookDetailDTO != null) {
                            BlackRecommendDTO blackRecommendDTO = new BlackRecommendDTO();
                            blackRecommendDTO.entityType = "picturebook";
                            blackRecommendDTO.entityId = String.valueOf(playLogDTO.pictureBookDetailDTO.bookId);
                            list.add(blackRecommendDTO);
                        }
                    } else if (TextUtils.equals("bookseries", playLogDTO.entityType)) {
                        if (playLogDTO.bookSerieDetailDTO != null) {
                            BlackRecommendDTO blackRecommendDTO = new BlackRecommendDTO();
                            blackRecommendDTO.entityType = "bookseries";
                            blackRecommendDTO.entityId = String.valueOf(playLogDTO.bookSerieDetailDTO.bookSerieId);
                            list.add(blackRecommendDTO);
                        }
                    }
                }
            }
        }
        return list;
    }


}
