/*
 * Shows the user center's cache page for either video or audio content, chosen by isAudio(), with
 * a summary row for unfinished downloads followed by downloaded groups or recommendations. Loads
 * go through the presenter, and their results come back as messages to handleMessage on the main
 * looper, which is the only place here that edits the adapter's list after a load. Download
 * service callbacks and bus events update two task maps, keyed by task id, while holding the
 * fragment's monitor. They then either post a rebuilt summary row to the handler or ask the
 * presenter for a full refresh. Row clicks navigate when mDeleteStatus is 1 and delete when it is
 * 2.
 */
package com.dalroria.android.usercenter;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.module.common.usercenter.dto.DownloadRecommendTitleDTO;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.SimpleItemClickListener;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.permission.IPermissionCallBack;
import com.yc.sdk.module.permission.PermissionDialogHelper;
import com.yc.sdk.module.route.RouteParams;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.dalroria.android.R;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.IDownload;
import com.dalroria.android.usercenter.presenter.VideoCachePresenter;
import com.dalroria.android.usercenter.cache.CacheHelper;
import com.dalroria.android.usercenter.cache.SpeedFormatter;
import com.dalroria.android.usercenter.dto.DownloadingItem;
import com.dalroria.android.usercenter.dto.VideoDownloadedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户中心-缓存页面
 */
public class ChildUserCenterVideoCachedFragment extends ChildUserCenterCachedFragment {

    public static final String TAG = "ChildUserCenterVideoCachedFragment";
    // 点播缓存正在缓存的内容
    private HashMap<String, DownloadInfo> mVideoDownloadingMap;
    /**
     * Holds unfinished tasks that are not running. When makeDownloadingItem rebuilds the maps,
     * every state other than 0 or 5 lands here. In onChanged, only states 2 and 3 move a task
     * here.
     */
    private HashMap<String, DownloadInfo> mVideoPauseMap;

    /**
     * Message codes read by handleMessage. Codes 1 and 2 end a load started by doLoadData, and
     * codes 3 and 4 are posted from the download listener.
     */
    public final static int MSG_GET_VIDEO_DATA_SUCCESS = 1;
    public final static int MSG_GET_VIDEO_DATA_FAILURE = 2;
    public final static int MSG_UPDATE_DOWNLOADING_ITEM = 3;
    public final static int MSG_SHOW_NO_NETWORK_MSG = 4;

    /**
     * Ensures the storage permission dialog is requested at most once per fragment instance.
     */
    private boolean hasShowTips = false;

    /**
     * Blocks overlapping loads. It is set in doLoadData and cleared only when message 1 or 2 is
     * handled, whether or not the page is visible.
     */
    private boolean isLoadingData = false;

    @Override
    public void onResume() {
        super.onResume();
        // Audio mode never asks for the storage permissions.
        if (!hasShowTips && !isAudio()) {
            checkPermissions();
        }
    }

