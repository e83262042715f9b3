/*
 * Shows the child user center's favorites list for picture books, shows or albums, chosen by
 * mTopType, and lets the user open or delete entries. A presenter made in onAttach loads pages;
 * onGetDataSuccess and onGetDataFail turn the results into list data, and handleMessage reacts to
 * code 21, code 22 and the delete and clear result codes. Taps go through one adapter listener:
 * outside delete mode it builds a route unless the item is blacklisted, and in delete mode
 * (mDeleteStatus 2) it deletes the tapped entry. Empty results show a header tip plus
 * recommendations, while failures show only the tip. Every method first forwards to the IpChange
 * dispatcher when it reports support and then skips its own body.
 */
package com.yc.module.common.usercenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.picturebook.dto.CollectionBookResultDto;
import com.yc.buss.picturebook.dto.PictureBookMergeDetailDto;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.module.common.R;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.module.common.usercenter.contract.ChildUserCenterCollectionPresenter;
import com.yc.module.common.usercenter.dto.FavorResDto;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.SimpleItemClickListener;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;

import java.util.List;

public class ChildUserCenterCollectionFragment extends ChildUserCenterCommonFragment {

    private transient static IpChange $ipChange;

    /**
     * Single-item deletes use codes 101 to 106 and whole-list clears use 201 to 206, success then
     * failure for book, video and audio; handleMessage switches on the same literal values.
     */
    public static final int MSG_DELETE_BOOK_SUCCESS = 101;
    public static final int MSG_DELETE_BOOK_FAILURE = 102;
    public static final int MSG_DELETE_VIDEO_SUCCESS = 103;
    public static final int MSG_DELETE_VIDEO_FAILURE = 104;
    public static final int MSG_DELETE_AUDIO_SUCCESS = 105;
    public static final int MSG_DELETE_AUDIO_FAILURE = 106;
    public static final int MSG_CLEAR_BOOK_SUCCESS = 201;
    public static final int MSG_CLEAR_BOOK_FAILURE = 202;
    public static final int MSG_CLEAR_VIDEO_SUCCESS = 203;
    public static final int MSG_CLEAR_VIDEO_FAILURE = 204;
    public static final int MSG_CLEAR_AUDIO_SUCCESS = 205;
    public static final int MSG_CLEAR_AUDIO_FAILURE = 206;

    /**
     * Count of successful single book deletions, raised only on code 101 and sent with each load
     * request; video and audio deletions leave it unchanged.
     */
    private int mDeleteSize;

