/*
 * Fetches, removes, adds and looks up kids' watch history for IChildPlayLog callers, reached
 * through a lazily created singleton. getPlayLogFull chooses the source. Logged-in users go to the
 * remote paged getPlayLog request. Logged-out users go to dispatchPlayLog, which reads either
 * local show/album history through IPlaylogAdapter or picture-book read records from
 * PbReadRecordDB. When the chosen source comes back empty and recommendation was requested,
 * loadSceneRecommend answers the callback in its place. Successful results carry endLogin false
 * from the remote request and true from local or recommend loads. Add, remove and lookup calls are
 * delegated to IPlaylogAdapter, and a successful removal also posts a history_delete event.
 */
package com.yc.module.common.playlog;

import android.os.AsyncTask;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.main.db.PbReadRecord;
import com.yc.main.db.PbReadRecordDB;
import com.yc.module.common.CommonSdkApiService;
import com.yc.module.common.dto.BookReadRecordItem;
import com.yc.module.common.dto.PlayLogQueryResDTO;
import com.yc.module.common.dto.PlayLogResDTO;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.IAsycCallback;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.playlog.IChildPlayLog;
import com.yc.sdk.business.playlog.IPlayLogDataCallback;
import com.yc.sdk.business.playlog.IPlaylogAdapter;
import com.youku.kubus.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 观看记录管理入口
 */
public class ChildPlayLogManager implements IChildPlayLog {
    private static transient IpChange $ipChange;

    /**
     * Log tag passed to Logger2 when reading picture-book records fails.
     */
    public static final String TAG = "a";
    /**
     * volatile so that the double-checked lock in getInstance never hands out a reference before
     * the constructor has finished.
     */
    private static volatile ChildPlayLogManager instance;
    final int pageSize = 100;

