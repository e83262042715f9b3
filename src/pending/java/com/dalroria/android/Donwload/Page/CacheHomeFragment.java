/*
 * Builds the top-level cache list. A worker thread reads the download manager's map of show id to
 * item lists, sorts each list, keeps its first item as the show's row and gathers every item into
 * one flat list, then passes the rows to a listener on the UI thread. initViews sorts those rows
 * again, binds them to the adapter and restores the scroll position. Reloads happen on every
 * resume after the first and on download broadcasts received while resumed. Because DownloadInfo's
 * compare mode is static, each mode change and the sort that uses it are done together under one
 * shared lock.
 */
package com.dalroria.android.Donwload.Page;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.eltevel.download.sdk.DownloadInfo;
import com.dalroria.android.Donwload.Adapter.CacheAdapter;
import com.dalroria.android.Donwload.OnDataDoneListener;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.DalroRiaApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Shows one row per show, the first item after sorting. flatDownloads keeps every item so
 * selection and deletion can cover whole shows.
 */
public class CacheHomeFragment extends CachePageBaseFragment {


    private static final String TAG = CacheHomeFragment.class.getSimpleName();
    /**
     * Static, so the lock is shared by every instance and thread of this class, and no other sort
     * here can switch the mode between setCompareMode and Collections.sort.
     */
    private static final Object SORT_LOCK = new Object();
    /**
     * Show id to item lists, assigned on the worker thread at each load. toggleSelect reads it to
     * select whole shows, and the base class reads it through getDownloadMap.
     */
    private Map<String, ArrayList<DownloadInfo>> seriesMap;
    private Map<String, ArrayList<DownloadInfo>> unfoldedMap;
    /**
     * Index restored after each load. It is updated by clicks on series rows and on items not in
     * state 2, while playing a state-2 item leaves it as it was.
     */
    private int scrollPosition = 0;
    /**
     * Replaced only inside runOnUiThread, so readers on the main thread see either the old list or
     * the complete new one.
     */
    private ArrayList<DownloadInfo> flatDownloads = new ArrayList<>();
    /**
     * The first onResume does not reload. Each later one clears the selection and reloads.
     */
    private boolean firstResume = true;
    /**
     * True from onResume until onPause, and onBroadcast checks it.
     */
    private boolean resumed;