    @Override
    public void onAttach(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22059")) {
            ipChange.ipc$dispatch("22059", new Object[]{this, context});
            return;
        }
        // The presenter is built after super.onAttach with the inherited handler and this fragment
        // as its view, and registerCallback is called on each attach.
        super.onAttach(context);
        this.mPresenter = new ChildUserCenterCollectionPresenter(this.mHandler);
        this.mPresenter.setView(this);
        this.mPresenter.registerCallback();
    }

    @Override
    public void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22054")) {
            ipChange.ipc$dispatch("22054", new Object[]{this});
            return;
        }
        // super.initView runs before mAdapter is used, and the single listener set here handles
        // both navigation taps and deletion taps.
        super.initView();
        this.mAdapter.setOnItemClickListener(new SimpleItemClickListener() {

            private transient static IpChange $ipChange;

            // Returns the route for the tapped entry, or null when in delete mode, when the
            // position lies outside the data, when the type is unknown, when a detail object is
            // missing, or when the item is blacklisted; only the blacklist case shows a tip.
            @Override
            public RouteParams onBeforeAnim(BaseAdapterItem item, int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22009")) {
                    return (RouteParams) ipChange.ipc$dispatch("22009", new Object[]{this, item, position});
                } else {
                    List data = ChildUserCenterCollectionFragment.this.getData();
                    if (ChildUserCenterCollectionFragment.this.mDeleteStatus != 2 && position >= 0 && position < data.size()) {
                        if (data.get(position) instanceof PictureBookMergeDetailDto) {
                            PictureBookMergeDetailDto mergeDetailDto = (PictureBookMergeDetailDto)data.get(position);
                            // entityType is compared ignoring case, so PictureBook and picturebook
                            // take the same branch; a book routes by bookId and a series by
                            // bookSerieId, each checked against the blacklist under its own type.
                            if (mergeDetailDto.entityType.equalsIgnoreCase("picturebook")) {
                                if (mergeDetailDto.pictureBookDetailDTO != null) {
                                    if (!BlackListManager.getInstance().isInBlack(String.valueOf(mergeDetailDto.pictureBookDetailDTO.bookId), "picturebook")) {
                                        return RouterUtils.routeToPictureBook(ChildUserCenterCollectionFragment.this.mContext, String.valueOf(mergeDetailDto.pictureBookDetailDTO.bookId), false);
                                    }

                                    // A blacklisted book shows the tip and falls through to return
                                    // null, so no route is produced.
                                    ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.book_in_black_list));
                                }
                            } else if (mergeDetailDto.entityType.equalsIgnoreCase("bookseries") && mergeDetailDto.bookSerieDetailDTO != null) {
                                if (!BlackListManager.getInstance().isInBlack(String.valueOf(mergeDetailDto.bookSerieDetailDTO.bookSerieId), "bookseries")) {
                                    return RouterUtils.routeToBookSeries(ChildUserCenterCollectionFragment.this.mContext, String.valueOf(mergeDetailDto.bookSerieDetailDTO.bookSerieId), false);
                                }

                                ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.series_in_black_list));
                            }
                        } else if (data.get(position) instanceof ChildShowDTO) {
                            ChildShowDTO childShowDTO = (ChildShowDTO)data.get(position);
                            if (!BlackListManager.getInstance().isInBlack(childShowDTO.showId, "show")) {
                                // The audio tab opens the show with routeToShowFlags; other tabs
                                // use routeWithCacheAndIndex starting at index 0.
                                return ChildUserCenterCollectionFragment.this.isAudio() ? RouterUtils.routeToShowFlags(ChildUserCenterCollectionFragment.this.mContext, childShowDTO.showId, false, false) : RouterUtils.routeWithCacheAndIndex(ChildUserCenterCollectionFragment.this.mContext, childShowDTO.showId, false, false, 0);
                            }

                            ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.show_in_black_list));
                        }
                    }

                    return null;
                }
            }

            // Deletes the tapped entry only when mDeleteStatus is 2 and the position is inside the
            // data, which is the mode in which onBeforeAnim returns no route.
            @Override
            public void onAfterNav(RouteParams r, BaseAdapterItem baseAdapterItem, int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22004")) {
                    ipChange.ipc$dispatch("22004", new Object[]{this, r, baseAdapterItem, position});
                } else {
                    List data = ChildUserCenterCollectionFragment.this.getData();
                    if (position >= 0 && position < data.size() && ChildUserCenterCollectionFragment.this.mDeleteStatus == 2) {
                        ChildUserCenterCollectionFragment.this.doDeleteItem(data, position);
                    }

                }
            }
        });
    }

    @Override
    protected void doLoadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22047")) {
            ipChange.ipc$dispatch("22047", new Object[]{this});
        } else {
            // mTopType 101 maps to show and 103 to album; any other value loads picture books. The
            // stored mEntity is what onGetDataSuccess later compares each reply against.
            if (this.mTopType == 101) {
                this.mEntity = "show";
            } else if (this.mTopType == 103) {
                this.mEntity = "album";
            } else {
                this.mEntity = "picturebook";
            }

            // mDeleteSize goes with the page index on every request, later pages included.
            this.mPresenter.loadData(this.mPageIndex, this.mEntity, this.mDeleteSize);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22050")) {
            return ((Boolean) ipChange.ipc$dispatch("22050", new Object[]{this, msg})).booleanValue();
        } else if (!this.isAdded()) {
            return false;
        } else {
            // 21: refresh the delete button state; 22: recommend list loaded
            switch(msg.what) {
            // Code 21 refreshes the delete button from mIsDeleteGone, which onGetDataSuccess sets
            // just before posting 21.
            case 21:
                if (this.mIsDeleteGone) {
                    this.noDataDeleteGone();
                } else {
                    this.showDelete();
                }
                break;
            case 22:
                this.afterGetRecommendList();
                break;
            case 101:
                // Only book deletion raises mDeleteSize; msg.arg1 is passed to afterDelete
                // together with the empty-list tip.
                ++this.mDeleteSize;
                this.afterDelete(msg.arg1, this.mContext.getString(R.string.user_center_no_collection_book));
                ChildUtils.showTips(this.getString(R.string.user_center_delete_book_success));
                break;
            case 102:
                ChildUtils.showTips(this.getString(R.string.user_center_delete_book_failure));
                break;
            case 103:
                // Video and audio deletions both pass the no-video empty tip.
                this.afterDelete(msg.arg1, this.mContext.getString(R.string.user_center_no_collection_video));
                ChildUtils.showTips(this.getString(R.string.user_center_delete_show_success));
                break;
            case 104:
                ChildUtils.showTips(this.getString(R.string.user_center_delete_show_failure));
                break;
            case 105:
                this.afterDelete(msg.arg1, this.mContext.getString(R.string.user_center_no_collection_video));
                ChildUtils.showTips(this.getString(R.string.user_center_delete_audio_success));
                break;
            case 106:
                ChildUtils.showTips(this.getString(R.string.user_center_delete_audio_failure));
                break;
            case 201:
                // Clears pass only the empty tip to afterClear, using the book tip for books and
                // the video tip for both shows and audio.
                this.afterClear(this.mContext.getString(R.string.user_center_no_collection_book));
                ChildUtils.showTips(this.getString(R.string.user_center_clear_book_success));
                break;
            case 202:
                ChildUtils.showTips(this.getString(R.string.user_center_clear_book_failure));
                break;
            case 203:
                this.afterClear(this.mContext.getString(R.string.user_center_no_collection_video));
                ChildUtils.showTips(this.getString(R.string.user_center_clear_show_success));
                break;
            case 204:
                ChildUtils.showTips(this.getString(R.string.user_center_clear_show_failure));
                break;
            case 205:
                this.afterClear(this.mContext.getString(R.string.user_center_no_collection_video));
                ChildUtils.showTips(this.getString(R.string.user_center_clear_audio_success));
                break;
            case 206:
                ChildUtils.showTips(this.getString(R.string.user_center_clear_audio_failure));
            }

            // The message is reported as not consumed in every case, handled or not.
            return false;
        }
    }

    @Override
    protected void afterGetRecommendList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22044")) {
            ipChange.ipc$dispatch("22044", new Object[]{this});
        } else {
            // Hides the delete button, then builds a header with the empty tip and appends
            // mRecommendList; existing data is cleared before handlePageData receives the new
            // list.
            this.noDataDeleteGone();
            String emptyTip = this.mContext.getString(R.string.user_center_no_collection_video);
            if ("picturebook".equals(this.mEntity)) {
                emptyTip = this.mContext.getString(R.string.user_center_no_collection_book);
            }

            List list = this.createHeaderList(emptyTip);
            this.addRecommendListData(list, this.mRecommendList);
            if (this.getData() != null) {
                this.getData().clear();
            }

            this.handlePageData(true, list, false);
        }
    }

    @Override
    public void onGetDataSuccess(String entity, BaseDTO result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22065")) {
            ipChange.ipc$dispatch("22065", new Object[]{this, entity, result});
        } else if (!TextUtils.isEmpty(this.mEntity) && this.mEntity.equalsIgnoreCase(entity)) {
            List list;
            FavorResDto favorResDto;
            CollectionBookResultDto bookDto;
            // The hash switch followed by an equals check maps picturebook, show and album to 0, 1
            // and 2; any other entity stays -1 and matches no case.
            byte entityIndex = -1;
            switch(this.mEntity.hashCode()) {
            case -1272190745:
                if (this.mEntity.equals("picturebook")) {
                    entityIndex = 0;
                }
                break;
            case 3529469:
                if (this.mEntity.equals("show")) {
                    entityIndex = 1;
                }
                break;
            case 92896879:
                if (this.mEntity.equals("album")) {
                    entityIndex = 2;
                }
            }

            switch(entityIndex) {
            case 0:
                bookDto = (CollectionBookResultDto)result;
                // Only the first book page replaces mRecommendList and decides the empty state;
                // later pages pass their items with !endPage, or a null list and false when empty.
                if (this.mPageIndex == 1) {
                    this.mRecommendList = bookDto.recommendList;
                    if (ListUtil.isEmpty(bookDto.entityDetailDTOList)) {
                        // An empty first page sets mIsDeleteGone before posting 21, so the handler
                        // hides the delete button, and then the header tip is shown with
                        // recommendations.
                        this.mIsDeleteGone = true;
                        if (this.mHandler != null) {
                            this.mHandler.sendEmptyMessage(21);
                        }

                        list = this.createHeaderList(this.mContext.getString(R.string.user_center_no_collection_book));
                        this.addRecommendListData(list, this.mRecommendList);
                        this.handlePageData(true, list, false);
                    } else {
                        this.mIsDeleteGone = false;
                        if (this.mHandler != null) {
                            this.mHandler.sendEmptyMessage(21);
                        }

                        this.handlePageData(true, bookDto.entityDetailDTOList, !bookDto.endPage);
                    }
                } else if (!ListUtil.isEmpty(bookDto.entityDetailDTOList)) {
                    this.handlePageData(true, bookDto.entityDetailDTOList, !bookDto.endPage);
                } else {
                    this.handlePageData(true, (List)null, false);
                }
                break;
            case 1:
                // Shows and albums are handled alike without checking mPageIndex: each reply
                // replaces mRecommendList and passes false as the last handlePageData argument
                // even when items exist.
                favorResDto = (FavorResDto)result;
                this.mRecommendList = favorResDto.showRecommendList;
                if (ListUtil.isEmpty(favorResDto.showList)) {
                    this.mIsDeleteGone = true;
                    if (this.mHandler != null) {
                        this.mHandler.sendEmptyMessage(21);
                    }

                    list = this.createHeaderList(this.mContext.getString(R.string.user_center_no_collection_video));
                    this.addRecommendListData(list, this.mRecommendList);
                    this.handlePageData(true, list, false);
                } else {
                    this.mIsDeleteGone = false;
                    if (this.mHandler != null) {
                        this.mHandler.sendEmptyMessage(21);
                    }

                    this.handlePageData(true, favorResDto.showList, false);
                }
                break;
            case 2:
                favorResDto = (FavorResDto)result;
                this.mRecommendList = favorResDto.showRecommendList;
                if (ListUtil.isEmpty(favorResDto.showList)) {
                    this.mIsDeleteGone = true;
                    if (this.mHandler != null) {
                        this.mHandler.sendEmptyMessage(21);
                    }

                    list = this.createHeaderList(this.mContext.getString(R.string.user_center_no_collection_video));
                    this.addRecommendListData(list, this.mRecommendList);
                    this.handlePageData(true, list, false);
                } else {
                    this.mIsDeleteGone = false;
                    if (this.mHandler != null) {
                        this.mHandler.sendEmptyMessage(21);
                    }

                    this.handlePageData(true, favorResDto.showList, false);
                }
            }

        }
    }

    @Override
    public void onGetDataFail(String entity, boolean isRe2Show) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22060")) {
            ipChange.ipc$dispatch("22060", new Object[]{this, entity, isRe2Show});
        } else {
            // entity and isRe2Show are not read; the tip defaults to the video text, becomes the
            // book text for picture books, and the no-network text overrides both when offline.
            // Unlike the empty case, no recommendations are added.
            this.noDataDeleteGone();
            String emptyTip = this.mContext.getString(R.string.user_center_no_collection_video);
            if ("picturebook".equals(this.mEntity)) {
                emptyTip = this.mContext.getString(R.string.user_center_no_collection_book);
            }

            if (!DeviceUtil.hasInternet()) {
                emptyTip = this.mContext.getString(R.string.child_tips_no_network);
            }

            List list = this.createHeaderList(emptyTip);
            this.handlePageData(true, list, false);
        }
    }

    @Override
    protected boolean needNoMore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22056")) {
            return ((Boolean) ipChange.ipc$dispatch("22056", new Object[]{this})).booleanValue();
        } else {
            return false;
        }
    }
}
