/*
 * Connects the user-center collection lists to ChildCollectionHelper for loading and to
 * BlackListManager for deletions. Loaded pages come back through a callback registered with the
 * helper and go on to the view set through setView. For that reason, setView and registerCallback
 * must come before loadData. Clear and remove operations report only through the Handler passed to
 * the constructor, sending one message code for success and another for failure.
 */
package com.yc.module.common.usercenter.contract;

import android.os.Handler;

import com.yc.buss.picturebook.dto.PictureBookMergeDetailDto;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.module.common.favor.ChildCollectionHelper;
import com.yc.module.common.usercenter.ChildUserCenterCommonFragment;
import com.yc.sdk.business.black.OnOperatingBlackRecommendListener;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class ChildUserCenterCollectionPresenter extends BasePresenter2<IChildUserCenterBaseView> {

    /**
     * Receives every clear and remove result. When it is null, those results are dropped without
     * notice.
     */
    private Handler mHandler;
    /**
     * Kept as a single instance so that unRegisterCallback removes the same object
     * registerCallback added. Both methods forward to whatever view is current.
     */
    private final ChildCollectionHelper.ICollectionDataCallback mICollectionDataCallback = new ChildCollectionHelper.ICollectionDataCallback() {
        @Override
        public void onDataFinishSuccess(String lastIndex, BaseDTO baseDTO) {
            view.onGetDataSuccess(lastIndex,baseDTO);
        }

        @Override
        public void onDataFinishFailure(String lastIndex) {
            view.onGetDataFail(lastIndex,false);
        }
    };

    public ChildUserCenterCollectionPresenter(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void loadData(int position, String last, int tabType) {
        // No result is returned here; only the registered callback passes the page to the view.
        // The last value is handed on as given, and the page size is the shared DEFAULT_PAGE_SIZE.
        ChildCollectionHelper.getInstance().getCollectionList(last, position, ChildUserCenterCommonFragment.DEFAULT_PAGE_SIZE, tabType);
    }

    @Override
    public void registerCallback() {
        // Any exception from registering is caught and only printed. A failed registration then
        // leaves the view without data, and no error reaches the caller.
        try {
            ChildCollectionHelper.getInstance().registerCallback(mICollectionDataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unRegisterCallback() {
        try {
            ChildCollectionHelper.getInstance().unRegisterCallback(mICollectionDataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearBlacklist(int position, List list) {
        // The codes 101, 103 and 102 are the top_tab values the page adapter assigns. They select
        // the show, album or picture book collection type, and any other value does nothing.
        if (position == 101) {
            BlackListManager.getInstance().cleanRecommends("show", "collect", new OnOperatingBlackRecommendListener() {
                @Override
                public void onOperatingResult(boolean result) {
                    if (result) {
                        if (mHandler != null)
                            mHandler.sendEmptyMessage(203);
                    } else {
                        if (mHandler != null)
                            mHandler.sendEmptyMessage(204);
                    }
                }
            });
        } else if (position == 103) {
            BlackListManager.getInstance().cleanRecommends("album", "collect", new OnOperatingBlackRecommendListener() {
                @Override
                public void onOperatingResult(boolean result) {
                    if (result) {
                        if (mHandler != null)
                            mHandler.sendEmptyMessage(205);
                    } else {
                        if (mHandler != null)
                            mHandler.sendEmptyMessage(206);
                    }
                }
            });
        } else if (position == 102) {
            BlackListManager.getInstance().cleanRecommends("picturebook", "collect", new OnOperatingBlackRecommendListener() {
                @Override
                public void onOperatingResult(boolean result) {
                    if (result) {
                        if (mHandler != null)
                            mHandler.sendEmptyMessage(201);
                    } else {
                        if (mHandler != null)
                            mHandler.sendEmptyMessage(202);
                    }
                }
            });
        }
    }

    @Override
    public void removeItem(List list, final int position) {
        // An out-of-range position returns without sending any Handler message.
        if (position < 0 || position >= list.size()) {
            return;
        }
        if (list.get(position) instanceof ChildShowDTO) {
            final ChildShowDTO showDTO = (ChildShowDTO) list.get(position);
            // Audio-only shows are removed as album and other shows as show. The success and
            // failure codes below follow the same split.
            String type = showDTO.audioOnly ? "album" : "show";
            BlackListManager.getInstance().removeRecommend(showDTO.showId, type, "collect", new OnOperatingBlackRecommendListener() {

                @Override
                public void onOperatingResult(boolean result) {
                    if (result) {
                        if (mHandler != null) {
                            final int message;
                            if (showDTO.audioOnly) {
                                message = 105;
                            } else {
                                message = 103;
                            }
                            // On success the removed index travels as arg1, so the Handler can
                            // drop that row. Failures send no index.
                            mHandler.obtainMessage(message, position, 0).sendToTarget();
                        }

                    } else {
                        if (mHandler != null) {
                            final int message;
                            if (showDTO.audioOnly) {
                                message = 106;
                            } else {
                                message = 104;
                            }
                            mHandler.sendEmptyMessage(message);
                        }
                    }
                }
            });
        } else if (list.get(position) instanceof PictureBookMergeDetailDto) {//绘本
            PictureBookMergeDetailDto dto = (PictureBookMergeDetailDto) list.get(position);
            long bookId;
            // entityType is compared ignoring case. Any value other than picturebook is treated as
            // a series and keyed by bookSerieId. A missing detail object ends the call with no
            // message.
            if (dto.entityType.equalsIgnoreCase("picturebook")) {
                if (dto.pictureBookDetailDTO == null) {
                    return;
                }
                bookId = dto.pictureBookDetailDTO.bookId;
            } else {
                if (dto.bookSerieDetailDTO == null) {
                    return;
                }
                bookId = dto.bookSerieDetailDTO.bookSerieId;
            }
            // The id is sent as a string, and the entity type is passed through unchanged.
            BlackListManager.getInstance().removeRecommend(String.valueOf(bookId), dto.entityType, "collect", new OnOperatingBlackRecommendListener() {

                @Override
                public void onOperatingResult(boolean result) {
                    if (result) {
                        if (mHandler != null)
                            mHandler.obtainMessage(101, position, 0).sendToTarget();
                    } else {
                        if (mHandler != null)
                            mHandler.sendEmptyMessage(102);
                    }
                }
            });
        }
    }

}
