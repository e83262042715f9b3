/*
 * Presents the user's play and reading history. loadData asks ChildPlayLogManager for a page of
 * play log and passes the result to the attached view through a callback. Delete operations report
 * back as Handler messages with fixed what codes instead. Show history (types 101 and 103) is
 * removed through the child play-log service. Picture-book entries go through deleteRecords on a
 * thread pool, which posts a delete request when logged in and otherwise deletes local read
 * records. Local BookReadRecordItem entries are deleted synchronously on the caller's thread.
 */
package com.yc.module.common.usercenter.contract;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.main.db.PbReadRecord;
import com.yc.module.common.dto.BookReadRecordItem;
import com.yc.module.common.dto.PictureBookLogResDTO;
import com.yc.module.common.playlog.ChildPlayLogManager;
import com.yc.module.common.usercenter.ChildUserCenterCommonFragment;
import com.yc.module.common.usercenter.ReadRecordUtils;
import com.yc.sdk.SdkApiService;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.IAsycCallback;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.playlog.IPlayLogDataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录业务层
 *
 */
public class ChildHistoryPresenter extends BasePresenter2<IChildUserCenterBaseView> {

    private static final String TAG = "c";
    /**
     * Receives every delete outcome. Each send is guarded by a null check, so a null handler
     * silently drops results.
     */
    private Handler mHandler;

