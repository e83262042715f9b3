/*
 * Shows one user-center list, chosen by a left tab and a top tab read from the fragment arguments,
 * in a grid whose cell sizes depend on each item's type, and handles single-item and clear-all
 * deletion for it. Loading, reloading and paging all go through doLoadData, and page results pass
 * through handlePageData to the five-argument variant. A PageDeleteNotifier listener is registered
 * while the view exists, and it acts only for the matching tab pair. The delete state is mirrored
 * into ChildUserCenterActivity. When deletion or clearing empties the list, a no-data row replaces
 * it and recommendations may be fetched through RecommendHelper, whose callback posts to a
 * main-looper Handler that lives from onAttach to onDetach.
 */
package com.yc.module.common.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.buss.picturebook.dto.PictureBookMergeDetailDto;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.module.common.dto.BookReadRecordItem;
import com.yc.module.common.dto.PictureBookLogResDTO;
import com.yc.module.common.dto.PlayLogQueryResDTO;
import com.yc.module.common.favor.ChildFavorDTO;
import com.yc.module.common.interfaces.IDifference;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.module.common.newsearch.holder.EmptyViewHolder;
import com.yc.module.common.newsearch.holder.SearchNoDataComponent;
import com.yc.module.common.newsearch.holder.SearchTitleComponent;
import com.yc.module.common.recommend.RecommendHelper;
import com.yc.module.common.usercenter.contract.BasePresenter2;
import com.yc.module.common.usercenter.contract.IChildUserCenterBaseView;
import com.yc.module.common.usercenter.dto.ChildPurchasedShowDTO;
import com.yc.module.common.usercenter.dto.ChildUserCenterShowDTO;
import com.yc.module.common.usercenter.dto.DownloadRecommendTitleDTO;
import com.yc.module.common.usercenter.nodata.SearchNoDataFactory;
import com.yc.module.common.usercenter.viewholder.DownloadRecommendTitleVH;
import com.yc.module.common.usercenter.viewholder.UserCenterCardDataVH;
import com.yc.module.common.usercenter.viewholder.UserCenterPicBookCardDataVH;
import com.yc.module.common.usercenter.viewholder.UserCenterWorksCardDataVH;
import com.yc.module.simplebase.dto.UserWorksVideoDTO;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.SpacesItemDecoration;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.base.adapter.holder.LoadMoreViewHolderH;
import com.yc.sdk.base.adapter.holder.NoMoreViewHolderH;
import com.yc.sdk.base.card.IVideoInfo;
import com.yc.sdk.base.fragment.ChildOneFragment;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.common.dto.inner.LoadMoreDTO;
import com.yc.sdk.business.common.dto.inner.NoMoreDTO;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildGridLayoutManager;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Is its own Handler.Callback, so messages posted to mHandler, such as the recommendation-ready
 * message, come back through handleMessage on the main thread.
 */
public class ChildUserCenterCommonFragment extends ChildOneFragment implements Handler.Callback, IChildUserCenterBaseView {
    /**
     * Read at the start of every method; when AndroidInstantRuntime.support accepts it for the
     * method's key, the call and its arguments go to ipc$dispatch and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    public static int DEFAULT_PAGE_SIZE = 100;
    public static final String EXTRAS_TOP_TAB = "top_tab";
    /**
     * The what value posted to mHandler once a matching recommendation list has been stored in
     * mRecommendList.
     */
    protected static final int MSG_GET_RECOMMEND_LIST_SUCCESS = 22;
    public static final int MSG_HANDLE_SHOW_DELETE = 21;
    /**
     * The methods below compare mTopType with the literal values 101 to 104 rather than with these
     * names, so the constants and those literals must stay equal.
     */
    public static final int TOP_TAB_AUDIO = 103;
    public static final int TOP_TAB_BOOK = 102;
    public static final int TOP_TAB_SHOW = 101;
    public static final int TOP_TAB_UPLOAD = 104;

    /**
     * Set in onAttach; the Handler's looper and the empty-text strings in afterGetRecommendList
     * are taken from it.
     */
    public Context mContext;
    /**
     * Set on first visibility and on every visible change, and cleared when hidden; onTabChanged
     * re-runs visibility handling only while it is true.
     */
    protected boolean mCurrentVisible;
    protected String mEntity;
    protected Handler mHandler;
    protected boolean mHasMore;
    /**
     * Becomes true once deletion or clearing empties the list and is never reset in this class, so
     * every later visible transition reloads.
     */
    protected boolean mIsDeleteGone;
    /**
     * From the "left_tab" argument. Recommendation scenes exist for 1, 2 and 4, and 5 switches the
     * analytics control name and the dialog's tab word.
     */
    protected int mLeftType;
    protected BasePresenter2<IChildUserCenterBaseView> mPresenter;
    /**
     * Replaced by each matching recommendation result; it is appended under the no-data row and
     * flags "isrecommend" in analytics data.
     */
    protected List mRecommendList;
    /**
     * mScene and mEntity hold the keys of the latest recommendation request, and the callback
     * drops any result whose keys differ from them.
     */
    protected String mScene;
    protected int mTopType;
    protected String pageName;
    protected String spmName;
    protected String tabName;
    /**
     * Grid span count: 2 by default and 4 on the book tab; items take either all of it or half.
     */
    protected int mSpanSize = 2;

