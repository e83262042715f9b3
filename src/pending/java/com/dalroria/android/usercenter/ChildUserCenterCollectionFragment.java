/*
 * Shows the user's saved collection (picture books, shows or albums, depending on the tab) and
 * reacts to taps and deletion results. The order is onAttach, then initView, then
 * loadCollectionData. onAttach builds a CollectionModel and sets this fragment as its callback.
 * loadCollectionData picks an entity type and asks the model for a page. onRequestSuccess turns
 * the reply into list items or an empty placeholder with recommendations. handleMessage reacts to
 * numbered messages by toggling the edit button, removing or clearing rows and showing result
 * toasts.
 */
package com.dalroria.android.usercenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.yc.buss.picturebook.dto.CollectionBookResultDto;
import com.yc.buss.picturebook.dto.PictureBookMergeDetailDto;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ListUtil;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.sdk.util.ToastUtil;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.OnItemClickListener;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouterUtils;
import com.youku.child.base.dto.huluwa.FavorResDto;
import com.dalroria.android.R;
import com.dalroria.android.usercenter.model.CollectionModel;

import java.util.List;

public class ChildUserCenterCollectionFragment extends ChildUserCenterCommonFragment implements OnItemClickListener {
    /**
     * Counts messages with code 101 handled while the fragment was added, each of which removed
     * one row. It is passed to every collection request and is never reset here.
     */
    private int deleteCount;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The model is created here, not in initView, so it exists before any load. It gets
        // mHandler, the same handler this class uses to post message 21.
        collectionModel = new CollectionModel(mHandler);
        collectionModel.setCallback(this);
        collectionModel.init();
    }

    @Override
    public void initView() {
        super.initView();
        // Without this listener, taps on rows never reach onItemClick.
        recyclerView.setOnItemClickListener(this);
    }

    @Override
    protected void loadCollectionData() {
        // Tab 101 maps to "show" and tab 103 to "album". Every other tab value falls back to
        // "picturebook", so an unknown tab loads picture books. The chosen string is also the key
        // that onRequestSuccess matches replies against.
        if (tabType == 101) {
            entityType = "show";
        } else if (tabType == 103) {
            entityType = "album";
        } else {
            entityType = "picturebook";
        }
        collectionModel.requestCollection(pageNo, entityType, deleteCount);
    }

    @Override
    public void onItemClick(ChildBaseViewHolder checkResult, int i) {
        // In display mode 1 a tap opens the tapped item. In any other mode the tap goes to
        // handleEditItemClick.
        List data = getDataList();
        if (displayMode == 1) {
            // Indexes outside the list are ignored, so a tap after the list has shrunk does
            // nothing.
            if (i >= 0 && i < data.size()) {
                if (data.get(i) instanceof PictureBookMergeDetailDto) {
                    PictureBookMergeDetailDto bookDetailDTO = (PictureBookMergeDetailDto) data.get(i);
                    if (bookDetailDTO.entityType.equalsIgnoreCase("picturebook")) {
                        if (bookDetailDTO.pictureBookDetailDTO != null) {
                            // A blacklisted book shows a toast instead of opening. The book id is
                            // turned into a string because the blacklist is keyed by string id and
                            // type.
                            if (BlackListManager.getInstance()
                                    .isInBlack(String.valueOf(bookDetailDTO.pictureBookDetailDTO.bookId), "picturebook")) {
                                ToastUtil.showToast(AppInfo2.getApplication().getString(R.string.book_in_black_list));
                            } else {
                                RouterUtils.openPictureBook(mContext, String.valueOf(bookDetailDTO.pictureBookDetailDTO.bookId));
                            }
                        }
                    } else {
                        // Any entity type that is neither "picturebook" nor "bookseries" with a
                        // series detail is silently ignored. The same happens when the matching
                        // detail object is null.
                        if (bookDetailDTO.entityType.equalsIgnoreCase("bookseries") && bookDetailDTO.bookSerieDetailDTO != null) {
                            if (BlackListManager.getInstance()
                                    .isInBlack(String.valueOf(bookDetailDTO.bookSerieDetailDTO.bookSerieId), "bookseries")) {
                                ToastUtil.showToast(AppInfo2.getApplication().getString(R.string.series_in_black_list));
                            } else {
                                RouterUtils.openBookSeries(mContext, String.valueOf(bookDetailDTO.bookSerieDetailDTO.bookSerieId));
                            }
                        }
                    }
                } else {
                    // Rows of other types, such as title or placeholder items, fall through both
                    // instanceof checks and do nothing when tapped.
                    if (data.get(i) instanceof ChildShowDTO) {
                        ChildShowDTO childShowDTO = (ChildShowDTO) data.get(i);
                        if (BlackListManager.getInstance().isInBlack(childShowDTO.showId, "show")) {
                            ToastUtil.showToast(AppInfo2.getApplication().getString(R.string.show_in_black_list));
                        } else {
                            RouterUtils.openShowDetail(mContext, childShowDTO.showId, isAudio(), false);
                        }
                    }
                }
            }
        } else {
            handleEditItemClick(data, i);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Messages that arrive after the fragment is detached are dropped. Without this guard,
        // getString would throw IllegalStateException on a detached fragment.
        if (isAdded()) {
            switch (message.what) {
                case 21:
                    // Message 21 is sent by onRequestSuccess right after it sets isEmptyResult.
                    // The flag must already be up to date when this runs, or the edit button state
                    // would lag one response behind.
                    if (isEmptyResult) {
                        hideEditButton();
                    } else {
                        showEditButton();
                    }

                    break;
                case 22:
                    showEmptyList();
                    break;
                case 101: //删除收藏绘本成功
                    // Only successful picture-book deletes bump deleteCount. Show and audio
                    // deletes do not.
                    deleteCount++;
                    // arg1 carries the position of the deleted row. The string is the placeholder
                    // text to use if this removal empties the list.
                    removeItemAt(message.arg1, mContext.getString(R.string.user_center_no_book_history));
                    ToastUtil.showToast(getString(R.string.user_center_delete_book_success));
                    break;
                case 102:
                    ToastUtil.showToast(getString(R.string.user_center_delete_book_failure));
                    break;
                case 103://删除收藏视频成功
                    removeItemAt(message.arg1, mContext.getString(R.string.user_center_no_collection_video));
                    ToastUtil.showToast(getString(R.string.user_center_delete_show_success));
                    break;
                case 104:
                    ToastUtil.showToast(getString(R.string.user_center_delete_show_failure));
                    break;
                case 105:
                    // Audio deletes reuse the same "no collection video" empty text as show
                    // deletes.
                    removeItemAt(message.arg1, mContext.getString(R.string.user_center_no_collection_video));
                    ToastUtil.showToast(getString(R.string.user_center_delete_audio_success));

                    break;
                case 106:
                    ToastUtil.showToast(getString(R.string.user_center_delete_audio_failure));
                    break;
                case 201://清空收藏绘本成功
                    clearItems(mContext.getString(R.string.user_center_no_book_history));
                    ToastUtil.showToast(getString(R.string.user_center_clear_book_success));
                    break;
                case 202:
                    ToastUtil.showToast(getString(R.string.user_center_clear_book_failure));
                    break;
                case 203://清空收藏视频成功
                    clearItems(mContext.getString(R.string.user_center_no_collection_video));
                    ToastUtil.showToast(getString(R.string.user_center_clear_show_success));
                    break;
                case 204:
                    ToastUtil.showToast(getString(R.string.user_center_clear_show_failure));
                    break;
                case 205://清空收藏音频成功
                    clearItems(mContext.getString(R.string.user_center_no_collection_video));
                    ToastUtil.showToast(getString(R.string.user_center_clear_audio_success));
                    break;
                case 206:
                    ToastUtil.showToast(getString(R.string.user_center_clear_audio_failure));
                    break;
            }
        }
        // Returning false tells the caller the message was not consumed, even for the codes
        // handled above.
        return false;
    }

    @Override
    protected void showEmptyList() {
        // The edit button is hidden first because an empty list has nothing to edit.
        hideEditButton();

        String empty_collection_show = mContext.getString(R.string.user_center_no_collection_video);
        // Picture books get their own empty text; shows and albums share the video text.
        // Recommendations, when present, follow under a title row. For example, 3 recommendations
        // give placeholder, title and 3 items.
        List items = buildEmptyItems("picturebook".equals(entityType) ? mContext.getString(R.string.user_center_no_collection_book) : empty_collection_show);
        if (!ListUtil.isEmpty(recommendList)) {
            items.add(createTitleItem(mContext.getString(R.string.user_center_no_recommend_title)));
            items.addAll(recommendList);
        }
        // The current rows are cleared before the placeholder list is pushed, so old entries do
        // not remain next to it.
        if (getDataList() != null) {
            getDataList().clear();
        }

        updateList(true, items, false);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Returning false turns off load-more for this list, even though the picture-book branch
        // still reports endPage.
        return false;
    }

    @Override
    public void onRequestSuccess(String requestClass, BaseDTO baseDto) {

        // Replies whose type differs from the current entityType (compared ignoring case) are
        // dropped. For example, with entityType "show", a late "picturebook" reply is ignored.
        if (!TextUtils.isEmpty(entityType) && entityType.equalsIgnoreCase(requestClass)) {
            switch (entityType) {
                case "picturebook":
                    CollectionBookResultDto collectionBookResultDto = (CollectionBookResultDto) baseDto;
                    // Only the first page replaces recommendList and may show the empty state.
                    // Later pages just append.
                    if (pageNo == 1) {
                        recommendList = collectionBookResultDto.recommendList;
                        if (ListUtil.isEmpty(collectionBookResultDto.entityDetailDTOList)) {
                            //显示空列表
                            isEmptyResult = true;
                            if (mHandler != null) {
                                // Message 21 is posted rather than handled inline, so the edit
                                // button updates on the handler's next turn, after isEmptyResult
                                // has been set.
                                mHandler.sendEmptyMessage(21);
                            }
                            List items = buildEmptyItems(mContext.getString(R.string.user_center_no_collection_book));
                            if (!ListUtil.isEmpty(recommendList)) {
                                items.add(createTitleItem(mContext.getString(R.string.user_center_no_recommend_title)));
                                items.addAll(recommendList);
                            }
                            updateList(true, items, false);
                        } else {
                            isEmptyResult = false;

                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(21);
                            }
                            // The third argument is true while the server reports more pages. For
                            // example, endPage false gives true.
                            updateList(true, collectionBookResultDto.entityDetailDTOList, !collectionBookResultDto.endPage);
                        }
                    } else {
                        if (!ListUtil.isEmpty(collectionBookResultDto.entityDetailDTOList)) {
                            updateList(true, collectionBookResultDto.entityDetailDTOList, !collectionBookResultDto.endPage);
                        } else {
                            // A later page with no entries still calls updateList, with null items
                            // and false.
                            updateList(true, null, false);
                        }
                    }
                    break;
                case "show":
                    FavorResDto showCollectionResultDto = (FavorResDto) baseDto;
                    // Shows and albums take recommendations from every reply, because they have no
                    // page-1 check. They always pass false as the last updateList argument.
                    recommendList = showCollectionResultDto.showRecommendList;
                    if (ListUtil.isEmpty(showCollectionResultDto.showList)) {
                        isEmptyResult = true;
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(21);
                        }
                        List items = buildEmptyItems(mContext.getString(R.string.user_center_no_collection_video));
                        if (!ListUtil.isEmpty(recommendList)) {
                            items.add(createTitleItem(mContext.getString(R.string.user_center_no_recommend_title)));
                            items.addAll(recommendList);
                        }

                        updateList(true, items, false);
                    } else {
                        isEmptyResult = false;
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(21);
                        }
                        updateList(true, showCollectionResultDto.showList, false);
                    }
                    break;
                case "album":
                    // Handled the same way as "show", with the same reply type and the same video
                    // empty text.
                    FavorResDto showCollectionResultDto0 = (FavorResDto) baseDto;
                    recommendList = showCollectionResultDto0.showRecommendList;
                    if (ListUtil.isEmpty(showCollectionResultDto0.showList)) {
                        isEmptyResult = true;
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(21);
                        }
                        List items = buildEmptyItems(mContext.getString(R.string.user_center_no_collection_video));
                        if (!ListUtil.isEmpty(recommendList)) {
                            items.add(createTitleItem(mContext.getString(R.string.user_center_no_recommend_title)));
                            items.addAll(recommendList);
                        }

                        updateList(true, items, false);
                    } else {
                        isEmptyResult = false;
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(21);
                        }
                        updateList(true, showCollectionResultDto0.showList, false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestFailed(String requestClass, boolean isMore) {
        // The error path is the same whatever isMore is: the list becomes a bare empty placeholder
        // with no recommendation section, and the edit button is hidden.
        hideEditButton();

        String empty_collection_show = mContext.getString(R.string.user_center_no_collection_video);
        updateList(true, buildEmptyItems("picturebook".equals(entityType) ? mContext.getString(R.string.user_center_no_collection_book) : empty_collection_show), false);
    }

}
