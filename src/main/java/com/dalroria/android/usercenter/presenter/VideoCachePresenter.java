/*
 * Loads and clears the cached-video list for the user-center view. setRefreshing runs loadItems on
 * AsyncTask's thread pool and posts the result to the Handler as message 1. loadItems puts the
 * view's downloading item first, then groups downloaded entries by show id into
 * VideoDownloadedItem rows. Those rows are also kept in videoItems, which clearBlacklist later
 * passes to the delete call, so a load must come before a clear for downloaded videos to be
 * removed.
 */
package com.dalroria.android.usercenter.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.module.common.usercenter.contract.BasePresenter2;
import com.yc.module.common.usercenter.contract.IChildUserCenterBaseView;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.util.ChildUtils;
import com.youku.kubus.Event;
import com.dalroria.android.R;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.IDownload;
import com.dalroria.android.usercenter.cache.CacheHelper;
import com.dalroria.android.usercenter.dto.DownloadingItem;
import com.dalroria.android.usercenter.dto.VideoDownloadedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCachePresenter extends BasePresenter2<IChildUserCenterBaseView> {

    private Handler mHandler;
    private Context mContext;
    /**
     * Written by loadItems on a pool thread and read by clearBlacklist to choose which downloaded
     * videos to delete.
     */
    private List<VideoDownloadedItem> videoItems;

    public VideoCachePresenter(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
    }

    //data是视频或视频下载任务的类型
    @Override
    public void clearBlacklist(int filter_flag, List data) {
        if (ListUtil.isEmpty(data)) {
            return;
        }

        // A leading DownloadingItem triggers removal of all downloading videos and an event
        // announcing it; the downloaded-video deletion below runs either way.
        if (data.get(0) instanceof DownloadingItem) {
            CacheHelper.deleteAllDownloadingVideos();
            EventBusManager.getInstance().getEventBus().post(new Event("kubus://child/video/all_download_tasks_removed"));
        }
        CacheHelper.deleteDownloadedVideos(videoItems);

        // 103 为音频缓存
        if (filter_flag == 103) {
            view.afterClear(mContext.getString(R.string.user_center_no_audio_cache));
            ChildUtils.showTips(mContext.getString(R.string.user_center_clear_audio_success));
        } else {
            view.afterClear(mContext.getString(R.string.user_center_no_show_cache));
            ChildUtils.showTips(mContext.getString(R.string.user_center_clear_show_success));
        }
    }

    @Override
    public void setRefreshing(final boolean is_scan_cache_background) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute( new Runnable() {
            @Override
            public void run() {
                // makeDownloadingItem is called with false here, and the refresh flag reaches
                // loadItems as is_5_yuan, which selects audio or non-audio entries.
                final List list = loadItems(false, is_scan_cache_background);
                mHandler.obtainMessage(1, list).sendToTarget();
            }
        });
    }

    //如获取视频类型的剔除处理
    private List loadItems(boolean is_scan_cache_background, boolean is_5_yuan) {
        List list = new ArrayList();

        try {
            DownloadingItem data = (DownloadingItem) view.makeDownloadingItem(is_scan_cache_background);
            if (data != null) {
                list.add(0, data);
            }
            Map<String, DownloadInfo> downloadedData = null;

            // Without an IDownload service, downloadedData stays null and only the downloading
            // item can be returned.
            if (ServiceManager.getService(IDownload.class) != null ){
                downloadedData = ServiceManager.getService(IDownload.class).getDownloadedData();
            }

            List<DownloadInfo> downloadedInfoList = new ArrayList<DownloadInfo>();

            if (downloadedData != null && downloadedData.size() > 0) {
                for (Map.Entry<String, DownloadInfo> entry : downloadedData.entrySet()) {
                    // Keeps entries whose isAudio equals is_5_yuan, so one call yields only audio
                    // downloads or only non-audio downloads.
                    if (is_5_yuan == entry.getValue().isAudio) {
                        downloadedInfoList.add(entry.getValue());
                    }
                }
            }

            if (ListUtil.isEmpty(downloadedInfoList)) {
                return list;
            }

            Map<String, List<DownloadInfo>> showMap = new HashMap<>();
            if (!ListUtil.isEmpty(downloadedInfoList)) {
                for (int index = 0; index < downloadedInfoList.size(); index++) {

                    // Blacklisted shows, checked under the show type, are dropped before grouping.
                    if (BlackListManager.getInstance().isInBlack(downloadedInfoList.get(index).showid, "show")) {
                        continue;
                    }

                    // Groups by showid: entries a1 and a2 of show s1 plus b1 of show s2 give s1
                    // mapped to [a1, a2] and s2 mapped to [b1].
                    if (showMap.containsKey(downloadedInfoList.get(index).showid)) {
                        List<DownloadInfo> showList = showMap.get(downloadedInfoList.get(index).showid);
                        showList.add(downloadedInfoList.get(index));
                        showMap.put(downloadedInfoList.get(index).showid, showList);
                    } else {
                        List<DownloadInfo> showList = new ArrayList<>();
                        showList.add(downloadedInfoList.get(index));
                        showMap.put(downloadedInfoList.get(index).showid, showList);
                    }
                }
            }
            videoItems = new ArrayList<>();
            if (showMap.size() > 0) {
                // HashMap iteration order decides row order, so the order of shows is not fixed.
                // The cast holds because every group list was created as an ArrayList above.
                for (Map.Entry<String, List<DownloadInfo>> entry : showMap.entrySet()) {
                    VideoDownloadedItem item = new VideoDownloadedItem();
                    item.mVideoList = (ArrayList<DownloadInfo>) entry.getValue();
                    videoItems.add(item);
                }
            }
            if (!ListUtil.isEmpty(videoItems)) {
                list.addAll(videoItems);
            }
        } catch (Exception e) {
            Logger2.error("ChildUserCenterVideoCachedPresenter", "getDownloadedShow fail : " + e.getMessage());
        }
        return list;
    }
}
