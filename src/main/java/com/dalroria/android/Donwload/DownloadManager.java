/*
 * Extends DownloadServiceDelegate with app-side queries and two pieces of persisted UI state. The
 * query methods start from getDownloadList or getDownloadInfo, filter by numeric state and showid,
 * and sort episodes using DownloadInfo's compare mode 1. Album opened flags live in an in-memory
 * map. loadAlbumOpened fills it from the default SharedPreferences, and setAlbumOpened writes it
 * back, so loadAlbumOpened must run first for getAlbumState to see stored values. queryStorage
 * reads storage sizes on a new thread and calls the listener from that thread.
 */
package com.dalroria.android.Donwload;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.DownloadServiceDelegate;
import com.eltevel.download.sdk.Room;
import com.eltevel.download.sdk.SDCardManager;
import com.eltevel.download.sdk.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager extends DownloadServiceDelegate {
    public DownloadManager(Context context) {
        super(context);
    }

    /**
     * Stored through SharedPreferenceManager, which is separate from the default preferences used
     * for album state.
     */
    public void setShowRedIcon(boolean show) {
        SharedPreferenceManager.getInstance().saveBoolean("show_red_icon", show);
    }

    public boolean isShowRedIcon() {
        boolean b = SharedPreferenceManager.getInstance().getBoolean("show_red_icon", false);
        return b;
    }


    /**
     * Keys are album ids. A missing key means no state was ever stored, which getAlbumState
     * reports as 2.
     */
    private HashMap<String, Boolean> albumOpenedMap = new HashMap<String, Boolean>();

    /**
     * 加载所有专辑打开状态
     */
    public void loadAlbumOpened() {
        albumOpenedMap.clear();
        // The stored format is id:bool pairs joined by ';'. For example, "a1:true;b2:false;"
        // yields a1→true and b2→false, and split drops the empty piece after the trailing ';'.
        // Pieces without exactly one ':' are skipped, so ids must not contain ':' or ';'.
        String stringValue = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("album_opened_key", "");
        try {
            String[] splits = stringValue.split(";");
            for (int i = 0; i < splits.length; i++) {
                String[] keyValues = splits[i].split(":");
                if (keyValues.length == 2) {
                    albumOpenedMap.put(keyValues[0], Boolean.parseBoolean(keyValues[1]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 1: opened, 2: no stored state, 3: stored as not opened
    public int getAlbumState(String album_id) {
        // Boolean.parseBoolean turns anything other than "true" (ignoring case) into false, so
        // such entries report 3.
        Boolean isOpend = albumOpenedMap.get(album_id);

        if (isOpend != null && isOpend) {
            return 1;
        }

        if (isOpend == null) {
            return 2;
        }

        return 3;
    }

    public void setAlbumOpened(String album_id, boolean isOpend) {
        albumOpenedMap.put(album_id, isOpend);
        // Each call rewrites the whole map into preferences and uses commit, which writes
        // synchronously.
        saveAlbumOpened();
    }

    private void saveAlbumOpened() {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, Boolean> entry : albumOpenedMap.entrySet()) {
            b.append(entry.getKey()).append(":").append(entry.getValue()).append(";");
        }

        PreferenceManager
                .getDefaultSharedPreferences(getContext()).edit()
                .putString("album_opened_key", b.toString()).commit();
    }

    /**
     * 查询存档状态
     */
    public void queryStorage(final String showId, final OnProgressChangeListener listener) {
        // The listener runs on this worker thread, so UI work in onProgressChange must be posted
        // back to the main thread. Room serves only as a carrier here. videoId holds the second
        // card size when there is one, coverUrl the formatted total, roomId the raw total,
        // description the free size, title the used size, and progress the used percent. When the
        // storage does not exist, progress is -1 and the other fields stay unset.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Room room = new Room();
                    SDCardManager sdCardManager = new SDCardManager(showId);
                    if (sdCardManager.exist()) {
                        try {
                            // A failure while reading the second card is swallowed so that the
                            // main sizes are still reported.
                            if (Util.getSecondSdcardPath() != null) {
                                room.videoId = Util.formatSizeText(sdCardManager.getSecondSdcardSize());
                            }
                        } catch (Exception e) {
                        }
                        room.status = sdCardManager.getStatus();
                        room.coverUrl = Util.formatSizeText(sdCardManager.getTotalSize());
                        room.roomId = sdCardManager.getTotalSize();
                        room.description = Util.formatSizeText(sdCardManager.getFreeSize());
                        room.title = Util.formatSizeText(sdCardManager.getUsedSize());
                        room.progress = sdCardManager.getUsedPercent();

                        if (listener != null)
                            listener.onProgressChange(room);
                    } else {
                        room.progress = -1;
                        if (listener != null)
                            listener.onProgressChange(room);
                    }
                } catch (Exception e) {
                    // An exception anywhere else means the listener is never called.
                    e.printStackTrace();
                }
            }

        };
        thread.start();
    }

    /**
     * 有任务(下载完成，未下载，未完成)
     */
    public boolean hasTask(String taskId) {
        return getDownloadInfo(taskId) != null;
    }

    public boolean isFinished2(String taskId) {
        DownloadInfo downloadInfo = getDownloadInfo(taskId);
        return downloadInfo != null && downloadInfo.getState() == 2;
    }

    /**
     * The list keeps its order. Thanks to the break, an item that matches several given states is
     * added only once. With no states passed, the result is empty.
     */
    public List<DownloadInfo> getInfosByState(int... states) {
        List<DownloadInfo> downloadList = getDownloadList();
        List<DownloadInfo> downloads = new ArrayList<>();
        for (DownloadInfo download : downloadList) {
            int state = download.getState();
            for (int s : states) {
                if (state == s) {
                    downloads.add(download);
                    break;
                }
            }
        }
        return downloads;
    }

    public List<DownloadInfo> getInfosByShow(String showId, int... states) {
        List<DownloadInfo> infos = getInfosByState(states);
        List<DownloadInfo> results = new ArrayList<>();
        // A null or empty showId returns an empty list rather than every item.
        if (!TextUtils.isEmpty(showId)) {
            for (DownloadInfo info : infos) {
                if (showId.equals(info.showid)) {
                    results.add(info);
                }
            }
        }
        return results;
    }

    // 根据seq查找对应的分集
    public DownloadInfo findEpisode(String id, int seq) {
        if (!TextUtils.isEmpty(id)) {
            // Only state-2 entries are searched, and the first match on show_videoseq wins.
            for (DownloadInfo info : getInfosByShow(id, 2)) {
                if (seq == info.show_videoseq) {
                    return info;
                }
            }
        }
        return null;
    }

    // 查找某一集的下一集
    public DownloadInfo getNextVideo(String videoId) {
        DownloadInfo info = getDownloadInfo(videoId);
        // Returns the entry that follows videoId among the show's state-2 episodes, sorted with
        // compare mode 1. It returns null when videoId is last, when it is not itself in state 2,
        // or when it is not a series. If the sort throws, the error is logged and the list is
        // walked in its unsorted order.
        if (info != null && info.isSeries() && !TextUtils.isEmpty(info.showid)) {
            List<DownloadInfo> infos = getInfosByShow(info.showid, 2);
            DownloadInfo.setCompareMode(1);
            try {
                Collections.sort(infos);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
            boolean needNext = false;
            for (DownloadInfo i : infos) {
                if (needNext) {
                    return i;
                }
                if (i.videoid.equals(videoId)) {
                    needNext = true;
                }
            }
        }
        return null;
    }


    /**
     * 获取已经缓存的分集
     */
    public ArrayList<DownloadInfo> getCachedSeries(String showId) {
        ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
        list.addAll(getInfosByShow(showId, 2));
        // The sort is skipped when there are no cached episodes. The returned list is a fresh
        // ArrayList that the caller may change.
        if (list.size() != 0) {
            DownloadInfo.setCompareMode(1);
            try {
                Collections.sort(list);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
        return list;
    }
}