    public ChildHistoryPresenter(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void loadData(int pageIndex, String userId, int audioType) {
        // The page size is fixed to the fragment's DEFAULT_PAGE_SIZE, and audioType is not passed
        // on. The literals true and -1 are passed as they stand.
        ChildPlayLogManager.getInstance().getPlayLogFull(userId, SdkServiceLocator.isDeviceSupported(), pageIndex, ChildUserCenterCommonFragment.DEFAULT_PAGE_SIZE, true, -1, mIPlayLogDataCallback);
    }

    /**
     * Forwards results only while view is non-null, so a reply that arrives after the view is
     * cleared is dropped.
     */
    private final IPlayLogDataCallback mIPlayLogDataCallback = new IPlayLogDataCallback() {
        @Override
        public void onDataFinishSuccess(String dataSourceType, boolean clearData, final List beans, final List annotations, boolean isEnd) {
            if (view != null) {
                view.onGetDataSuccess(dataSourceType, clearData, beans, annotations, isEnd);
            }
        }

        @Override
        public void onDataFinishFailure(String dataSourceType, boolean clearData) {
            if (view != null) {
                view.onGetDataFail(dataSourceType, clearData);
            }
        }
    };

    /**
     * 清空历史记录
     *
     * @param audioType 来源类型
     * @param list      对应类型的Item
     */
    @Override
    public void clearBlacklist(final int audioType, List list) {
        // Audio types other than 101, 102 and 103 match no case, so no message is sent and the
        // caller gets no reply.
        switch (audioType) {
            case 101:
            case 103:
                //这两种类型调用同一个接口清空
                try {
                    SdkServiceLocator.getChildPlayLog().removeShowHistory(list, new IAsycCallback() {
                        @Override
                        public void finish(boolean success, Object data, int errorCode, String errorInfo) {
                            if (success) {
                                if (mHandler != null) {
                                    // Type 103 uses 205 for success and 206 for failure, while 101
                                    // uses 201 and 202, so the receiver can tell which list was
                                    // cleared.
                                    int msgWhat = audioType == 103 ? 205 : 201;
                                    mHandler.sendEmptyMessage(msgWhat);
                                }
                            } else {
                                if (mHandler != null) {
                                    int msgWhat = audioType == 103 ? 206 : 202;
                                    mHandler.sendEmptyMessage(msgWhat);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // The catch covers only exceptions thrown while starting the call, and then
                    // 202/206 is sent, as for a failure reported through finish.
                    Logger2.error(TAG, "deleteAll show history fail : " + e.getMessage());
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(audioType == 103 ? 206 : 202);
                    }
                }
                break;

            // Clear-all for picture books replies with 203 or 204 from the background task, not
            // from this thread.
            case 102:
                //绘本全部清空
                deleteRecords(list, 0, true);
                break;
        }
    }

    /**
     * 删除单条
     */
    @Override
    public void removeItem(List list, final int position) {
        // position must be a valid index or list.get throws. An item of any other type matches no
        // branch and produces no message.
        if (list.get(position) instanceof ChildHistoryDTO) {
            final ChildHistoryDTO history = (ChildHistoryDTO) list.get(position);
            List<ChildHistoryDTO> childHistoryDTOS = new ArrayList<>();
            childHistoryDTOS.add(history);

            SdkServiceLocator.getChildPlayLog().removeShowHistory(childHistoryDTOS, new IAsycCallback() {
                @Override
                public void finish(boolean success, Object data, int errorCode, String errorInfo) {
                    if (success) {
                        //清除该记录成功
                        if (mHandler != null) {
                            // audioOnly history uses 105/106, and other history uses 101/102. Only
                            // the success message carries the position in arg1, so the receiver
                            // knows which row to drop.
                            int msgWhat = history.audioOnly ? 105 : 101;
                            mHandler.obtainMessage(msgWhat, position, 0).sendToTarget();
                        }
                    } else {
                        if (mHandler != null) {//清除该记录失败
                            int msgWhat = history.audioOnly ? 106 : 102;
                            mHandler.sendEmptyMessage(msgWhat);
                        }
                    }
                }
            });
        } else if (list.get(position) instanceof PictureBookLogResDTO) { //绘本单个删除
            PictureBookLogResDTO pictureBook = (PictureBookLogResDTO) list.get(position);
            List<PictureBookLogResDTO> pictureBookLogResDTOS = new ArrayList<>();
            pictureBookLogResDTOS.add(pictureBook);
            // Uses the same background path as clear-all, with isDeleteAll false. With a logged-in
            // user the reply is 103 with the position, or 104.
            deleteRecords(pictureBookLogResDTOS, position, false);

        } else if (list.get(position) instanceof BookReadRecordItem) { //本地阅读记录
            try {
                // A failed local delete is logged and reports 104. Otherwise message 103 with the
                // position is sent below.
                ReadRecordUtils.deleteReadRecord((BookReadRecordItem) list.get(position));
            } catch (Exception e) {
                Logger2.error(TAG, "deleteBookRecordItem fail : " + e.getMessage());
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(104);
                }
                return;
            }

            if (mHandler != null) {
                mHandler.obtainMessage(103, position, 0).sendToTarget();
            }
        }
    }

    /**
     * 清除绘本记录
     *
     * @param list       清空绘本记录的list
     * @param position   if single 为删除单位位置
     * @param isDeleteAll 是否删除所有，true 删除全部 false: 删除单个
     */
    private void deleteRecords(final List list, final int position, final boolean isDeleteAll) {
        // The work leaves the caller's thread, so results come back only through the Handler
        // messages sent from the task or its network callback.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                //已登录
                if (SdkServiceLocator.isLogin()) {
                    JSONArray array = new JSONArray();
                    // Only PictureBookLogResDTO items become entries, and other types are skipped.
                    // Each entry has videoId, source 102 and mediaType 5, plus showid only when
                    // the series id is positive.
                    for (Object item : list) {
                        if (item instanceof PictureBookLogResDTO) {
                            PictureBookLogResDTO bean = (PictureBookLogResDTO) item;
                            // An entityType of "picturebook" takes its ids from
                            // pictureBookDetailDTO, and any other type takes them from
                            // bookSerieDetailDTO. An item whose chosen DTO is null adds nothing.
                            // Example: a picturebook with bookId b and bookSerieId 0 yields
                            // {videoId:b, source:102, mediaType:5} with no showid.
                            if (TextUtils.equals(bean.entityType, "picturebook")) {
                                if (bean.pictureBookDetailDTO != null) {
                                    JSONObject id = new JSONObject();
                                    id.put("videoId", bean.pictureBookDetailDTO.bookId);
                                    id.put("source", 102);
                                    id.put("mediaType", 5);
                                    if (bean.pictureBookDetailDTO.bookSerieId > 0) {
                                        id.put("showid", bean.pictureBookDetailDTO.bookSerieId);
                                    }
                                    array.add(id);
                                }
                            } else {
                                if (bean.bookSerieDetailDTO != null) {
                                    JSONObject id = new JSONObject();
                                    if (bean.bookSerieDetailDTO.bookSerieId > 0) {
                                        id.put("showid", bean.bookSerieDetailDTO.bookSerieId);
                                    }
                                    id.put("videoId", bean.bookSerieDetailDTO.bookId);
                                    id.put("source", 102);
                                    id.put("mediaType", 5);
                                    array.add(id);
                                }
                            }
                        }
                    }
                    // The body is {"playlogEntities":[...]}. An empty array is still sent when no
                    // item qualified.
                    JSONObject body = new JSONObject();
                    body.put("playlogEntities", array);
                    // Passes the device utdid, a fixed string literal, the current time in
                    // milliseconds, the JSON body and "5" as they stand.
                    ServiceManager.getService(SdkApiService.class).deleteHistory(SdkServiceLocator.getUtdid()
                            , "T1RU5pm66IO95Z",
                            System.currentTimeMillis(), body.toString(), "5").executeWithCallback(null, new MtopResultCallback<String>() {

                        @Override
                        public void onFinish(boolean bSuccess, String id, MtopTask task, MtopException e) {
                            // isDeleteAll picks the message pair. Clear-all uses 203 or 204. A
                            // single delete uses 103 with the position in arg1, or 104.
                            if (isDeleteAll) {
                                //删除所有
                                if (bSuccess) {
                                    if (mHandler != null) {
                                        mHandler.obtainMessage(203).sendToTarget();
                                    }
                                } else {
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(204);
                                    }
                                }
                            } else {
                                if (bSuccess) {
                                    if (mHandler != null) {
                                        mHandler.obtainMessage(103, position, 0).sendToTarget();
                                    }
                                } else {
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(104);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    //非登录用户
                    List<PbReadRecord> pbReadRecords = new ArrayList<>();
                    // Only BookReadRecordItem entries with a non-null mPbReadRecord are collected,
                    // so PictureBookLogResDTO items in the list are not deleted on this path.
                    for (Object item : list) {
                        if (item instanceof BookReadRecordItem) {
                            BookReadRecordItem recordItem = (BookReadRecordItem) item;
                            if (recordItem.mPbReadRecord != null) {
                                pbReadRecords.add(recordItem.mPbReadRecord);
                            }
                        }
                    }
                    ReadRecordUtils.deleteReadRecords(pbReadRecords);

                    // 203 is sent after the local delete whatever the value of isDeleteAll.
                    if (mHandler != null) {
                        mHandler.obtainMessage(203).sendToTarget();
                    }
                }
            }
        });
    }
}
