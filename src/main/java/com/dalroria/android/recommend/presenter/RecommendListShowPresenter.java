/*
 * Connects a recommend-list screen to the network API and the blacklist manager, and reports every
 * outcome as a numbered message to the Handler given to the constructor. loadParentRecommend
 * fetches one page and posts 1 with the PlayLogResDTO as obj, or 2 on failure or an empty result.
 * handleItemAction sends delete requests (type 2) through a connectivity check to
 * removeRecommendItem, which posts 3 with the row index in arg1, or 4 on failure. cleanRecommends2
 * posts 5 or 6. If the Handler is null, results are dropped without any error.
 */
package com.dalroria.android.recommend.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.yc.buss.picturebook.dto.PictureBookMergeDetailDto;
import com.yc.buss.picturebook.presenter.BasePresenter2;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.module.common.dto.PlayLogResDTO;
import com.yc.sdk.business.black.OnOperatingBlackRecommendListener;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.util.ChildUtils;
import com.dalroria.android.R;
import com.dalroria.android.mtop.ChildApiService;

import java.util.List;

public class RecommendListShowPresenter extends BasePresenter2<IRecommendListPresentView> {
    private static final String TAG = "RecommendListShowPresenter";
    /**
     * Receives every result message; it may be null, and then no result is reported.
     */
    private Handler mHandler;

    public RecommendListShowPresenter(Handler handler) {
        mHandler = handler;
    }

    public void loadParentRecommend(String categoryID, int pageNo, int pageSize) {
        ChildApiService apiService = ServiceManager.getService(ChildApiService.class);
        apiService.listParentRecommend(categoryID, pageNo, pageSize)
                .executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<PlayLogResDTO>>() {
                    @Override
                    public void onFinish(boolean success, HLWBaseMtopPojo<PlayLogResDTO> result, MtopTask task, MtopException exception) {
                        if (success) {
                            // A successful call with no payload is reported with the same message
                            // 2 as a failure, so the receiver needs only one error path.
                            if (result == null || result.getResult() == null) {
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(2);
                                }
                            } else {
                                PlayLogResDTO resDTO = result.getResult();
                                if (mHandler != null) {
                                    mHandler.obtainMessage(1, resDTO).sendToTarget();
                                }
                            }
                        } else {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(2);
                            }
                        }
                    }
                });
    }

    /**
     * Only type 2 does anything; other types are ignored, and an empty list returns before any
     * check.
     */
    public void handleItemAction(Context context, int position, List items, int type) {
        if (ListUtil.isEmpty(items)) {
            return;
        }
        // 2 is the delete operation
        if (type == 2) {
            doDeleteItem(items, position);
        }
    }

    void doDeleteItem(List items, int position) {
        // When offline, a toast is shown and nothing is sent, so neither message 3 nor 4 follows.
        if (!DeviceUtil.hasInternet()) {
            ChildUtils.showTipsFromResId(AppInfo2.getApplication(), R.string.mkids_check_net);
            return;
        }
        removeRecommendItem(items, position);
    }

    public void removeRecommendItem(List items, int position) {

        // An out-of-range position is ignored without any message.
        if (position < 0 || position >= items.size()) {
            return;
        }
        String id = null;
        // This default is overwritten on every path that reaches the request: "show",
        // "picturebook", "bookseries", or null for unknown items.
        String type = "picturebook";
        if (items.get(position) instanceof ChildShowDTO) {
            id = ((ChildShowDTO) items.get(position)).showId;
            type = "show";
        } else if (items.get(position) instanceof PictureBookMergeDetailDto) {
            PictureBookMergeDetailDto dto = (PictureBookMergeDetailDto) items.get(position);
            // Any entityType other than "picturebook", in any letter case, is handled as a book
            // series.
            if (dto.entityType.equalsIgnoreCase("picturebook")) {
                if (dto.pictureBookDetailDTO == null) {
                    return;
                }
                id = String.valueOf(dto.pictureBookDetailDTO.bookId);
                type = "picturebook";
            } else {
                if (dto.bookSerieDetailDTO == null) {
                    return;
                }
                id = String.valueOf(dto.bookSerieDetailDTO.bookSerieId);
                type = "bookseries";
            }
        } else {
            // An unknown item type clears type, so the empty check below stops the request.
            type = null;
        }

        // A ChildShowDTO with an empty showId also stops here.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
            return;
        }
        // The list is not changed here. The receiver of message 3 uses arg1 to remove the row, so
        // deleting row 4 sends what=3 with arg1=4.
        final int finalPosition = position;
        BlackListManager.getInstance().removeRecommend(id, type, "recommend", new OnOperatingBlackRecommendListener(){

            @Override
            public void onOperatingResult(boolean result) {
                if (result) {
                    if (mHandler != null) {
                        mHandler.obtainMessage(3, finalPosition, 0).sendToTarget();
                    }
                } else {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(4);
                    }
                }
            }
        });
    }

    /**
     * Posts 5 when the blacklist manager reports success and 6 otherwise, with no payload.
     */
    public void cleanRecommends2(String categoryID, String filterItem) {
        BlackListManager.getInstance().cleanRecommends(categoryID, filterItem, new OnOperatingBlackRecommendListener(){
            @Override
            public void onOperatingResult(boolean result) {
                if (result) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(5);
                    }
                } else {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(6);
                    }
                }
            }
        });
    }
}