    private void checkPermissions() {
        // Set before the request, so a denial is not asked again on the next resume.
        hasShowTips = true;
        String[] mPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        PermissionDialogHelper.requestPermissionWithDialog(this.getActivity(), mPermissions,
                getString(R.string.child_tips),
                getString(R.string.permission_statement_user_center),
                getString(R.string.child_sdk_permission_deny),
                getString(R.string.child_sdk_permission_agree), new IPermissionCallBack() {

                    @Override
                    public void onGranted() {
                        // Reloads after a grant so the list is built again with the new
                        // permission.
                        reloadData();
                    }

                    // A denial leaves the page with whatever the last load produced.
                    @Override
                    public void onDenied() {
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter receives whatever mHandler holds at this moment, and this fragment as its
        // view.
        mPresenter = new VideoCachePresenter(mHandler, context);
        mPresenter.setView(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mVideoDownloadingMap = new HashMap<>();
        mVideoPauseMap = new HashMap<>();
        // Binds the handler to the main looper with this fragment as its callback, so
        // handleMessage runs on the UI thread whatever thread posts.
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public void initView() {
        super.initView();
        // Clicks are handled in two steps: onBeforeAnim picks a route for recommended shows, and
        // onAfterNav acts on cache rows according to mDeleteStatus.
        mAdapter.setOnItemClickListener(new SimpleItemClickListener() {
            @Override
            public RouteParams onBeforeAnim(BaseAdapterItem item, int position) {
                List<BaseDTO> list = getData();
                // An out-of-range position or a row that is not a ChildShowDTO yields a null
                // route.
                if (list != null && position >= 0 && position < list.size() && list.get(position) instanceof ChildShowDTO) {
                    ChildShowDTO showDTO = (ChildShowDTO) list.get(position);
                    // A blacklisted show only shows a tip, and null is returned.
                    if (!BlackListManager.getInstance().isInBlack(showDTO.showId, "show")) {
                        if (ChildUserCenterVideoCachedFragment.this.isAudio()) {
                            return RouterUtils.routeToShowFlags(mContext, showDTO.showId, false, false);
                        } else {
                            // Video mode routes with index 0, while audio mode uses the flag
                            // route.
                            return RouterUtils.routeWithCacheAndIndex(mContext, showDTO.showId, false, false, 0);
                        }
                    } else {
                        ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.show_in_black_list));
                    }
                }
                return null;
            }

            @Override
            public void onAfterNav(RouteParams routeParams, BaseAdapterItem item, int position) {
                if (mDeleteStatus == 1) {
                    if (mAdapter.getItem(position) instanceof DownloadingItem) {
                        // 显示所有正在下载的视频
                        new CachePanel(getActivity()).show(0);
                    } else if (mAdapter.getItem(position) instanceof VideoDownloadedItem) {
                        VideoDownloadedItem downloadedItem = (VideoDownloadedItem) mAdapter.getItem(position);
                        // A group with no videos, or whose first video lacks a show id, does
                        // nothing. The first video's show id stands for the whole group.
                        if (ListUtil.isEmpty(downloadedItem.mVideoList)) {
                            return;
                        }
                        DownloadInfo downloadInfo = downloadedItem.mVideoList.get(0);
                        if (TextUtils.isEmpty(downloadInfo.showid)) {
                            return;
                        }
                        if (isAudio()) {
                            RouterUtils.routeToShowCached(mContext, downloadInfo.showid, true);
                        } else {
                            RouterUtils.routeWithCache(mContext, downloadInfo.showid, true);
                        }
                    }
                } else if (mDeleteStatus == 2) {
                    if (mAdapter.getItem(position) instanceof DownloadingItem) {
                        // 删除全部缓存
                        CacheHelper.deleteAllDownloadingVideos();
                        // Clearing under the monitor means a later onChanged rebuild from the maps
                        // cannot bring back the deleted tasks.
                        synchronized (ChildUserCenterVideoCachedFragment.this) {
                            if (mVideoDownloadingMap != null) mVideoDownloadingMap.clear();
                            if (mVideoPauseMap != null) mVideoPauseMap.clear();
                        }
                        if (isAudio()) {
                            // Position 0 is the downloading summary row, the same index onChanged
                            // and MSG_UPDATE_DOWNLOADING_ITEM check.
                            afterDelete(0, mContext.getString(R.string.user_center_no_audio_cache));
                            ChildUtils.showTips(getString(R.string.user_center_delete_audio_success));
                        } else {
                            afterDelete(0, mContext.getString(R.string.user_center_no_show_cache));
                            ChildUtils.showTips(getString(R.string.user_center_delete_show_success));
                        }
                    } else if (mAdapter.getItem(position) instanceof VideoDownloadedItem) {
                        VideoDownloadedItem downloadedItem = (VideoDownloadedItem) mAdapter.getItem(position);
                        if (ListUtil.isEmpty(downloadedItem.mVideoList)) {
                            return;
                        }
                        // 删除本节点下的所有缓存
                        CacheHelper.deleteDownloadedItems(downloadedItem.mVideoList);
                        if (isAudio()) {
                            afterDelete(position, mContext.getString(R.string.user_center_no_audio_cache));
                            ChildUtils.showTips(getString(R.string.user_center_delete_audio_success));
                        } else {
                            afterDelete(position, mContext.getString(R.string.user_center_no_show_cache));
                            ChildUtils.showTips(getString(R.string.user_center_delete_show_success));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void doLoadData() {
        // A call made while a load is pending is ignored until message 1 or 2 arrives.
        if (isLoadingData) {
            return;
        }
        isLoadingData = true;
        mPresenter.setRefreshing(isAudio());
    }

    //获取正在下载的数据
    @Override
    public synchronized BaseDTO makeDownloadingItem(boolean fromCache) {
        DownloadingItem item = new DownloadingItem();
        // Type 2 marks a video summary row, and it is changed to 3 below for audio.
        item.mType = 2;

        if (!fromCache) {
            Map<String, DownloadInfo> originItems = null;
            // The maps are cleared only when the download service exists. Without it, a call with
            // fromCache false keeps the previous entries and builds from them.
            if (ServiceManager.getService(IDownload.class) != null) {
                originItems = ServiceManager.getService(IDownload.class).getDownloadingData();
                //先清空已存在的数据
                if (mVideoDownloadingMap != null) mVideoDownloadingMap.clear();
                if (mVideoPauseMap != null) mVideoPauseMap.clear();
            }
            if (originItems != null && originItems.size() > 0) {
                List<DownloadInfo> infos = new ArrayList<>();
                for (HashMap.Entry<String, DownloadInfo> entry : originItems.entrySet()) {
                    DownloadInfo info = entry.getValue();
                    // Tasks whose audio flag differs from the page's mode are skipped.
                    if (isAudio() == info.isAudio) {
                        infos.add(entry.getValue());
                    }
                }
                // The maps were cleared above, so only tasks matching the current audio/video
                // mode are added.
                if (!ListUtil.isEmpty(infos)) {
                    //填充新数据
                    for (DownloadInfo info : infos) {
                        // States 0 and 5 count as running, and every other state counts as paused.
                        if (info.state == 0 || info.state == 5) {
                            mVideoDownloadingMap.put(info.taskId, info);
                        } else {
                            mVideoPauseMap.put(info.taskId, info);
                        }
                    }
                }
            }
        }
        // With both maps empty this returns null, and onChanged then requests a full refresh
        // instead. With fromCache true the service is not queried, so the result depends only on
        // what the maps already hold.
        if ((mVideoDownloadingMap == null || mVideoDownloadingMap.size() <= 0) && (mVideoPauseMap == null || mVideoPauseMap.size() <= 0)) {
            return null;
        }

        if (isAudio()) {
            item.mType = 3;
        }
        //如果存在
        if (mVideoDownloadingMap != null && mVideoDownloadingMap.size() > 0) {
            item.mIsDownloading = true;
            item.mTotalSize += mVideoDownloadingMap.size();
            item.mTitle = getString(R.string.user_center_item_downloading);
            long totalSpeed = 0;
            for (HashMap.Entry<String, DownloadInfo> entry : mVideoDownloadingMap.entrySet()) {
                // The total speed is the sum of each running task's parsed speed. If
                // parseSpeedBytes gives 1024 and 2048, mTotalSpeed is 3072.
                totalSpeed += SpeedFormatter.parseSpeedBytes(entry.getValue().speed);
            }
            item.mTotalSpeed = totalSpeed;
        } else {
            item.mIsDownloading = false;
            // This branch is reached only when the paused map is non-empty, because the null check
            // above returned otherwise.
            item.mTotalSize += mVideoPauseMap.size();
            item.mTitle = getString(R.string.user_center_item_downloading_pause);
        }
        return item;
    }

    /**
     * download register
     */
    @Override
    protected void registerCallback() {
        // The service listener, the blacklist listener and the event bus are registered in that
        // order. An exception is printed and swallowed, so a failure skips the registrations after
        // it.
        super.registerCallback();
        try {
            if (ServiceManager.getService(IDownload.class) != null) {
                ServiceManager.getService(IDownload.class).registerOnChangedListener(mVideoDlListener);
            }
            DownloadedItemAddBlackNotifier.getInstance().addListener(mIAddBlackResult);
            EventBusManager.getInstance().getEventBus().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void unRegisterCallback() {
        // Undoes registerCallback in the same order and with the same exception handling.
        super.unRegisterCallback();
        try {
            if (ServiceManager.getService(IDownload.class) != null) {
                ServiceManager.getService(IDownload.class).unregisterOnChangeListener(mVideoDlListener);
            }
            DownloadedItemAddBlackNotifier.getInstance().removeListener(mIAddBlackResult);
            EventBusManager.getInstance().getEventBus().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTING runs on the posting thread, which is why the maps are cleared inside the monitor
     * before the full refresh.
     */
    @Subscribe(eventType = "kubus://child/video/all_download_tasks_removed", threadMode = ThreadMode.POSTING)
    public void onAllVideoDownloadTaskRemoved(Event event) {
        synchronized (this) {
            if (mVideoDownloadingMap != null) mVideoDownloadingMap.clear();
            if (mVideoPauseMap != null) mVideoPauseMap.clear();
        }
        mPresenter.setRefreshing(isAudio());
    }

    @Subscribe(eventType = "kubus://child/video/download_task_removed", threadMode = ThreadMode.POSTING)
    public void onVideoDownloadTaskRemoved(Event event) {
        // Event data that is not a String skips the map removal but still triggers the refresh.
        if (event.data instanceof String) {
            String taskId = (String) event.data;
            synchronized (this) {
                if (mVideoDownloadingMap != null) {
                    mVideoDownloadingMap.remove(taskId);
                }
                if (mVideoPauseMap != null) {
                    mVideoPauseMap.remove(taskId);
                }
            }
        }
        mPresenter.setRefreshing(isAudio());
    }

    /**
     * Acts only while the page is visible and the position holds a downloaded group. When isBlack
     * is true, the row is removed from the page first and its files are deleted after.
     */
    final DownloadedItemAddBlackNotifier.IAddBlackResult mIAddBlackResult = new DownloadedItemAddBlackNotifier.IAddBlackResult() {
        @Override
        public void onItemAdd(int position, boolean isBlack) {
            if (!mCurrentVisible) return;
            if (getData() != null && position < getData().size() && getData().get(position) instanceof VideoDownloadedItem) {
                ArrayList<DownloadInfo> list = ((VideoDownloadedItem) getData().get(position)).mVideoList;
                if (isBlack) {
                    if (isAudio()) {
                        afterDelete(position, mContext.getString(R.string.user_center_no_audio_cache));
                    } else {
                        afterDelete(position, mContext.getString(R.string.user_center_no_show_cache));
                    }
                    CacheHelper.deleteDownloadedItems(list);
                }
            }
        }
    };

    private IDownload.OnChangeListener mVideoDlListener = new IDownload.OnChangeListener() {

        @Override
        public void onChanged(DownloadInfo downloadInfo) {
            // An empty list drops the change. A change is also dropped when row 0 is not the
            // summary row, and the maps then stay stale until the next full load.
            if (ListUtil.isEmpty(getData())) {
                return;
            }

            if (getData().get(0) instanceof DownloadingItem) {
                DownloadingItem item;
                synchronized (ChildUserCenterVideoCachedFragment.this) {
                    //更新正在下载的列表
                    if (downloadInfo.state == 0 || downloadInfo.state == 5) {
                        mVideoPauseMap.remove(downloadInfo.taskId);
                        mVideoDownloadingMap.put(downloadInfo.taskId, downloadInfo);
                    } else if (downloadInfo.state == 3 || downloadInfo.state == 2) {
                        mVideoDownloadingMap.remove(downloadInfo.taskId);
                        mVideoPauseMap.put(downloadInfo.taskId, downloadInfo);
                        // The no-network tip is posted only while other tasks are still running
                        // and this task's exception id equals 10000.
                        if (mVideoDownloadingMap != null
                                && !mVideoDownloadingMap.isEmpty()
                                && downloadInfo.getExceptionId() == 10000) {
                            mHandler.sendEmptyMessage(MSG_SHOW_NO_NETWORK_MSG);
                        }
                    }
                    // With fromCache true, the row is built only from the maps and inside the same
                    // lock, so it matches the update just made.
                    item = (DownloadingItem) makeDownloadingItem(true);
                }
                // A null row means no unfinished tasks remain, so the page reloads instead of
                // updating row 0.
                if (item == null) {
                    mPresenter.setRefreshing(isAudio());
                } else if (mHandler != null) {
                    // The row is handed to the main looper so that only handleMessage edits the
                    // list.
                    mHandler.obtainMessage(MSG_UPDATE_DOWNLOADING_ITEM, item).sendToTarget();
                }
            }
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            synchronized (ChildUserCenterVideoCachedFragment.this) {
                // The finished task is removed only from the running map, and any paused entry
                // with the same id stays.
                mVideoDownloadingMap.remove(downloadInfo.taskId);
            }
            // 缓存完成后刷新下载完成的列表
            mPresenter.setRefreshing(isAudio());
        }
    };

    /**
     * Always returns false after handling, including for codes not listed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive while hidden are dropped. A dropped load result still clears
        // isLoadingData so a later load can start.
        if (!mCurrentVisible) {
            if (msg.what == MSG_GET_VIDEO_DATA_SUCCESS || msg.what == MSG_GET_VIDEO_DATA_FAILURE) {
                isLoadingData = false;
            }
            return false;
        }
        switch (msg.what) {
            case MSG_GET_VIDEO_DATA_SUCCESS:
                isLoadingData = false;
                List<BaseDTO> items = (List<BaseDTO>) msg.obj;
                // Old rows are cleared and the adapter is notified before the new rows are
                // applied.
                if (!ListUtil.isEmpty(getData())) {
                    getData().clear();
                    mAdapter.notifyDataSetChanged();
                }
                // An empty result hides the delete control. It then loads recommendations when
                // online, or builds the empty-state page directly when offline.
                if (ListUtil.isEmpty(items)) {
                    mIsDeleteGone = true;
                    noDataDeleteGone();
                    if (DeviceUtil.isNetworkAvailable()) {
                        loadRecommendData();
                    } else {
                        afterGetRecommendList();
                    }
                } else {
                    mIsDeleteGone = false;
                    showDelete();
                    // A non-empty result shows the delete control and passes the rows to
                    // handlePageData.
                    handlePageData(true, items, false);
                }
                break;

            case MSG_GET_VIDEO_DATA_FAILURE:
                isLoadingData = false;
                mIsDeleteGone = true;
                noDataDeleteGone();
                // A failure hides the delete control and passes no rows to handlePageData.
                handlePageData(false, null, false);
                break;
            case MSG_UPDATE_DOWNLOADING_ITEM:
                DownloadingItem downloadItem = (DownloadingItem) msg.obj;
                if (ListUtil.isEmpty(getData())) {
                    return false;
                }
                // Row 0 is replaced only if it is still a summary row. Because the row just
                // removed is never null, this always notifies a change at 0.
                if (getData().get(0) instanceof DownloadingItem) {
                    Object obj = getData().remove(0);
                    getData().add(0, downloadItem);
                    if (obj != null) {
                        mAdapter.notifyItemChanged(0);
                    } else {
                        mAdapter.notifyItemInserted(0);
                    }
                }
                break;
            case MSG_SHOW_NO_NETWORK_MSG:
                ChildUtils.showTips(getString(R.string.child_pic_book_download_no_network));
                break;
            // 推荐数据加载完成
            case 22:
                afterGetRecommendList();
                break;
        }
        return false;
    }

    @Override
    protected void afterGetRecommendList() {
        // When offline, both the current rows and the recommendations are dropped, so only the
        // empty-state header remains.
        if (!DeviceUtil.isNetworkAvailable()) {
            if (getData() != null) {
                getData().clear();
                mAdapter.notifyDataSetChanged();
            }
            if (mRecommendList != null) {
                mRecommendList.clear();
            }
        }
        // Recommendations decide the header's form and whether a title row and the recommended
        // items follow it.
        boolean hasRecommend = !ListUtil.isEmpty(mRecommendList);
        List list;
        if (isAudio()) {
            list = createHeaderList(mContext.getString(R.string.user_center_no_audio_cache), hasRecommend);
        } else {
            list = createHeaderList(mContext.getString(R.string.user_center_no_show_cache), hasRecommend);
        }
        if (hasRecommend) {
            DownloadRecommendTitleDTO title = new DownloadRecommendTitleDTO();
            title.title = "猜你喜欢";
            list.add(title);
            list.addAll(mRecommendList);
        }
        // The built list is passed to handlePageData, and a full adapter refresh follows.
        handlePageData(true, list, false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Always reports that recommendation data is wanted.
     */
    @Override
    protected boolean needAddRecommendData() {
        return true;
    }
}
