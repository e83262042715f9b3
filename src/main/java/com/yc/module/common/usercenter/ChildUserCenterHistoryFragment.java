/*
 * Shows a child's watch, picture-book and audio history in one list. doLoadData turns mTopType
 * into an entity name and asks ChildHistoryPresenter for a page. The presenter reports back
 * through onGetDataSuccess or onGetDataFail, which only post messages to mHandler, and
 * handleMessage applies them while the fragment is visible. Taps go through onBeforeAnim, which
 * routes to a picture book, series, playlist, show or video unless it is blacklisted, and then
 * onAfterNav, which may delete the tapped entry. The presenter is built in onAttach, so it exists
 * before any load or delete.
 */
package com.yc.module.common.usercenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.yc.buss.picturebook.dto.PictureBookMergeDetailDto;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.module.common.R;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.module.common.dto.BookReadRecordItem;
import com.yc.module.common.dto.PictureBookLogResDTO;
import com.yc.module.common.usercenter.contract.ChildHistoryPresenter;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.OnRouteItemClickListener;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.folder.FolderDbHelper;
import com.yc.sdk.module.route.RouteParams;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;

import java.util.List;

/**
 * 小朋友历史展示
 */
public class ChildUserCenterHistoryFragment extends ChildUserCenterCommonFragment implements OnRouteItemClickListener {
    /**
     * Message codes for deleting one entry: the 10x range, one success and one failure code per
     * history kind; on success msg.arg1 carries the position handed to afterDelete.
     */
    public static final int MSG_DELETE_SHOW_HISTORY_SUCCESS = 101;
    public static final int MSG_DELETE_SHOW_HISTORY_FAILURE = 102;
    public static final int MSG_DELETE_BOOK_HISTORY_SUCCESS = 103;
    public static final int MSG_DELETE_BOOK_HISTORY_FAILURE = 104;
    public static final int MSG_DELETE_AUDIO_HISTORY_SUCCESS = 105;
    public static final int MSG_DELETE_AUDIO_HISTORY_FAILURE = 106;

    /**
     * Message codes for clearing a whole history kind, the 20x range; success calls afterClear
     * with that kind's empty-list text.
     */
    public static final int MSG_CLEAR_SHOW_HISTORY_SUCCESS = 201;
    public static final int MSG_CLEAR_SHOW_HISTORY_FAILURE = 202;
    public static final int MSG_CLEAR_BOOK_HISTORY_SUCCESS = 203;
    public static final int MSG_CLEAR_BOOK_HISTORY_FAILURE = 204;
    public static final int MSG_CLEAR_AUDIO_HISTORY_SUCCESS = 205;
    public static final int MSG_CLEAR_AUDIO_HISTORY_FAILURE = 206;

