/*
 * Shows the child's viewing history for picture books, audio or shows, and opens an entry when it
 * is tapped. onAttach creates a HistoryPresenter holding mHandler and registers this fragment as
 * its callback, and loadHistoryByType starts a request. The presenter answers through
 * onHistoryLoaded or onHistoryEmpty, which post codes 21, 301 and 302 to mHandler, and
 * handleMessage turns those codes into list updates. historyType, showEmpty, recommendList and
 * hasMore are shared between the callbacks, the message handling and refreshHistoryList. Taps are
 * checked against BlackListManager before RouterUtils opens the item.
 */
package com.dalroria.android.usercenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.yc.buss.picturebook.dto.PictureBookMergeDetailDto;
import com.yc.foundation.framework.thread.ThreadPool;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ListUtil;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.module.common.dto.BookReadRecordItem;
import com.yc.module.common.dto.PictureBookLogResDTO;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.OnItemClickListener;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.history.FolderRecorder;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ToastUtil;
import com.dalroria.android.R;
import com.dalroria.android.usercenter.presenter.HistoryPresenter;

import java.util.List;

/**
 * 观看历史
 */
public class ChildUserCenterHistoryFragment extends ChildUserCenterCommonFragment implements OnItemClickListener {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter gets mHandler as it is at attach time, and setCallback routes its results
        // to onHistoryLoaded and onHistoryEmpty here.
        this.historyPresenter = new HistoryPresenter(this.mHandler);
        this.historyPresenter.setCallback(this);
    }

    @Override
    public void initView() {
        super.initView();
        // Registers this fragment so list taps reach onItemClick.
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void loadHistoryByType() {
        // pageType 102 maps to "picturebook", 103 to "album", and any other value, such as 101, to
        // "show". onHistoryLoaded later compares against this value to drop responses for another
        // type.
        if (pageType == 102) {
            historyType = "picturebook";
        } else if (pageType == 103) {
            historyType = "album";
        } else {
            historyType = "show";
        }
        historyPresenter.requestHistory(userId, historyType, 0);
    }

    @Override
    public void onItemClick(ChildBaseViewHolder checkResult, int pos) {
        List obj = getDataList();
        // A null list or a stale position outside the list ends the tap silently.
        if (obj == null || pos < 0 || pos >= obj.size()) {
            return;
        }
        // Only viewType 1 routes by item class. Other view types go to onDefaultItemClick.
        if (viewType == 1) {
            if (obj.get(pos) instanceof PictureBookMergeDetailDto) {
                PictureBookMergeDetailDto childPictureBookDTO = (PictureBookMergeDetailDto) obj.get(pos);
                // entityType is matched case-insensitively. An entry whose type is neither
                // "picturebook" nor "bookseries", or whose matching detail object is null, does
                // nothing.
                if (childPictureBookDTO.entityType.equalsIgnoreCase("picturebook")) {
                    if (childPictureBookDTO.pictureBookDetailDTO != null) {
                        // The numeric id is turned into a string for both the blacklist lookup and
                        // the router, so bookId 42 becomes "42". A blacklisted book shows a toast
                        // instead of opening.
                        if (BlackListManager.getInstance().isInBlack(String.valueOf(childPictureBookDTO.pictureBookDetailDTO.bookId), "picturebook")) {
                            ToastUtil.showToast(AppInfo2.getApplication().getString(R.string.book_in_black_list));
                        } else {
                            RouterUtils.openPictureBook(mContext, String.valueOf(childPictureBookDTO.pictureBookDetailDTO.bookId));
                        }
                    }
                } else if (childPictureBookDTO.entityType.equalsIgnoreCase("bookseries")) {
                    if (childPictureBookDTO.bookSerieDetailDTO != null) {
                        if (BlackListManager.getInstance().isInBlack(String.valueOf(childPictureBookDTO.bookSerieDetailDTO.bookSerieId), "bookseries")) {
                            ToastUtil.showToast(AppInfo2.getApplication().getString(R.string.series_in_black_list));
                        } else {
                            RouterUtils.openBookSeries(mContext, String.valueOf(childPictureBookDTO.bookSerieDetailDTO.bookSerieId));
                        }
                    }
                }
            } else if (obj.get(pos) instanceof PictureBookLogResDTO) {
                PictureBookLogResDTO pictureBookLogResDTO = (PictureBookLogResDTO) obj.get(pos);
                if (pictureBookLogResDTO.entityType.equalsIgnoreCase("picturebook")) {
                    if (pictureBookLogResDTO.pictureBookDetailDTO != null) {
                        if (BlackListManager.getInstance().isInBlack(String.valueOf(pictureBookLogResDTO.pictureBookDetailDTO.bookId), "picturebook")) {
                            ToastUtil.showToast(AppInfo2.getApplication().getString(R.string.book_in_black_list));
                        } else {
                            RouterUtils.openPictureBook(mContext, String.valueOf(pictureBookLogResDTO.pictureBookDetailDTO.bookId));
                        }
                    }
                } else if (pictureBookLogResDTO.entityType.equalsIgnoreCase("bookseries")) {
                    if (pictureBookLogResDTO.bookSerieDetailDTO != null) {
                        if (BlackListManager.getInstance().isInBlack(String.valueOf(pictureBookLogResDTO.bookSerieDetailDTO.bookSerieId), "bookseries")) {
                            ToastUtil.showToast(AppInfo2.getApplication().getString(R.string.series_in_black_list));
                        } else {
                            RouterUtils.openBookSeries(mContext, String.valueOf(pictureBookLogResDTO.bookSerieDetailDTO.bookSerieId));
                        }
                    }
                }
            } else if (obj.get(pos) instanceof BookReadRecordItem) {
                BookReadRecordItem bookReadRecordItem = (BookReadRecordItem) obj.get(pos);
                // Read-record entries are always treated as picture books and do nothing when
                // mPbReadRecord is null.
                if (bookReadRecordItem.mPbReadRecord != null) {
                    if (BlackListManager.getInstance().isInBlack(String.valueOf(bookReadRecordItem.mPbReadRecord.bookId), "picturebook")) {
                        ToastUtil.showToast(AppInfo2.getApplication().getString(R.string.book_in_black_list));
                    } else {
                        RouterUtils.openPictureBook(mContext, String.valueOf(bookReadRecordItem.mPbReadRecord.bookId));
                    }
                }
            } else if (obj.get(pos) instanceof ChildHistoryDTO) {
                final ChildHistoryDTO childHistory = (ChildHistoryDTO) obj.get(pos);
                // The blacklist is checked by showId even when the entry opens a folder rather
                // than a show.
                if (BlackListManager.getInstance().isInBlack(childHistory.showId, "show")) {
                    ToastUtil.showToast(AppInfo2.getApplication().getString(R.string.show_in_black_list));
                } else if (childHistory.folderInfo != null) {
                    // The folder id is turned into a string by concatenating it with an empty
                    // string.
                    RouterUtils.openFolder(mContext, "" + childHistory.folderInfo.id, childHistory.folderInfo.title);
                    // Record the opened folder in the background
                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            FolderRecorder.getInstance().record(childHistory.folderInfo);
                        }
                    });
                } else {
                    // isAudio() selects audio or video playback for the show.
                    RouterUtils.openShow(mContext, childHistory.showId, isAudio(), false);
                }
            } else if (obj.get(pos) instanceof ChildShowDTO) {
                ChildShowDTO childShowDTO = (ChildShowDTO) obj.get(pos);
                if (BlackListManager.getInstance().isInBlack(childShowDTO.showId, "show")) {
                    ToastUtil.showToast(AppInfo2.getApplication().getString(R.string.show_in_black_list));
                } else {
                    RouterUtils.openShow(mContext, childShowDTO.showId, isAudio(), false);
                }
            }
        } else {
            // Any view type other than 1 uses the shared default click handling.
            onDefaultItemClick(obj, pos);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // While the fragment is inactive, every message is dropped. All branches return false.
        if (!this.isActive) {
            return false;
        }
        switch (msg.what) {
            // Code 21 is posted by onHistoryLoaded before the 301 data message. It clears the list
            // when showEmpty is set and otherwise shows the list content.
            case 21:
                if (showEmpty) {
                    clearList();
                    return false;
                }
                showListContent();
                return false;
            case 22:
                reloadList();
                return false;
            // Delete results use odd codes 101, 103 and 105 for success on shows, books and audio,
            // and the following even code for failure. On success, msg.arg1 and the matching "no
            // history" text go to showEmptyTip.
            case 101:
                showEmptyTip(msg.arg1, mContext.getString(R.string.user_center_no_history));
                ToastUtil.showToast(getString(R.string.user_center_delete_show_success));
                return false;
            case 102:
                ToastUtil.showToast(getString(R.string.user_center_delete_show_failure));
                return false;
            case 103:
                showEmptyTip(msg.arg1, mContext.getString(R.string.user_center_no_book_history));
                ToastUtil.showToast(getString(R.string.user_center_delete_book_success));
                return false;
            case 104:
                ToastUtil.showToast(getString(R.string.user_center_delete_book_failure));
                return false;
            case 105:
                showEmptyTip(msg.arg1, mContext.getString(R.string.user_center_no_audio_history));
                ToastUtil.showToast(getString(R.string.user_center_delete_audio_success));
                return false;
            case 106:
                ToastUtil.showToast(getString(R.string.user_center_delete_audio_failure));
                return false;
            // Clear-all results follow the same pattern in the 200s: 201, 203 and 205 for success
            // and the following even code for failure.
            case 201:
                clearEmptyTip(mContext.getString(R.string.user_center_no_history));
                ToastUtil.showToast(getString(R.string.user_center_clear_show_success));
                return false;
            case 202:
                ToastUtil.showToast(getString(R.string.user_center_clear_show_failure));
                return false;
            case 203:
                clearEmptyTip(mContext.getString(R.string.user_center_no_book_history));
                ToastUtil.showToast(getString(R.string.user_center_clear_book_success));
                return false;
            case 204:
                ToastUtil.showToast(getString(R.string.user_center_clear_book_failure));
                return false;
            case 205:
                clearEmptyTip(mContext.getString(R.string.user_center_no_audio_history));
                ToastUtil.showToast(getString(R.string.user_center_clear_audio_success));
                return false;
            case 206:
                ToastUtil.showToast(getString(R.string.user_center_clear_audio_failure));
                return false;
            // Code 301 carries the list to display in msg.obj. When showEmpty is set, old rows are
            // cleared first so the placeholder does not join stale data. hasMore is already false
            // from onHistoryLoaded.
            case 301:
                if (showEmpty) {
                    clearList();
                }
                setListData(true, (List) msg.obj, hasMore);
                return false;
            case 302:
                // Code 302 comes from onHistoryEmpty and shows only a placeholder, with no
                // recommendations. Book text is used for pageType 102 and the general text
                // otherwise, including for the audio page 103.
                showEmpty = true;
                clearList();
                String string = AppInfo2.getApplication().getString(R.string.user_center_no_history);
                List buildEmptyList = buildEmptyList(pageType == 102 ? AppInfo2.getApplication().getString(R.string.user_center_no_book_history) : string);
                setListData(true, buildEmptyList, false);
                return false;
            default:
                return false;
        }
    }

    @Override
    protected void refreshHistoryList() {
        // Rebuilds the empty-state view from the last stored recommendList. The tip follows
        // historyType: "picturebook" gets the book text, "album" the audio text, and anything else
        // the general text.
        clearList();
        String string = mContext.getString(R.string.user_center_no_history);
        if ("picturebook".equals(historyType)) {
            string = mContext.getString(R.string.user_center_no_book_history);
        } else if ("album".equals(historyType)) {
            string = mContext.getString(R.string.user_center_no_audio_history);
        }
        List buildEmptyList = buildEmptyList(string);
        // Recommendations are added under a title row only when the stored list is non-empty.
        if (!ListUtil.isEmpty(recommendList)) {
            buildEmptyList.add(buildRecommendTitle(mContext.getString(R.string.user_center_no_recommend_title)));
            buildEmptyList.addAll(recommendList);
        }
        // The backing data list is emptied before the new placeholder list is handed to
        // setListData.
        if (getDataList() != null) {
            getDataList().clear();
        }
        setListData(true, buildEmptyList, false);
    }

    @Override
    public void onHistoryLoaded(String obj, boolean z, List list, List list2, boolean z2) {
        List buildEmptyList;
        // Responses are ignored when historyType is unset or differs from the response type,
        // ignoring case. For example, a "show" result arriving after the page switched to
        // "picturebook" is dropped.
        if (TextUtils.isEmpty(historyType) || !historyType.equalsIgnoreCase(obj)) {
            return;
        }
        // Stored so refreshHistoryList can rebuild the recommendations later.
        recommendList = list2;
        // The z true and false branches perform the same steps: an empty list becomes a
        // placeholder plus recommendations, and a non-empty list is shown as is.
        if (z) {
            if (ListUtil.isEmpty(list)) {
                // Message 21 is sent before 301 through the same handler, so the empty state is
                // applied before the data arrives. The placeholder text follows pageType: 101
                // general, 102 book, 103 audio.
                showEmpty = true;
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(21);
                }
                if (pageType == 101) {
                    buildEmptyList = buildEmptyList(AppInfo2.getApplication().getString(R.string.user_center_no_history));
                } else if (pageType == 102) {
                    buildEmptyList = buildEmptyList(AppInfo2.getApplication().getString(R.string.user_center_no_book_history));
                } else {
                    buildEmptyList = pageType == 103 ? buildEmptyList(AppInfo2.getApplication().getString(R.string.user_center_no_audio_history)) : null;
                }
                if (!ListUtil.isEmpty(list2)) {
                    assert buildEmptyList != null;
                    // Recommendations are appended after the placeholder under a title row.
                    buildEmptyList.add(buildRecommendTitle(mContext.getString(R.string.user_center_no_recommend_title)));
                    buildEmptyList.addAll(list2);
                }
            } else {
                // A non-empty result is passed through unchanged, and showEmpty is reset so code
                // 21 shows the content.
                showEmpty = false;
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(21);
                }
                buildEmptyList = list;
            }
        } else if (ListUtil.isEmpty(list)) {
            showEmpty = true;
            if (mHandler != null) {
                mHandler.sendEmptyMessage(21);
            }
            if (pageType == 101) {
                buildEmptyList = buildEmptyList(AppInfo2.getApplication().getString(R.string.user_center_no_history));
            } else if (pageType == 102) {
                buildEmptyList = buildEmptyList(AppInfo2.getApplication().getString(R.string.user_center_no_book_history));
            } else {
                buildEmptyList = pageType == 103 ? buildEmptyList(AppInfo2.getApplication().getString(R.string.user_center_no_audio_history)) : null;
            }
            if (!ListUtil.isEmpty(list2)) {
                assert buildEmptyList != null;
                buildEmptyList.add(buildRecommendTitle(mContext.getString(R.string.user_center_no_recommend_title)));
                buildEmptyList.addAll(list2);
            }
        } else {
            showEmpty = false;
            if (mHandler != null) {
                mHandler.sendEmptyMessage(21);
            }
            buildEmptyList = list;
        }
        // Results are treated as a single page, so paging is off for the 301 message.
        hasMore = false;
        if (mHandler != null) {
            // The built list travels as the message object and is applied in handleMessage under
            // code 301.
            mHandler.obtainMessage(301, buildEmptyList).sendToTarget();
        }
    }

    @Override
    public void onHistoryEmpty(String str, boolean z) {
        // Both arguments are ignored, and the empty result is always shown through code 302.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(302);
        }
    }
}