    @Override
    public void initViews() {
        observeProgress();
        clearSelected();

        // Posted to the main thread because initViews is also reached from onBroadcast. A detached
        // fragment shows no loader.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoading();
                }
            });
        }

        loadDownloads(new OnDataDoneListener() {
            @Override
            public void onDataDone(ArrayList<DownloadInfo> downloadInfos) {
                // Mode 4 orders the top-level rows, while mode 3 ordered each show's episodes on
                // the worker thread. The mode is static, so it has to be set again here.
                synchronized (SORT_LOCK) {
                    DownloadInfo.setCompareMode(4);
                    try {
                        Collections.sort(downloadInfos);
                    } catch (Exception e) {
                        Logger.error("CacheHomeFragment", e);
                    }
                }
                updateList(downloadInfos);
                if (cacheAdapter == null) {
                    cacheAdapter = new CacheAdapter(getActivity(), cacheItemClickListener, false, null);
                }
                cacheAdapter.setItems(itemInfos);
                // The adapter is created once but set again on every load, which rebinds all rows.
                // The scroll then returns to the last clicked series or item.
                cacheRecyclerView.setAdapter(cacheAdapter);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideAllLoading();
                        }
                    });
                }
                // Runs after setAdapter, so the saved position applies to the freshly bound rows.
                cacheRecyclerView.scrollToPosition(scrollPosition);

            }
        });
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void loadData() {
        super.loadData();
        // Paired with unregisterReceiver2 in onDestroy.
        registerReceiver2();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (firstResume) {
            firstResume = false;
        } else {
            // The selection is cleared here and again at the start of initViews.
            clearSelected();
            initViews();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Any audio playback is stopped whenever the page leaves the foreground.
        AudioUtils.stopPlayback();
        resumed = false;
    }

    @Override
    protected void onBroadcast(Intent intent) {
        // Broadcasts that arrive while paused are ignored, since the next onResume reloads anyway.
        if (resumed) {
            initViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver2();
    }


    /**
     * Builds two lists off the main thread, one row per show and all items flattened, and delivers
     * them through listener on the UI thread.
     */
    public void loadDownloads(final OnDataDoneListener listener) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                final ArrayList<DownloadInfo> flat = new ArrayList<>();
                final ArrayList<DownloadInfo> list = new ArrayList<>();
                // Both fields come from the same manager getter. The per-show lists are sorted in
                // place, so the manager's own lists change order.
                seriesMap = DalroRiaApplication.getDownloadManager().getDownloadMap();
                unfoldedMap = DalroRiaApplication.getDownloadManager().getDownloadMap();
                if (seriesMap == null || unfoldedMap == null) {
                    // If either map is null, the listener is called with an empty list so the
                    // loading indicator is still hidden.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                flatDownloads = flat;
                                if (listener != null) {
                                    listener.onDataDone(list);
                                }
                            }
                        });
                    }
                    return;
                }
                // Shows whose list is null or empty are skipped and add neither a row nor flat
                // entries.
                for (Iterator seriesId = seriesMap.keySet().iterator(); seriesId.hasNext(); ) {
                    String id = (String) seriesId.next();
                    ArrayList<DownloadInfo> infoList = seriesMap.get(id);
                    if (infoList == null || infoList.isEmpty()) {
                        continue;
                    }
                    try {
                        synchronized (SORT_LOCK) {
                            // Mode 3 is set again for each show so the first element after sorting
                            // is the one picked as its row.
                            DownloadInfo.setCompareMode(3);
                            Collections.sort(infoList);
                        }
                    } catch (Exception e) {
                        Logger.error("CacheHomeFragment", e);
                    }
                    // The first item after sorting stands for the whole show. Its albumCreateTime
                    // becomes the smallest createTime in the list, e.g. createTimes 300, 100, 200
                    // give 100.
                    DownloadInfo flatItem = infoList.get(0);
                    // A null first element yields no row, but the show's other items still go into
                    // flat.
                    if (flatItem != null) {
                        flatItem.albumCreateTime = flatItem.createTime;
                        list.add(flatItem);
                    }
                    for (int i = 0; i < infoList.size(); i++) {
                        if (flatItem != null && infoList.get(i) != null && flatItem.albumCreateTime > infoList.get(i).createTime) {
                            flatItem.albumCreateTime = infoList.get(i).createTime;
                        }
                        // Every entry goes into flatDownloads, including null ones.
                        flat.add(infoList.get(i));
                    }
                }
                // If the fragment is detached by now, the results are dropped and flatDownloads
                // keeps its previous contents.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            flatDownloads = flat;
                            if (listener != null) {
                                listener.onDataDone(list);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    protected ArrayList<DownloadInfo> getDownloadList() {
        return flatDownloads;
    }

    @Override
    protected void toggleSelect(DownloadInfo info) {
        //折叠时同一个showId处理
        if (deleteList.contains(info)) {
            // Deselecting a show's row removes all of that show's items, e.g. three selected
            // episodes are all removed by one click. Items whose show is not in seriesMap are
            // removed alone.
            if (seriesMap.get(info.showid) != null) {
                ArrayList<DownloadInfo> list = seriesMap.get(info.showid);
                for (int j = 0; j < list.size(); j++) {
                    deleteList.remove(list.get(j));
                }
            } else {
                deleteList.remove(info);
            }
            unfoldedMap.remove(info.showid);
        } else {
            if (seriesMap.get(info.showid) != null) {
                ArrayList<DownloadInfo> list = seriesMap.get(info.showid);
                for (int j = 0; j < list.size(); j++) {
                    // The contains check keeps deleteList free of duplicates when some episodes of
                    // the show were already selected.
                    if (!deleteList.contains(list.get(j))) {
                        deleteList.add(list.get(j));
                    }
                }
                // The selected show's list is recorded so the base class can read it through
                // getSelectedMap.
                unfoldedMap.put(info.showid, list);
            } else {
                deleteList.add(info);
            }
        }
    }

    @Override
    protected IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalroria.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY");
        filter.addAction("com.dalroria.service.download.ACTION_DOWNLOAD_FINISH");
        filter.addAction("com.dalroria.service.download.ACTION_DOWNLOAD_STATE_CHANGE");
        filter.addAction("com.dalroria.serivce.download.ACTION_DOWNLOAD_NEEDREFRESH");
        filter.addAction("com.dalroria.service.download.ACTION_DOWNLOAD_SDCRAD");
        filter.addAction("com.dalroria.service.download.ACTION_SDCARD_PATH_CHANGED");
        return filter;
    }

    @Override
    public void onDownloadChanged(DownloadInfo info) {

    }

    @Override
    public void onItemClick(DownloadInfo info, int position) {
        // Series rows open the show's folder page rather than playing anything.
        if (info.isSeries()) {
            // A series opens at most once per 2000 ms. scrollPosition is recorded even when the
            // click is throttled.
            if (Util.isClickAllowed("onCacheItemClick", 2000L)) {
                openCacheFile(info,position);
            }
            scrollPosition = position;
            UTUtils.sendControlHit("page_xxykdownload", "downloadfileclick", "a2h19.8263554.download.fileclick");
        }
        else if (info.getState() == 2) {
            playVideo(info, position);
        } else {
            handleItemState(info);
            scrollPosition = position;
        }
    }

    @Override
    protected Map<String, ArrayList<DownloadInfo>> getSelectedMap() {
        // Null until the first load has assigned it.
        return unfoldedMap;
    }



    @Override
    protected Map<String, ArrayList<DownloadInfo>> getDownloadMap() {
        // Null until the first load has assigned it. While the manager returns a null map, it
        // stays null and every load yields an empty list.
        return seriesMap;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


}