    /**
     * Message codes for a finished page load, posted by onGetDataSuccess and onGetDataFail and
     * consumed in handleMessage.
     */
    public static final int MSG_GET_BOOK_PLAY_LOG_SUCCESS = 301;
    public static final int MSG_GET_BOOK_PLAY_LOG_FAILURE = 302;


    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // The presenter gets the handler as it is at attach time, so its delete and clear results
        // arrive as the message codes above.
        mPresenter = new ChildHistoryPresenter( mHandler);
        mPresenter.setView(this);
    }

    @Override
    public void initView() {
        // The superclass runs first so that mAdapter exists before this fragment becomes its click
        // listener.
        super.initView();
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * 根据顶部类型请求对应的历史数据
     */
    @Override
    protected void doLoadData() {
        // Maps the tab to the entity string the presenter and onGetDataSuccess compare against;
        // for example 102 gives "picturebook", 103 gives "album", and any other value, 101
        // included, gives "show".
        if (mTopType == 102) {
            mEntity = "picturebook";
        } else if (mTopType == 103) {
            mEntity = "album";
        } else {
            mEntity = "show";
        }
        mPresenter.loadData(mPageIndex, mEntity, 0);
    }

    @Override
    public RouteParams onBeforeAnim(BaseAdapterItem bv, int position) {
        // Returns the route to open for the tapped row, or null when nothing should open: a bad
        // position, mDeleteStatus equal to 2, a blacklisted item, a missing detail object or an
        // unknown entity type.
        List data = getData();
        if( data!=null && position >= 0 && position < data.size() ){
            Object entry = data.get(position);
            if( mDeleteStatus != 2){
                // Picture-book log rows carry either a single book or a whole series, chosen by
                // entityType in any letter case; each id is checked against the blacklist under
                // its own type name before routing.
                if( entry instanceof PictureBookLogResDTO){
                    PictureBookLogResDTO pbLog = (PictureBookLogResDTO)data.get(position);
                    if( pbLog.entityType.equalsIgnoreCase("picturebook")){
                        if( pbLog.pictureBookDetailDTO != null){
                            if (!BlackListManager.getInstance().isInBlack(String.valueOf(pbLog.pictureBookDetailDTO.bookId), "picturebook")) {
                                return RouterUtils.routeToPictureBook(mContext, String.valueOf(pbLog.pictureBookDetailDTO.bookId), false);
                            } else {
                                ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.book_in_black_list));
                            }
                        }
                    }else if(pbLog.entityType.equalsIgnoreCase("bookseries")){
                        if( pbLog.bookSerieDetailDTO != null){
                            if (!BlackListManager.getInstance().isInBlack(String.valueOf(pbLog.bookSerieDetailDTO.bookSerieId), "bookseries")) {
                                return RouterUtils.routeToBookSeries(mContext, String.valueOf(pbLog.bookSerieDetailDTO.bookSerieId), false);
                            } else {
                                ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.series_in_black_list));
                            }
                        }
                    }
                }else if( entry instanceof BookReadRecordItem){
                    BookReadRecordItem item = (BookReadRecordItem)data.get(position);
                    if( item.mPbReadRecord != null){
                        if (!BlackListManager.getInstance().isInBlack(String.valueOf(item.mPbReadRecord.bookId), "picturebook")) {
                            return RouterUtils.routeToPictureBook(mContext, String.valueOf(item.mPbReadRecord.bookId), false);
                        } else {
                            ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.book_in_black_list));
                        }
                    }
                }else if (entry instanceof ChildHistoryDTO){
                    final ChildHistoryDTO historyDto = (ChildHistoryDTO)data.get(position);
                    // The blacklist check uses showId even when the row will open as a playlist,
                    // so a blacklisted show blocks its folder entry too.
                    if (BlackListManager.getInstance().isInBlack(historyDto.showId,"show")) {
                        ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.show_in_black_list));
                    }else{
                        // Preference order: a folder opens the playlist, else a real showId opens
                        // the show, else a videoId opens the video; if none is set the method
                        // falls through to null.
                        if( historyDto.folderInfo != null){
                            //执行在线程池，避免耗时操作block主线程
                            ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Saving the folder runs on the pool while the route is
                                    // returned at once, so the database write may finish after
                                    // navigation begins.
                                    FolderDbHelper.getInstance().saveFolder(historyDto.folderInfo); // 存储数据库
                                }
                            });
                            return RouterUtils.routeToPlaylist(mContext,""+historyDto.folderInfo.id, historyDto.folderInfo.title,false);
                        }else if( historyDto.showId != null && !"null".equals(historyDto.showId)){
                            // On the audio tab a show opens through routeToShowFlags, before the
                            // LeXue check, so audio shows never take the learning deep link.
                            if (isAudio()) {
                                return RouterUtils.routeToShowFlags(mContext, historyDto.showId, false, false);
                            }
                            if (historyDto.isLeXueStudyShow) {
                                return RouterUtils.routeWithBundle(mContext, "youku://child/detail_learn?showId=" + historyDto.showId, null, true);
                            } else {
                                return RouterUtils.routeWithCacheAndIndex(mContext, historyDto.showId, false, false, 0);
                            }
                        }else{
                            if( historyDto.videoId != null){
                                return RouterUtils.routeToVideoId(mContext,historyDto.videoId,false);
                            }
                        }
                    }

                }else if( entry instanceof ChildShowDTO){
                    // Plain show rows take the same audio-or-video choice as history rows, with no
                    // folder or LeXue handling.
                    ChildShowDTO item = (ChildShowDTO)data.get(position);
                    if (!BlackListManager.getInstance().isInBlack(item.showId, "show")) {
                        if (isAudio()) {
                            return RouterUtils.routeToShowFlags(mContext, item.showId, false, false);
                        } else {
                            return RouterUtils.routeWithCacheAndIndex(mContext, item.showId, false, false, 0);
                        }
                    } else {
                        ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.show_in_black_list));
                    }
                }else if( entry instanceof PictureBookMergeDetailDto){
                    PictureBookMergeDetailDto pbLog = (PictureBookMergeDetailDto)data.get(position);
                    if( pbLog.entityType.equalsIgnoreCase("picturebook")){
                        if( pbLog.pictureBookDetailDTO != null){
                            if (!BlackListManager.getInstance().isInBlack(String.valueOf(pbLog.pictureBookDetailDTO.bookId), "picturebook")) {
                                return RouterUtils.routeToPictureBook(mContext, String.valueOf(pbLog.pictureBookDetailDTO.bookId), false);
                            } else {
                                ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.book_in_black_list));
                            }
                        }
                    }else if(pbLog.entityType.equalsIgnoreCase("bookseries")){
                        if( pbLog.bookSerieDetailDTO != null){
                            if (!BlackListManager.getInstance().isInBlack(String.valueOf(pbLog.bookSerieDetailDTO.bookSerieId), "bookseries")) {
                                return RouterUtils.routeToBookSeries(mContext, String.valueOf(pbLog.bookSerieDetailDTO.bookSerieId), false);
                            } else {
                                ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.series_in_black_list));
                            }
                        }
                    }
                }
            }

        }

        return null;
    }

    @Override
    public void onAfterNav(RouteParams params, BaseAdapterItem bv, int position) {
        // Runs after navigation; it deletes the tapped row unless mDeleteStatus is 1, using the
        // same bounds check as onBeforeAnim.
        List data = getData();
        if( data!=null && position >= 0 && position < data.size() ){
            if( mDeleteStatus != 1){
                doDeleteItem(data,position);
            }

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive while the fragment is hidden are dropped rather than queued, so a
        // load result posted then is lost.
        if( !mCurrentVisible ){
            return false;
        }
        switch (msg.what) {
            case MSG_DELETE_SHOW_HISTORY_SUCCESS:
                // Delete success removes the row at msg.arg1 and gives afterDelete this kind's
                // empty text for when the list runs out.
                afterDelete(msg.arg1, mContext.getString(R.string.user_center_no_history));
                ChildUtils.showTips(getString(R.string.user_center_delete_show_success));
                break;
            case MSG_DELETE_SHOW_HISTORY_FAILURE:
                ChildUtils.showTips(getString(R.string.user_center_delete_show_failure));
                break;
            case MSG_DELETE_BOOK_HISTORY_SUCCESS:
                afterDelete(msg.arg1, mContext.getString(R.string.user_center_no_book_history));
                ChildUtils.showTips(getString(R.string.user_center_delete_book_success));
                break;
            case MSG_DELETE_BOOK_HISTORY_FAILURE:
                ChildUtils.showTips(getString(R.string.user_center_delete_book_failure));
                break;
            case MSG_DELETE_AUDIO_HISTORY_SUCCESS:
                afterDelete(msg.arg1, mContext.getString(R.string.user_center_no_audio_history));
                ChildUtils.showTips(getString(R.string.user_center_delete_audio_success));
                break;
            case MSG_DELETE_AUDIO_HISTORY_FAILURE:
                ChildUtils.showTips(getString(R.string.user_center_delete_audio_failure));
                break;
            case MSG_CLEAR_SHOW_HISTORY_SUCCESS:
                afterClear(mContext.getString(R.string.user_center_no_history));
                ChildUtils.showTips(getString(R.string.user_center_clear_show_success));
                break;
            case MSG_CLEAR_SHOW_HISTORY_FAILURE:
                ChildUtils.showTips(getString(R.string.user_center_clear_show_failure));
                break;
            case MSG_CLEAR_BOOK_HISTORY_SUCCESS:
                afterClear(mContext.getString(R.string.user_center_no_book_history));
                ChildUtils.showTips(getString(R.string.user_center_clear_book_success));
                break;
            case MSG_CLEAR_BOOK_HISTORY_FAILURE:
                ChildUtils.showTips(getString(R.string.user_center_clear_book_failure));
                break;
            case MSG_CLEAR_AUDIO_HISTORY_SUCCESS:
                afterClear(mContext.getString(R.string.user_center_no_audio_history));
                ChildUtils.showTips(getString(R.string.user_center_clear_audio_success));
                break;
            case MSG_CLEAR_AUDIO_HISTORY_FAILURE:
                ChildUtils.showTips(getString(R.string.user_center_clear_audio_failure));
                break;
            // Code 21 is sent by onGetDataSuccess before the data message, so the delete button's
            // visibility is settled before the page is drawn.
            case 21:
                if( mIsDeleteGone){
                    noDataDeleteGone();
                }else{
                   showDelete();
                }
                break;
            // Code 22 is not posted anywhere in this class; it triggers afterGetRecommendList.
            case 22:
                afterGetRecommendList();
                break;

            case MSG_GET_BOOK_PLAY_LOG_SUCCESS:
                //列表加載成功，根據判斷是否顯示刪除歷史按鈕
                if( mIsDeleteGone){
                    noDataDeleteGone();
                }
                // mHasMore was already set from the endPage flag in onGetDataSuccess before this
                // message was posted.
                handlePageData(true,(List)msg.obj, mHasMore);
                break;

            case MSG_GET_BOOK_PLAY_LOG_FAILURE:
                // A failed load hides the delete button and shows a one-row placeholder reporting
                // no more pages.
                mIsDeleteGone = true;
                noDataDeleteGone();
                // The tip is picked in three steps: general history text by default, book text on
                // tab 102, and the no-network text overriding both; for example tab 103 with a
                // connection still shows the general text.
                String emptyTip = AppInfo2.getApplication().getString(R.string.user_center_no_history);
                if (mTopType == 102) {
                    emptyTip = AppInfo2.getApplication().getString(R.string.user_center_no_book_history);
                }
                if (!DeviceUtil.hasInternet()) {  //没有网络
                    emptyTip = mContext.getString(R.string.child_tips_no_network);
                }
                handlePageData(true, createHeaderList(emptyTip), false);
                break;
        }
        return false;
    }

    @Override
    public void onGetDataSuccess(String entity, boolean firstPage, List dataList, List recommedList, boolean hasMore) {
        // Only responses whose entity matches the current mEntity are used, so a late reply for a
        // tab the user has left, say "show" after switching to "picturebook", is ignored.
        if(!TextUtils.isEmpty(mEntity) && mEntity.equalsIgnoreCase(entity)) {
            mRecommendList = recommedList;

            // Both branches treat an empty page the same way: hide the delete button, replace the
            // rows with a header for this tab, and append the recommendation list; a non-empty
            // page shows the button instead.
            if(firstPage){
                if( ListUtil.isEmpty(dataList)){
                    mIsDeleteGone = true;
                    if( mHandler != null){
                        mHandler.sendEmptyMessage(21);
                    }
                    dataList = null;
                    // Only tabs 101, 102 and 103 get a header; any other tab leaves dataList null
                    // before recommendations are added.
                    if( mTopType == 101){
                        dataList = createHeaderList(AppInfo2.getApplication().getString(R.string.user_center_no_history));
                    }else if( mTopType == 102){
                        dataList = createHeaderList(AppInfo2.getApplication().getString(R.string.user_center_no_book_history));
                    }else if( mTopType == 103){
                        dataList = createHeaderList(AppInfo2.getApplication().getString(R.string.user_center_no_audio_history));
                    }
                    addRecommendListData(dataList, mRecommendList);

                }else{
                    mIsDeleteGone = false;
                    if(mHandler != null){
                        mHandler.sendEmptyMessage(21);
                    }
                }
            }else{
                if( ListUtil.isEmpty(dataList)){
                    mIsDeleteGone = true;
                    if( mHandler != null){
                        mHandler.sendEmptyMessage(21);
                    }
                    dataList = null;
                    if( mTopType == 101){
                        dataList = createHeaderList(AppInfo2.getApplication().getString(R.string.user_center_no_history));
                    }else if( mTopType == 102){
                        dataList = createHeaderList(AppInfo2.getApplication().getString(R.string.user_center_no_book_history));
                    }else if( mTopType == 103){
                        dataList = createHeaderList(AppInfo2.getApplication().getString(R.string.user_center_no_audio_history));
                    }
                    addRecommendListData(dataList, mRecommendList);
                }else{
                    mIsDeleteGone = false;
                    if(mHandler != null){
                        mHandler.sendEmptyMessage(21);
                    }
                }
            }
            // The last argument is the play log's endPage flag (true on the last page), so more
            // pages follow only when it is false.
            mHasMore = !hasMore;
            if(mHandler != null){
                // Posting instead of applying directly moves the list update onto the handler's
                // thread, queued after message 21.
                mHandler.obtainMessage(MSG_GET_BOOK_PLAY_LOG_SUCCESS,dataList).sendToTarget();
            }
        }
    }

    @Override
    public void onGetDataFail(String entity, boolean firstPage){
        if(mHandler != null){
            // The entity is not compared here, unlike the success path, so a failure for any
            // entity clears the current list to the placeholder.
            mHandler.sendEmptyMessage(MSG_GET_BOOK_PLAY_LOG_FAILURE);
        }
    }


    @Override
    public boolean isSplit() {
        // Always returns true.
        return true;
    }

    @Override
    public void onItemClick(BaseAdapterItem bv, int position) {


    }

}