    // 0: delete button hidden, 1: normal, 2: delete mode
    public int mDeleteStatus = 1;

    /**
     * initData runs right after super.onCreate, so the tab types, names and span size are set from
     * the arguments before any later lifecycle step reads them.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22202")) {
            ipChange.ipc$dispatch("22202", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        initData();
    }

    protected void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22167")) {
            ipChange.ipc$dispatch("22167", new Object[]{this});
            return;
        }
        // Without arguments both types stay 0, which falls into the default branches below:
        // TAB_NAME[0], the ".show" suffix and span 2.
        if (getArguments() != null) {
            this.mLeftType = getArguments().getInt("left_tab", 1);
            this.mTopType = getArguments().getInt("top_tab", 101);
        }
        this.pageName = "Page_Xkid_userCenter";
        int leftType = this.mLeftType;
        // Only left types 1 to 4 index TAB_NAME directly; for example leftType 5 or 0 both use
        // TAB_NAME[0].
        if (leftType <= 0 || leftType > 4) {
            this.tabName = ChildUserCenterActivity.TAB_NAME[0];
        } else {
            this.tabName = ChildUserCenterActivity.TAB_NAME[leftType - 1];
        }
        int topType = this.mTopType;
        // Only the book tab widens the grid to 4 spans, so picture-book cards that take the full
        // span sit alongside half-span video cards in a 4-span grid.
        if (topType == 102) {
            this.mSpanSize = 4;
            // The SPM is SITE, the tab name and a top-tab suffix joined by dots; top type 101 and
            // any unknown value share ".show".
            this.spmName = IUTBase.SITE + "." + this.tabName + ".book";
        } else if (topType == 103) {
            this.spmName = IUTBase.SITE + "." + this.tabName + ".audio";
        } else if (topType == 104) {
            this.spmName = IUTBase.SITE + "." + this.tabName + ".content";
        } else {
            this.spmName = IUTBase.SITE + "." + this.tabName + ".show";
        }
    }

    @Override
    public void onAttach(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22199")) {
            ipChange.ipc$dispatch("22199", new Object[]{this, context});
            return;
        }
        // The Handler is bound to the main looper with this fragment as its callback, so messages
        // sent from any thread are handled on the main thread.
        super.onAttach(context);
        this.mContext = context;
        this.mHandler = new Handler(this.mContext.getMainLooper(), this);
    }

    @Override
    public void onDetach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22208")) {
            ipChange.ipc$dispatch("22208", new Object[]{this});
            return;
        }
        // Pending messages are removed and the Handler is nulled, so a recommendation result
        // arriving later finds no Handler and sends nothing.
        super.onDetach();
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
        // The presenter's own callback is unregistered before it is detached; the presenter object
        // itself is kept.
        BasePresenter2<IChildUserCenterBaseView> presenter = this.mPresenter;
        if (presenter != null) {
            presenter.unRegisterCallback();
            this.mPresenter.detach();
        }
    }

    @Override
    public void onFragmentFirstVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22211")) {
            ipChange.ipc$dispatch("22211", new Object[]{this});
            return;
        }
        super.onFragmentFirstVisible();
        this.mCurrentVisible = true;
    }

    @Override
    public void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22171")) {
            ipChange.ipc$dispatch("22171", new Object[]{this});
            return;
        }
        super.initView();
        // Gives every item, whatever its type, a 14dp bottom offset.
        this.mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private static transient IpChange $ipChange;

            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22075")) {
                    ipChange.ipc$dispatch("22075", new Object[]{this, rect, view, recyclerView, state});
                    return;
                }
                rect.bottom = ScreenUtils.dip2px(14.0f);
            }
        });
        // Pushes the initial delete status, 1 unless changed, to the host activity so its delete
        // button matches this page.
        showDelete();
    }

    protected boolean isAudio() {
        IpChange ipChange = $ipChange;
        // True only on the audio top tab, 103.
        return AndroidInstantRuntime.support(ipChange, "22175") ? ((Boolean) ipChange.ipc$dispatch("22175", new Object[]{this})).booleanValue() : this.mTopType == 103;
    }

    @Override
    public void loadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22179")) {
            ipChange.ipc$dispatch("22179", new Object[]{this});
            return;
        }
        // Loading, reloading and paging below all route to doLoadData, whose body in this class
        // does no work after the dispatch check.
        doLoadData();
    }

    @Override
    public void reloadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22233")) {
            ipChange.ipc$dispatch("22233", new Object[]{this});
            return;
        }
        doLoadData();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22213")) {
            ipChange.ipc$dispatch("22213", new Object[]{this, Boolean.valueOf(isVisible)});
            return;
        }
        // Any visibility change, shown or hidden, leaves delete mode and redraws so item delete
        // controls disappear.
        super.onFragmentVisibleChange(isVisible);
        if (this.mDeleteStatus != 1) {
            this.mDeleteStatus = 1;
            this.mAdapter.notifyDataSetChanged();
        }
        if (isVisible) {
            // When shown, the activity's delete button is synced to this page's status, which just
            // became 1 unless it was 0 after emptying.
            notifyParentFragmentBtnChanged();
        }
        if (isVisible) {
            this.mCurrentVisible = true;
            Fragment parentFragment = getParentFragment();
            boolean parentHidden = false;
            // A hidden parent fragment blocks the reload below even though this child reports
            // visible.
            if (parentFragment != null && parentFragment.isHidden()) {
                parentHidden = true;
            }
            // A page emptied earlier by deletion reloads each time it becomes visible again, so
            // content added elsewhere shows up.
            if (this.mIsDeleteGone && !parentHidden) {
                doLoadData();
                return;
            }
            return;
        }
        this.mCurrentVisible = false;
    }

    @Override
    protected RecyclerView.LayoutManager configLayoutManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22123")) {
            return (RecyclerView.LayoutManager) ipChange.ipc$dispatch("22123", new Object[]{this});
        }
        // The grid uses mSpanSize spans, and the lookup below gives each item either all of them
        // or half.
        ChildGridLayoutManager childGridLayoutManager = new ChildGridLayoutManager(getContext(), this.mSpanSize, 0, false);
        childGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            private static transient IpChange $ipChange;

            @Override
            public int getSpanSize(int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22084")) {
                    return ((Integer) ipChange.ipc$dispatch("22084", new Object[]{this, Integer.valueOf(position)})).intValue();
                }
                // Checks run in order, so a purchased show that is also a video takes the full
                // span. With span 4: a video takes 2, a picture book takes 4, and a downloading
                // item in mode 0 or 8 takes 2 while any other mode takes 4. Anything unrecognised,
                // such as load-more or no-data rows, takes the full span.
                Object item = ChildUserCenterCommonFragment.this.mAdapter.getItem(position);
                if ((item instanceof IVideoInfo) || (item instanceof UserWorksVideoDTO) || ServiceManager.getService(IDifference.class).isVideoDownloadedItem(item)) {
                    if (item instanceof ChildPurchasedShowDTO) {
                        return ChildUserCenterCommonFragment.this.mSpanSize;
                    }
                    return ChildUserCenterCommonFragment.this.mSpanSize / 2;
                } else if ((item instanceof ChildPicturebookDTO) || (item instanceof PictureBookMergeDetailDto) || (item instanceof PictureBookLogResDTO) || (item instanceof BookReadRecordItem) || ServiceManager.getService(IDifference.class).isBookDownloadedItem(item)) {
                    return ChildUserCenterCommonFragment.this.mSpanSize;
                } else {
                    if (ServiceManager.getService(IDifference.class).isDownloadingItem(item)) {
                        int downloadingItemMode = ServiceManager.getService(IDifference.class).getDownloadingItemMode(item);
                        if (downloadingItemMode == 0 || downloadingItemMode == 8) {
                            return ChildUserCenterCommonFragment.this.mSpanSize / 2;
                        }
                        return ChildUserCenterCommonFragment.this.mSpanSize;
                    }
                    return ChildUserCenterCommonFragment.this.mSpanSize;
                }
            }
        });
        return childGridLayoutManager;
    }

    @Override
    protected ViewTypeMapper<BaseDTO> getDataViewHolderMapping() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22137")) {
            return (ViewTypeMapper) ipChange.ipc$dispatch("22137", new Object[]{this});
        }
        return new ViewTypeMapper<BaseDTO>() {
            private static transient IpChange $ipChange;

            // Order matters: history, favourite and show DTOs and downloaded videos are checked
            // before picture books, and downloading items use whichever holder class IDifference
            // supplies.
            public Class<? extends BaseAdapterItem> resolveHolderClass(BaseDTO baseDTO) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22091")) {
                    return (Class) ipChange.ipc$dispatch("22091", new Object[]{this, baseDTO});
                } else if ((baseDTO instanceof ChildHistoryDTO) || (baseDTO instanceof ChildFavorDTO) || (baseDTO instanceof ChildUserCenterShowDTO) || ServiceManager.getService(IDifference.class).isVideoDownloadedItem(baseDTO)) {
                    return UserCenterCardDataVH.class;
                } else {
                    if ((baseDTO instanceof ChildPicturebookDTO) || (baseDTO instanceof PictureBookMergeDetailDto) || (baseDTO instanceof PictureBookLogResDTO) || (baseDTO instanceof BookReadRecordItem) || ServiceManager.getService(IDifference.class).isBookDownloadedItem(baseDTO)) {
                        return UserCenterPicBookCardDataVH.class;
                    }
                    if (baseDTO instanceof UserWorksVideoDTO) {
                        return UserCenterWorksCardDataVH.class;
                    }
                    if (baseDTO instanceof LoadMoreDTO) {
                        return LoadMoreViewHolderH.class;
                    }
                    if (baseDTO instanceof NoMoreDTO) {
                        return NoMoreViewHolderH.class;
                    }
                    if (ServiceManager.getService(IDifference.class).isDownloadingItem(baseDTO)) {
                        return ServiceManager.getService(IDifference.class).getDownloadingItemCardVHClass();
                    }
                    // A SearchComponentEntity with an entityType other than 51 (title) or 50 (no
                    // data) falls through to the logging below.
                    if (baseDTO instanceof SearchComponentEntity) {
                        SearchComponentEntity searchComponentEntity = (SearchComponentEntity) baseDTO;
                        if (searchComponentEntity.entityType == 51) {
                            return SearchTitleComponent.class;
                        }
                        if (searchComponentEntity.entityType == 50) {
                            return SearchNoDataComponent.class;
                        }
                    } else if (baseDTO instanceof DownloadRecommendTitleDTO) {
                        return DownloadRecommendTitleVH.class;
                    }
                    // Unsupported or null items are logged and mapped to EmptyViewHolder instead
                    // of failing the adapter.
                    if (baseDTO == null) {
                        Logger2.error("ChildOneFragment1", "getDataViewHolderMapping recyclerView data is null");
                    } else {
                        Logger2.error("ChildOneFragment1", "getDataViewHolderMapping recyclerView data:" + baseDTO.getClassName() + " is not support dto");
                    }
                    return EmptyViewHolder.class;
                }
            }
        };
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22144")) {
            return (RecyclerView.ItemDecoration) ipChange.ipc$dispatch("22144", new Object[]{this});
        }
        // A 14dp spacing decoration; its second argument is false.
        return new SpacesItemDecoration(ScreenUtils.dip2px(14.0f), false);
    }

    @Override
    public int getLayoutRes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22147")) {
            return ((Integer) ipChange.ipc$dispatch("22147", new Object[]{this})).intValue();
        }
        return R.layout.child_user_center_common_fragment;
    }

    @Override
    protected void loadMore(int pageNo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22182")) {
            ipChange.ipc$dispatch("22182", new Object[]{this, Integer.valueOf(pageNo)});
            return;
        }
        // pageNo is ignored; paging reuses doLoadData, so any page bookkeeping belongs there.
        doLoadData();
    }

    @Override
    public void handlePageData(boolean success, List list, boolean hasNext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22161")) {
            ipChange.ipc$dispatch("22161", new Object[]{this, Boolean.valueOf(success), list, Boolean.valueOf(hasNext)});
        } else if (DeviceUtil.hasInternet() || this.mLeftType == 4) {
            handlePageData(success, list, hasNext, true, true);
        } else {
            this.pageFrame.setState(2);
        }
    }

    protected void registerCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22231")) {
            ipChange.ipc$dispatch("22231", new Object[]{this});
            return;
        }
        try {
            // Uses the same mIDeleteAction instance that unRegisterCallback removes, so adding and
            // removing pair up; exceptions are printed and swallowed.
            PageDeleteNotifier.getInstance().addDeleteAction(this.mIDeleteAction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void unRegisterCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22236")) {
            ipChange.ipc$dispatch("22236", new Object[]{this});
            return;
        }
        try {
            PageDeleteNotifier.getInstance().removeDeleteAction(this.mIDeleteAction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void afterDelete(int position, String emptyText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22117")) {
            ipChange.ipc$dispatch("22117", new Object[]{this, Integer.valueOf(position), emptyText});
        } else if (position >= 0 && getData() != null && getData().size() > 0 && getData().size() > position) {
            getData().remove(position);
            this.mAdapter.notifyDataSetChanged();
            if (ListUtil.isEmpty(getData())) {
                // Status 0 hides the delete button through the activity before the no-data row and
                // recommendations are shown.
                this.mDeleteStatus = 0;
                notifyParentFragmentBtnChanged();
                this.mIsDeleteGone = true;
                noDataDeleteGone();
                // The emptied list is replaced by a single no-data row showing emptyText, and
                // recommendations are requested to follow it.
                handlePageData(true, createHeaderList(emptyText), false);
                loadRecommendData();
            }
            // Runs after every valid removal, emptied or not, so the activity can resize its
            // spacing.
            updateSpaceView();
        }
    }

    private void doDeleteAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22131")) {
            ipChange.ipc$dispatch("22131", new Object[]{this});
        } else if (!DeviceUtil.hasInternet()) {
            ChildUtils.showTipsFromResId(AppInfo2.getApplication(), R.string.child_tips_no_network);
        } else {
            String dialogContent = getDialogContent(this.mTopType, this.mLeftType);
            Activity activity = getActivity();
            // The dialog's confirm callback captures this fragment, so mTopType, mLeftType and
            // getData() are read when the user confirms, not when the dialog opens.
            DialogBuilder.create(activity).setTitle((CharSequence) activity.getString(R.string.child_content_collection_dialog_title)).setContentText(dialogContent).setStyleTwo().setDialogCallback(new ChildBaseDialog.AbstractDialogCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onConfirm(Dialog dialog) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22106")) {
                        ipChange.ipc$dispatch("22106", new Object[]{this, dialog});
                    } else if (ChildUserCenterCommonFragment.this.mLeftType == 1) {
                        ChildUserCenterCommonFragment.this.mPresenter.clearBlacklist(ChildUserCenterCommonFragment.this.mTopType, ChildUserCenterCommonFragment.this.getData());
                    } else if (ChildUserCenterCommonFragment.this.mLeftType == 2) {
                        ChildUserCenterCommonFragment.this.mPresenter.clearBlacklist(ChildUserCenterCommonFragment.this.mTopType, null);
                    } else {
                        ChildUserCenterCommonFragment.this.mPresenter.clearBlacklist(ChildUserCenterCommonFragment.this.mTopType, ChildUserCenterCommonFragment.this.getData());
                    }
                }
            }).show();
        }
    }

    /**
     * topType is the top type and leftType is the left type. Left types 2, 4 and 5 use a string resource for
     * the middle word, and any other left type keeps the fixed default. The last word depends on
     * the top type: 102, 103, or any other value.
     */
    private String getDialogContent(int topType, int leftType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22140")) {
            return (String) ipChange.ipc$dispatch("22140", new Object[]{this, Integer.valueOf(topType), Integer.valueOf(leftType)});
        }
        // This default word is used for left types 1, 3 and any value other than 2, 4 and 5.
        String tabWord = "\u5386\u53f2";
        if (leftType == 2) {
            tabWord = getString(R.string.child_user_center_tab_collection);
        } else if (leftType == 4) {
            tabWord = getString(R.string.child_user_center_tab_cache);
        } else if (leftType == 5) {
            tabWord = getString(R.string.child_user_center_tab_buy);
        }
        // Joins a fixed prefix, the tab word, a fixed joiner and a media word; for example
        // leftType 2 with topType 103 gives the prefix, the collection-tab string, the joiner and
        // the second media word.
        return "\u662f\u5426\u6e05\u7a7a" + tabWord + "\u7684" + (topType == 102 ? "\u7ed8\u672c" : topType == 103 ? "\u97f3\u4e50" : "\u89c6\u9891");
    }

    @Override
    public void afterClear(String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22115")) {
            ipChange.ipc$dispatch("22115", new Object[]{this, errorMsg});
            return;
        }
        // Runs the same emptying sequence as afterDelete, but unconditionally; errorMsg becomes
        // the text of the no-data row.
        getData().clear();
        this.mAdapter.notifyDataSetChanged();
        this.mDeleteStatus = 0;
        notifyParentFragmentBtnChanged();
        this.mIsDeleteGone = true;
        noDataDeleteGone();
        handlePageData(true, createHeaderList(errorMsg), false);
        loadRecommendData();
        updateSpaceView();
    }

    private void updateSpaceView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22239")) {
            ipChange.ipc$dispatch("22239", new Object[]{this});
            return;
        }
        // Without a ChildUserCenterActivity host, including after detach when getActivity()
        // returns null, nothing happens.
        FragmentActivity activity = getActivity();
        if (activity instanceof ChildUserCenterActivity) {
            ((ChildUserCenterActivity) activity).updateSpaceView();
        }
    }

    protected void loadRecommendData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22186")) {
            ipChange.ipc$dispatch("22186", new Object[]{this});
        } else if (needAddRecommendData()) {
            int leftType = this.mLeftType;
            // Left types other than 1, 2 and 4 keep the previous mScene; if none was ever set it
            // stays null and no request is made.
            if (leftType == 1) {
                this.mScene = "playLog";
            } else if (leftType == 2) {
                this.mScene = "collect";
            } else if (leftType == 4) {
                this.mScene = "download";
            }
            int topType = this.mTopType;
            // Top type 101 maps to "show", 103 to "album", and 102, 104 or anything else to
            // "picturebook".
            if (topType == 101) {
                this.mEntity = "show";
            } else if (topType == 103) {
                this.mEntity = "album";
            } else {
                this.mEntity = "picturebook";
            }
            if (!TextUtils.isEmpty(this.mScene) && !TextUtils.isEmpty(this.mEntity)) {
                // The result comes back through mRecommendDataCallback, which checks these same
                // two keys before using it.
                RecommendHelper.getInstance().fetchRecommend(this.mEntity, this.mScene, this.mRecommendDataCallback);
            }
        }
    }

    protected List<Object> createHeaderList(String emptyText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22125")) {
            return (List) ipChange.ipc$dispatch("22125", new Object[]{this, emptyText});
        }
        // Returns a mutable list holding one no-data entry, so callers such as
        // afterGetRecommendList can append recommendations after it.
        List<Object> arrayList = new ArrayList<>();
        arrayList.add(SearchNoDataFactory.createNoData(emptyText, R.drawable.child_ip_error_no_content));
        return arrayList;
    }

    protected SearchComponentEntity<String> createTitleComponent(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22127")) {
            return (SearchComponentEntity) ipChange.ipc$dispatch("22127", new Object[]{this, title});
        }
        SearchComponentEntity<String> searchComponentEntity = new SearchComponentEntity<>();
        // Entity type 51 is what resolveHolderClass maps to SearchTitleComponent.
        searchComponentEntity.entityType = 51;
        searchComponentEntity.data = title;
        return searchComponentEntity;
    }

    protected void showDelete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22235")) {
            ipChange.ipc$dispatch("22235", new Object[]{this});
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof ChildUserCenterActivity) {
            ChildUserCenterActivity childUserCenterActivity = (ChildUserCenterActivity) activity;
            // The activity's copy of the status is overwritten before showDelete, so the activity
            // always draws this fragment's current state.
            childUserCenterActivity.mDeleteStatus = this.mDeleteStatus;
            childUserCenterActivity.showDelete();
        }
    }

    protected void noDataDeleteGone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22196")) {
            ipChange.ipc$dispatch("22196", new Object[]{this});
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof ChildUserCenterActivity) {
            ((ChildUserCenterActivity) activity).noDataDeleteGone();
        }
    }

    protected void notifyParentFragmentBtnChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22198")) {
            ipChange.ipc$dispatch("22198", new Object[]{this});
        } else {
            // Currently the same as showDelete, which re-syncs the activity with mDeleteStatus.
            showDelete();
        }
    }

    public void doDeleteItem(List list, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22133")) {
            ipChange.ipc$dispatch("22133", new Object[]{this, list, Integer.valueOf(position)});
        } else if (!DeviceUtil.hasInternet()) {
            ChildUtils.showTipsFromResId(AppInfo2.getApplication(), R.string.child_tips_no_network);
        } else {
            // The presenter does the removal; afterDelete then updates the local list for the
            // given position.
            this.mPresenter.removeItem(list, position);
        }
    }

    protected void afterGetRecommendList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22121")) {
            ipChange.ipc$dispatch("22121", new Object[]{this});
            return;
        }
        // The empty text defaults to the general history string and switches for the book (102)
        // and audio (103) tabs; show and upload tabs keep the default.
        String string = this.mContext.getString(R.string.user_center_no_history);
        int topType = this.mTopType;
        if (topType == 102) {
            string = this.mContext.getString(R.string.user_center_no_book_history);
        } else if (topType == 103) {
            string = this.mContext.getString(R.string.user_center_no_audio_history);
        }
        List<Object> createHeaderList = createHeaderList(string);
        // Whatever mRecommendList holds is appended, even when reached from a failed request; a
        // null or empty list leaves only the no-data row.
        if (!ListUtil.isEmpty(this.mRecommendList)) {
            createHeaderList.addAll(this.mRecommendList);
        }
        // hasNext is false, so no further page is requested for this combined list.
        handlePageData(true, createHeaderList, false);
    }

    @Override
    public String getUTPageName() {
        IpChange ipChange = $ipChange;
        // Fixed to the page name set in initData.
        return AndroidInstantRuntime.support(ipChange, "22150") ? (String) ipChange.ipc$dispatch("22150", new Object[]{this}) : this.pageName;
    }

    @Override
    public String getUtPageSPM() {
        IpChange ipChange = $ipChange;
        // The SPM string built in initData from SITE, tab name and top-tab suffix.
        return AndroidInstantRuntime.support(ipChange, "22156") ? (String) ipChange.ipc$dispatch("22156", new Object[]{this}) : this.spmName;
    }

    @Override
    public JSONObject getUtCommonData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22152")) {
            return (JSONObject) ipChange.ipc$dispatch("22152", new Object[]{this});
        }
        // Always carries tabName; "isrecommend" is added only while recommendations are held, and
        // controlName depends on whether this is left tab 5.
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("tabName", (Object) this.tabName);
        if (!ListUtil.isEmpty(this.mRecommendList)) {
            jSONObject.put("isrecommend", (Object) "1");
        }
        if (this.mLeftType == 5) {
            jSONObject.put("controlName", (Object) "Click_purchased");
        } else {
            jSONObject.put("controlName", (Object) "Click_content");
        }
        return jSONObject;
    }

    protected void addRecommendListData(List<Object> list, List recommendList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22113")) {
            ipChange.ipc$dispatch("22113", new Object[]{this, list, recommendList});
        } else if (needAddRecommendData() && !ListUtil.isEmpty(list) && !ListUtil.isEmpty(recommendList)) {
            list.addAll(recommendList);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22204")) {
            return (View) ipChange.ipc$dispatch("22204", new Object[]{this, layoutInflater, viewGroup, bundle});
        }
        // Registering here and unregistering in onDestroyView ties the delete listener to the
        // view's lifetime, not the fragment's.
        registerCallback();
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22206")) {
            ipChange.ipc$dispatch("22206", new Object[]{this});
            return;
        }
        unRegisterCallback();
        RecyclerView recyclerView = this.mRecyclerView;
        if (recyclerView != null) {
            // The adapter is cleared before super.onDestroyView so the RecyclerView releases it.
            recyclerView.setAdapter(null);
            Logger2.debug("ChildOneFragment1", "\u8bbe\u7f6emRecyclerView\u7684Adapter\u4e3a\u7a7a\uff0c\u907f\u514d\u5185\u5b58\u6cc4\u6f0f");
        }
        super.onDestroyView();
    }

    protected void doLoadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22134")) {
            // When no dispatch takes the call, nothing is loaded here.
            ipChange.ipc$dispatch("22134", new Object[]{this});
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        IpChange ipChange = $ipChange;
        // Without a dispatch, every message, including the recommendation-ready one, is reported
        // as not handled.
        return AndroidInstantRuntime.support(ipChange, "22159") ? ((Boolean) ipChange.ipc$dispatch("22159", new Object[]{this, message})).booleanValue() : false;
    }

    @Override
    public BaseDTO makeDownloadingItem(boolean isLoading) {
        IpChange ipChange = $ipChange;
        // Without a dispatch it returns null.
        return AndroidInstantRuntime.support(ipChange, "22189") ? (BaseDTO) ipChange.ipc$dispatch("22189", new Object[]{this, Boolean.valueOf(isLoading)}) : null;
    }

    protected boolean needAddRecommendData() {
        IpChange ipChange = $ipChange;
        // Returns false without a dispatch, which turns off loadRecommendData and
        // addRecommendListData.
        return AndroidInstantRuntime.support(ipChange, "22193") ? ((Boolean) ipChange.ipc$dispatch("22193", new Object[]{this})).booleanValue() : false;
    }

    @Override
    protected boolean needNoMore() {
        IpChange ipChange = $ipChange;
        // Returns false without a dispatch.
        return AndroidInstantRuntime.support(ipChange, "22194") ? ((Boolean) ipChange.ipc$dispatch("22194", new Object[]{this})).booleanValue() : false;
    }

    @Override
    public void onGetDataFail(String lastIndex, boolean finished) {
        // Only the dispatch path does anything; the presenter's data callbacks below have no local
        // body.
        if (AndroidInstantRuntime.support($ipChange, "22216")) {
            $ipChange.ipc$dispatch("22216", new Object[]{this, lastIndex, Boolean.valueOf(finished)});
        }
    }

    @Override
    public void onGetDataSuccess(String lastIndex, BaseDTO baseDTO) {
        if (AndroidInstantRuntime.support($ipChange, "22226")) {
            $ipChange.ipc$dispatch("22226", new Object[]{this, lastIndex, baseDTO});
        }
    }

    @Override
    public void onGetDataSuccess(String lastIndex, boolean finished, List tempList, List pictureBookList, boolean isFirstPage) {
        if (AndroidInstantRuntime.support($ipChange, "22220")) {
            $ipChange.ipc$dispatch("22220", new Object[]{this, lastIndex, Boolean.valueOf(finished), tempList, pictureBookList, Boolean.valueOf(isFirstPage)});
        }
    }

    /**
     * One listener per fragment, registered with PageDeleteNotifier while the view exists; each
     * click callback acts only when its topType and leftType equal this fragment's pair.
     */
    final PageDeleteNotifier.IDeleteAction mIDeleteAction = new PageDeleteNotifier.IDeleteAction() {
        private static transient IpChange $ipChange;

        @Override
        public void onDeleteClick(int topType, int leftType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22101")) {
                ipChange.ipc$dispatch("22101", new Object[]{this, Integer.valueOf(topType), Integer.valueOf(leftType)});
            } else if (topType == ChildUserCenterCommonFragment.this.mTopType && leftType == ChildUserCenterCommonFragment.this.mLeftType) {
                ChildUserCenterCommonFragment.this.mDeleteStatus = 2;
                ChildUserCenterCommonFragment.this.mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onClearClick(int topType, int leftType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22099")) {
                ipChange.ipc$dispatch("22099", new Object[]{this, Integer.valueOf(topType), Integer.valueOf(leftType)});
            } else if (topType == ChildUserCenterCommonFragment.this.mTopType && leftType == ChildUserCenterCommonFragment.this.mLeftType) {
                ChildUserCenterCommonFragment.this.doDeleteAll();
            }
        }

        @Override
        public void onCancelClick(int topType, int leftType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22097")) {
                ipChange.ipc$dispatch("22097", new Object[]{this, Integer.valueOf(topType), Integer.valueOf(leftType)});
            } else if (topType == ChildUserCenterCommonFragment.this.mTopType && leftType == ChildUserCenterCommonFragment.this.mLeftType) {
                ChildUserCenterCommonFragment.this.mDeleteStatus = 1;
                ChildUserCenterCommonFragment.this.mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onTabChanged(boolean tabChange, int topType, int leftType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22102")) {
                ipChange.ipc$dispatch("22102", new Object[]{this, Boolean.valueOf(tabChange), Integer.valueOf(topType), Integer.valueOf(leftType)});
                return;
            }
            // Runs for every tab pair: any page still in delete mode or emptied (status 0) is
            // reset to 1, and the activity and list are refreshed.
            if (ChildUserCenterCommonFragment.this.mDeleteStatus != 1) {
                ChildUserCenterCommonFragment.this.mDeleteStatus = 1;
                ChildUserCenterCommonFragment.this.notifyParentFragmentBtnChanged();
                ChildUserCenterCommonFragment.this.mAdapter.notifyDataSetChanged();
            }
            // Visibility handling is re-run only for the selected pair, only when tabChange is true, and
            // only if this fragment had already been marked visible.
            if (leftType == ChildUserCenterCommonFragment.this.mLeftType && topType == ChildUserCenterCommonFragment.this.mTopType && tabChange && ChildUserCenterCommonFragment.this.mCurrentVisible) {
                // Re-running onFragmentVisibleChange(true) can trigger the reload for a page
                // emptied by deletion.
                ChildUserCenterCommonFragment.this.onFragmentVisibleChange(true);
            }
        }
    };

    final RecommendHelper.IRecommendDataCallback mRecommendDataCallback = new RecommendHelper.IRecommendDataCallback() {
        private static transient IpChange $ipChange;

        @Override
        public void onRecommendSuccess(String entity, String scene, BaseDTO baseDTO) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22109")) {
                ipChange.ipc$dispatch("22109", new Object[]{this, entity, scene, baseDTO});
            } else if (TextUtils.equals(entity, ChildUserCenterCommonFragment.this.mEntity) && TextUtils.equals(scene, ChildUserCenterCommonFragment.this.mScene) && (baseDTO instanceof PlayLogQueryResDTO)) {
                PlayLogQueryResDTO playLogQueryResDTO = (PlayLogQueryResDTO) baseDTO;
                String currentEntity = ChildUserCenterCommonFragment.this.mEntity;
                // c stays 65535 unless the hash check and equals both match: 0 for "picturebook",
                // 1 for "show", 2 for "album"; with 65535 nothing is stored.
                char c = 65535;
                int hashCode = currentEntity.hashCode();
                if (hashCode != -1272190745) {
                    if (hashCode != 3529469) {
                        if (hashCode == 92896879 && currentEntity.equals("album")) {
                            c = 2;
                        }
                    } else if (currentEntity.equals("show")) {
                        c = 1;
                    }
                } else if (currentEntity.equals("picturebook")) {
                    c = 0;
                }
                if (c != 0) {
                    if (c != 1) {
                        if (c == 2) {
                            // Each entity takes its own recommendation list from the DTO and then
                            // posts message 22 to the Handler, but only while the Handler still
                            // exists.
                            ChildUserCenterCommonFragment.this.mRecommendList = playLogQueryResDTO.albumRecommendList;
                            if (ChildUserCenterCommonFragment.this.mHandler != null) {
                                ChildUserCenterCommonFragment.this.mHandler.sendEmptyMessage(22);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    ChildUserCenterCommonFragment.this.mRecommendList = playLogQueryResDTO.showRecommendList;
                    if (ChildUserCenterCommonFragment.this.mHandler != null) {
                        ChildUserCenterCommonFragment.this.mHandler.sendEmptyMessage(22);
                        return;
                    }
                    return;
                }
                ChildUserCenterCommonFragment.this.mRecommendList = playLogQueryResDTO.pictureBookRecommendList;
                if (ChildUserCenterCommonFragment.this.mHandler != null) {
                    ChildUserCenterCommonFragment.this.mHandler.sendEmptyMessage(22);
                }
            }
        }

        @Override
        public void onRecommendFailure(String entity, String scene) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22107")) {
                ipChange.ipc$dispatch("22107", new Object[]{this, entity, scene});
            } else if (TextUtils.equals(entity, ChildUserCenterCommonFragment.this.mEntity) && TextUtils.equals(scene, ChildUserCenterCommonFragment.this.mScene)) {
                ChildUserCenterCommonFragment.this.afterGetRecommendList();
            }
        }
    };
}