    /**
     * The first check skips locking once the instance exists. The second check, inside the lock,
     * stops two racing threads from each creating an instance.
     */
    public static ChildPlayLogManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "21034")) {
            return (ChildPlayLogManager) $ipChange.ipc$dispatch("21034", new Object[0]);
        }
        if (instance == null) {
            synchronized (ChildPlayLogManager.class) {
                if (instance == null) {
                    instance = new ChildPlayLogManager();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so other instances can still be made; getInstance returns the
     * shared one.
     */
    public ChildPlayLogManager() {
    }

    /**
     * 管理观看记录数据获取逻辑：已登录走远程分页接口，未登录读本地数据，数据为空时可走推荐场景
     * @param showOrAlbum show、album 或其他（绘本）
     * @param loadMore 透传给远程接口
     * @param currentIndex 页码
     * @param offset 每页数量
     * @param defaultRecommend 数据为空时是否走推荐场景
     * @param saveAccount 未登录时传给本地查询
     * @param iPlayLogDataCallback 结果回调
     */
    @Override
    public void getPlayLogFull(String showOrAlbum, boolean loadMore, int currentIndex, int offset, boolean defaultRecommend, final int saveAccount, IPlayLogDataCallback iPlayLogDataCallback) {
        if (AndroidInstantRuntime.support($ipChange, "21043")) {
            $ipChange.ipc$dispatch("21043", new Object[]{this, showOrAlbum, loadMore, Integer.valueOf(currentIndex), Integer.valueOf(offset), Boolean.valueOf(defaultRecommend), Integer.valueOf(saveAccount), iPlayLogDataCallback});
            return;
        }
        // The login state is read at call time. The same manager therefore switches between remote
        // and local data as the user logs in or out. loadMore reaches the remote request as its
        // endLogin argument.
        if (SdkServiceLocator.isLogin()) {
            loadRemotePlayLog(showOrAlbum, loadMore, currentIndex, offset, defaultRecommend, iPlayLogDataCallback);
        } else {
            // Logged out, currentIndex and offset are not used, so local results always come back
            // as one full page with endPage true.
            dispatchPlayLog(showOrAlbum, defaultRecommend, iPlayLogDataCallback, saveAccount);
        }
    }

    /**
     * 获取 show 类型观看记录，不走推荐场景
     * @param finishAdapter 结果回调
     */
    @Override
    public void getShowPlayLogSimple(final IAsycCallback<List<ChildHistoryDTO>> finishAdapter, final int saveChild) {
        if (AndroidInstantRuntime.support($ipChange, "21062")) {
            $ipChange.ipc$dispatch("21062", new Object[]{this, finishAdapter, Integer.valueOf(saveChild)});
        } else {
            // This asks for page 1 with 100 items and no recommendation, so at most one page
            // reaches finishAdapter. isLogin is passed as loadMore.
            getPlayLogFull("show", SdkServiceLocator.isLogin(), 1, 100, false, saveChild, new IPlayLogDataCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onDataFinishSuccess(String showOrAlbum, boolean endLogin, List topData, List recommendData, boolean endPage) {
                    if (AndroidInstantRuntime.support($ipChange, "20845")) {
                        $ipChange.ipc$dispatch("20845", new Object[]{this, showOrAlbum, Boolean.valueOf(endLogin), topData, recommendData, Boolean.valueOf(endPage)});
                    } else if (finishAdapter != null) {
                        finishAdapter.finish(true, topData, 0, null);
                    }
                }

                @Override
                public void onDataFinishFailure(String showOrAlbum, boolean endLogin) {
                    if (AndroidInstantRuntime.support($ipChange, "20843")) {
                        $ipChange.ipc$dispatch("20843", new Object[]{this, showOrAlbum, Boolean.valueOf(endLogin)});
                    } else if (finishAdapter != null) {
                        finishAdapter.finish(false, null, -1, null);
                    }
                }
            });
        }
    }

    /**
     * Wraps finishAdapter in a bridge. A successful removal posts the history_delete bus event
     * before the caller is notified, so listeners see the event no later than the caller's finish.
     * On failure only the caller is notified.
     */
    @Override
    public void removeShowHistory(List<ChildHistoryDTO> showList, IAsycCallback<String> finishAdapter) {
        if (AndroidInstantRuntime.support($ipChange, "21074")) {
            $ipChange.ipc$dispatch("21074", new Object[]{this, showList, finishAdapter});
            return;
        }
        IAsycCallback<String> finishBridge = new IAsycCallback<String>() {
            private static transient IpChange $ipChange;

            @Override
            public void finish(boolean success, String resultJoin, int localSize, String errorMsg) {
                // finish only forwards to onRemoveFinish, where the hook check and the event
                // posting happen.
                onRemoveFinish(success, resultJoin, localSize, errorMsg);
            }

            public void onRemoveFinish(boolean success, String resultJoin, int localSize, String errorMsg) {
                if (AndroidInstantRuntime.support($ipChange, "20851")) {
                    $ipChange.ipc$dispatch("20851", new Object[]{this, Boolean.valueOf(success), resultJoin, Integer.valueOf(localSize), errorMsg});
                    return;
                }
                if (success) {
                    EventBusManager.getInstance().getEventBus().post(new Event("kubus://child/notification/history_delete"));
                }
                if (finishAdapter != null) {
                    // Success flag, joined result, local size and error message reach the caller
                    // unchanged. A null finishAdapter still lets the event be posted.
                    finishAdapter.finish(success, resultJoin, localSize, errorMsg);
                }
            }
        };
        ServiceManager.getService(IPlaylogAdapter.class).removeShowHistory(showList, finishBridge);
    }

    @Override
    public void addShowPlayLog(ChildHistoryDTO childHistoryDTO) {
        if (AndroidInstantRuntime.support($ipChange, "21023")) {
            $ipChange.ipc$dispatch("21023", new Object[]{this, childHistoryDTO});
        } else {
            // Adding is delegated entirely to IPlaylogAdapter. Nothing here posts an event or
            // refreshes cached data.
            ServiceManager.getService(IPlaylogAdapter.class).addShowPlayLog(childHistoryDTO);
        }
    }

    @Override
    public ChildHistoryDTO getLocalHistoryByShowId(String showId) {
        if (AndroidInstantRuntime.support($ipChange, "21038")) {
            return (ChildHistoryDTO) $ipChange.ipc$dispatch("21038", new Object[]{this, showId});
        }
        // A synchronous lookup answered by IPlaylogAdapter, which decides what a miss returns.
        return ServiceManager.getService(IPlaylogAdapter.class).getLocalHistoryByShowId(showId);
    }

    @Override
    public ChildHistoryDTO getLocalHistoryByvid(String showId) {
        if (AndroidInstantRuntime.support($ipChange, "21040")) {
            return (ChildHistoryDTO) $ipChange.ipc$dispatch("21040", new Object[]{this, showId});
        }
        // The argument, whatever its name, is handed to the adapter's lookup by vid.
        return ServiceManager.getService(IPlaylogAdapter.class).getLocalHistoryByVid(showId);
    }

    /**
     * Logged-out routing. "show" and "album" (case-insensitive) read local show history. Every
     * other type, including null because equalsIgnoreCase(null) is false, reads picture-book
     * records.
     */
    private void dispatchPlayLog(String type, boolean defaultRecommend, IPlayLogDataCallback iPlayLogDataCallback, int saveAccount) {
        if (AndroidInstantRuntime.support($ipChange, "21028")) {
            $ipChange.ipc$dispatch("21028", new Object[]{this, type, Boolean.valueOf(defaultRecommend), iPlayLogDataCallback, Integer.valueOf(saveAccount)});
        } else if ("show".equalsIgnoreCase(type) || "album".equalsIgnoreCase(type)) {
            loadLocalShowLogs(type, defaultRecommend, saveAccount, iPlayLogDataCallback);
        } else {
            loadPbReadRecords(type, defaultRecommend, iPlayLogDataCallback);
        }
    }

    /**
     * isEnd receives defaultRecommend from dispatchPlayLog. The database read runs on
     * AsyncTask.THREAD_POOL_EXECUTOR, so the callback is invoked on a pool thread rather than on
     * the caller's thread.
     */
    private void loadPbReadRecords(final String showOrAlbum, final boolean isEnd, final IPlayLogDataCallback iPlayLogDataCallback) {
        if (AndroidInstantRuntime.support($ipChange, "21026")) {
            $ipChange.ipc$dispatch("21026", new Object[]{this, showOrAlbum, Boolean.valueOf(isEnd), iPlayLogDataCallback});
        } else {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "20860")) {
                        $ipChange.ipc$dispatch("20860", new Object[]{this});
                        return;
                    }
                    List<PbReadRecord> list = null;
                    // Any exception from the database is logged and then treated like an empty
                    // list. A read failure therefore never reaches onDataFinishFailure.
                    try {
                        list = PbReadRecordDB.getInstance(AppInfo2.getApplication()).getPbReadRecordDao().getAllPicBookReadRecord();
                    } catch (Exception e) {
                        Logger2.error(TAG, "getPlayLog getAllPicBookReadRecord fail : " + e.getMessage());
                    }
                    if (ListUtil.isEmpty(list)) {
                        // Empty with recommendation requested goes to the scene-recommend request.
                        // Otherwise success is reported with both lists null, endLogin true and
                        // endPage true.
                        if (isEnd) {
                            loadSceneRecommend(showOrAlbum, "playLog", iPlayLogDataCallback);
                        } else {
                            iPlayLogDataCallback.onDataFinishSuccess(showOrAlbum, true, null, null, true);
                        }
                    } else {
                        // Each PbReadRecord is wrapped in a BookReadRecordItem, keeping the order
                        // returned by getAllPicBookReadRecord. For example, three records give a
                        // three-item topData.
                        ArrayList<BookReadRecordItem> recordList = new ArrayList<>();
                        for (PbReadRecord each : list) {
                            BookReadRecordItem item = new BookReadRecordItem();
                            item.mPbReadRecord = each;
                            recordList.add(item);
                        }
                        iPlayLogDataCallback.onDataFinishSuccess(showOrAlbum, true, recordList, null, true);
                    }
                }
            });
        }
    }

    /**
     * Asks IPlaylogAdapter for local history filtered by album-or-show and by saveAccount. The
     * result is handled in the anonymous callback, so the calling thread depends on the adapter.
     */
    private void loadLocalShowLogs(String type, final boolean defaultRecommend, int saveAccount, final IPlayLogDataCallback iPlayLogDataCallback) {
        if (AndroidInstantRuntime.support($ipChange, "21054")) {
            $ipChange.ipc$dispatch("21054", new Object[]{this, type, Boolean.valueOf(defaultRecommend), Integer.valueOf(saveAccount), iPlayLogDataCallback});
            return;
        }
        final String showOrAlbum = type;
        ServiceManager.getService(IPlaylogAdapter.class).getShowLocal(new IAsycCallback<List<ChildHistoryDTO>>() {
            private static transient IpChange $ipChange;

            @Override
            public void finish(boolean success, List<ChildHistoryDTO> list, int code, String message) {
                // finish only forwards to onLocalShowLoaded. The success flag, code and message
                // are not used to choose the result.
                onLocalShowLoaded(success, list, code, message);
            }

            public void onLocalShowLoaded(boolean success, List<ChildHistoryDTO> list, int code, String message) {
                if (AndroidInstantRuntime.support($ipChange, "20868")) {
                    $ipChange.ipc$dispatch("20868", new Object[]{this, Boolean.valueOf(success), list, Integer.valueOf(code), message});
                } else if (ListUtil.isEmpty(list)) {
                    // Unlike the picture-book path, an empty result without recommendation passes
                    // a non-null empty list as topData.
                    if (defaultRecommend) {
                        loadSceneRecommend(showOrAlbum, "playLog", iPlayLogDataCallback);
                    } else {
                        List emptyList = new ArrayList();
                        iPlayLogDataCallback.onDataFinishSuccess(showOrAlbum, true, emptyList, null, true);
                    }
                } else {
                    // A non-empty local list is always reported as a single final page: endLogin
                    // true, endPage true, recommendData null.
                    iPlayLogDataCallback.onDataFinishSuccess(showOrAlbum, true, list, null, true);
                }
            }
        }, isAlbumType(type), saveAccount);
    }

    /**
     * Called with a null source, this would throw NullPointerException. Its only caller passes a
     * type that already matched "show" or "album".
     */
    private boolean isAlbumType(String source) {
        if (AndroidInstantRuntime.support($ipChange, "21069")) {
            return ((Boolean) $ipChange.ipc$dispatch("21069", new Object[]{this, source})).booleanValue();
        }
        return source.equalsIgnoreCase("album");
    }

    /**
     * endLogin holds getPlayLogFull's loadMore and is sent as getPlayLog's first argument, with
     * false as the third argument. The final copies below let the anonymous callback capture type,
     * callback and defaultRecommend.
     */
    private void loadRemotePlayLog(String type, boolean endLogin, int pageIndex, int pageSize, boolean defaultRecommend, IPlayLogDataCallback iPlayLogDataCallback) {
        if (AndroidInstantRuntime.support($ipChange, "21032")) {
            $ipChange.ipc$dispatch("21032", new Object[]{this, type, Boolean.valueOf(endLogin), Integer.valueOf(pageIndex), Integer.valueOf(pageSize), Boolean.valueOf(defaultRecommend), iPlayLogDataCallback});
            return;
        }
        final String showOrAlbum = type;
        final IPlayLogDataCallback callback = iPlayLogDataCallback;
        final boolean needRecommend = defaultRecommend;
        ServiceManager.getService(CommonSdkApiService.class).getPlayLog(endLogin, type, false, pageIndex, pageSize).executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<PlayLogResDTO>>() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean isOk, HLWBaseMtopPojo<PlayLogResDTO> hlwBaseMtopPojo, MtopTask mtopTask, MtopException mtopException) {
                onRemoteResult(isOk, hlwBaseMtopPojo, mtopTask, mtopException);
            }

            public void onRemoteResult(boolean isOk, HLWBaseMtopPojo<PlayLogResDTO> hlwBaseMtopPojo, MtopTask mtopTask, MtopException mtopException) {
                if (AndroidInstantRuntime.support($ipChange, "21010")) {
                    $ipChange.ipc$dispatch("21010", new Object[]{this, Boolean.valueOf(isOk), hlwBaseMtopPojo, mtopTask, mtopException});
                } else if (isOk) {
                    // A missing response or result counts as success with no data, not as failure.
                    // The callback gets null lists and endPage true.
                    if (hlwBaseMtopPojo == null || hlwBaseMtopPojo.getResult() == null) {
                        callback.onDataFinishSuccess(showOrAlbum, false, null, null, true);
                        return;
                    }
                    PlayLogResDTO playLogResDTO = (PlayLogResDTO) hlwBaseMtopPojo.getResult();
                    if (playLogResDTO == null || playLogResDTO.data == null) {
                        callback.onDataFinishSuccess(showOrAlbum, false, null, null, true);
                        return;
                    }
                    PlayLogQueryResDTO data = playLogResDTO.data;
                    // "show" and "album" read showLogList. Every other type reads pictureBookList.
                    // In both cases an empty list falls back to recommendation when needRecommend
                    // is set.
                    if ("show".equalsIgnoreCase(showOrAlbum) || "album".equalsIgnoreCase(showOrAlbum)) {
                        if (ListUtil.isEmpty(data.showLogList)) {
                            if (needRecommend) {
                                loadSceneRecommend(showOrAlbum, "playLog", callback);
                            } else {
                                callback.onDataFinishSuccess(showOrAlbum, false, null, null, true);
                            }
                        } else {
                            // Only a non-empty remote list passes the server's endPage through, so
                            // this is the only path that can report more pages. For example, page
                            // 1 of "show" with endPage false lets the caller request page 2.
                            callback.onDataFinishSuccess(showOrAlbum, false, data.showLogList, null, playLogResDTO.endPage);
                        }
                    } else if (ListUtil.isEmpty(data.pictureBookList)) {
                        if (needRecommend) {
                            loadSceneRecommend(showOrAlbum, "playLog", callback);
                        } else {
                            callback.onDataFinishSuccess(showOrAlbum, false, null, null, true);
                        }
                    } else {
                        callback.onDataFinishSuccess(showOrAlbum, false, data.pictureBookList, null, playLogResDTO.endPage);
                    }
                } else {
                    // A failed request is reported as a failure with endLogin false. It is never
                    // replaced by recommendation, even when needRecommend is set.
                    callback.onDataFinishFailure(showOrAlbum, false);
                }
            }
        });
    }

    /**
     * Every call in this class passes "playLog" as event. A successful result fills recommendData
     * instead of topData, with endLogin true and endPage true. A failed request calls
     * onDataFinishFailure with endLogin false.
     */
    private void loadSceneRecommend(String showOrAlbum, String event, final IPlayLogDataCallback iPlayLogDataCallback) {
        if (AndroidInstantRuntime.support($ipChange, "21050")) {
            $ipChange.ipc$dispatch("21050", new Object[]{this, showOrAlbum, event, iPlayLogDataCallback});
            return;
        }
        final String requestType = showOrAlbum;
        final IPlayLogDataCallback callback = iPlayLogDataCallback;
        ServiceManager.getService(CommonSdkApiService.class).sceneRecommend(showOrAlbum, event).executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<PlayLogQueryResDTO>>() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean isOk, HLWBaseMtopPojo<PlayLogQueryResDTO> hlwBaseMtopPojo, MtopTask mtopTask, MtopException mtopException) {
                onSceneResult(isOk, hlwBaseMtopPojo, mtopTask, mtopException);
            }

            public void onSceneResult(boolean isOk, HLWBaseMtopPojo<PlayLogQueryResDTO> hlwBaseMtopPojo, MtopTask mtopTask, MtopException mtopException) {
                if (AndroidInstantRuntime.support($ipChange, "21015")) {
                    $ipChange.ipc$dispatch("21015", new Object[]{this, Boolean.valueOf(isOk), hlwBaseMtopPojo, mtopTask, mtopException});
                } else if (isOk) {
                    if (hlwBaseMtopPojo == null || hlwBaseMtopPojo.getResult() == null) {
                        callback.onDataFinishSuccess(requestType, false, null, null, true);
                        return;
                    }
                    PlayLogQueryResDTO result = (PlayLogQueryResDTO) hlwBaseMtopPojo.getResult();
                    // The list is chosen by type. For example, a logged-out "album" request with
                    // no local history ends as onDataFinishSuccess("album", true, null,
                    // albumRecommendList, true). Any type other than show or album receives
                    // pictureBookRecommendList.
                    if ("show".equalsIgnoreCase(requestType)) {
                        callback.onDataFinishSuccess(requestType, true, null, result.showRecommendList, true);
                    } else if ("album".equalsIgnoreCase(requestType)) {
                        callback.onDataFinishSuccess(requestType, true, null, result.albumRecommendList, true);
                    } else {
                        callback.onDataFinishSuccess(requestType, true, null, result.pictureBookRecommendList, true);
                    }
                } else {
                    callback.onDataFinishFailure(requestType, false);
                }
            }
        });
    }
}
