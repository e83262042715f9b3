/*
 * Lists the downloads of one folder, whose id and name arrive as arguments, and ends the list with
 * a "more" entry that opens a VideoCacheFragment overlay. Data are read and sorted on a background
 * thread and handed back on the UI thread. There the adapter is created once and then refreshed in
 * place. Download broadcasts reload the list, and a finish broadcast reloads only when its id
 * matches this folder. moreShowing and moreFragment track the overlay: showMorePage sets them, and
 * reportCancelClick or the overlay's exit task clears them.
 */
package com.dalroria.android.Donwload.Page;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.eltevel.download.sdk.DownloadInfo;
import com.dalroria.android.Donwload.Adapter.CacheAdapter;
import com.dalroria.android.Donwload.OnDataDoneListener;
import com.dalroria.android.Donwload.bean.DownloadMoreItem;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.widget.PlaybackFragmentManager;
import com.dalroria.android.playback.widget.VideoCacheFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class CacheFileFragment extends CachePageBaseFragment {
    @InjectView(R.id.cacheMoreRel)
    public RelativeLayout cacheMoreRel;

    View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Passes this folder's id and title to the overlay, then sends a control hit through
            // UTUtils.
            Bundle bundle = new Bundle();
            bundle.putString("bundle.extra.id", folderId);
            bundle.putString("bundle.extra.title", title);
            showMorePage(PlaybackFragmentManager.PageState.CACHE, bundle);
            UTUtils.sendControlHit("page_xxykdownload", "downloadnewdownload", "a2h19.8263554.download.newdownload");
        }
    };
    /**
     * Set in loadData() from "cache.bundle.name", so it is null if the "more" entry is clicked
     * before that runs.
     */
    private String title;


    @Override
    protected ArrayList<DownloadInfo> getDownloadList() {
        return downloadInfos;
    }

    @Override
    protected void toggleSelect(DownloadInfo info) {
        // Toggles membership: the first call for an info adds it to deleteList and the second
        // removes it.
        if (deleteList.contains(info)) {
            deleteList.remove(info);
        } else {
            deleteList.add(info);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Registers the receiver that onDestroy unregisters.
        registerReceiver2();
        title = getArguments().getString("cache.bundle.name");
        setBackTitle(title);
    }

    @Override
    public void initViews() {
        observeProgress();
        clearSelected();


        // Kept in the field so the listeners, onBroadcast and onPause all use the same folder id.
        folderId = getArguments().getString("cache.bundle.id");
        loadData(folderId, new OnDataDoneListener() {
            @Override
            public void onDataDone(ArrayList<DownloadInfo> downloadInfos) {
                updateList(downloadInfos);
                // Appended to itemInfos after updateList runs and carries the folder id, so it
                // follows the downloads.
                DownloadMoreItem moreItem = new DownloadMoreItem();
                moreItem.setData(folderId);
                itemInfos.add(moreItem);
                // A new adapter is built if none exists or the RecyclerView has none; otherwise
                // the existing adapter gets a fresh copy of itemInfos and a full redraw, because
                // setItems sends no notification.
                if (cacheAdapter == null || cacheRecyclerView.getAdapter() == null) {
                    cacheAdapter = new CacheAdapter(getActivity(), cacheItemClickListener, true, downloadClickListener, folderId);
                    cacheAdapter.setItems(itemInfos);
                    cacheRecyclerView.setAdapter(cacheAdapter);
                } else {
                    cacheAdapter.setItems(itemInfos);
                    cacheAdapter.notifyDataSetChanged();
                }


            }
        });

    }

    @Override
    public void initListeners() {
    }

    public void loadData(final String showId, final OnDataDoneListener listener) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Runs on a plain thread. The list is null when the download map has no entry for
                // this id, and null is still passed to the listener.
                final ArrayList<DownloadInfo> list = (ArrayList<DownloadInfo>) DalroRiaApplication.getDownloadManager().getDownloadMap().get(showId);
                if (list != null && list.size() != 0) {
                    // Sets a static compare mode on DownloadInfo before sorting the shared list in
                    // place. If the sort throws, the error is logged and the list is delivered
                    // unsorted.
                    DownloadInfo.setCompareMode(1);
                    try {
                        Collections.sort(list);
                    } catch (Exception e) {
                        Logger.error("CacheFileFragment", e);
                    }
                }
                // If the fragment is no longer attached when loading ends, the result is dropped
                // and the listener is never called.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver2 in loadData.
        unregisterReceiver2();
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
    protected void onBroadcast(Intent intent) {
        // A finish broadcast reloads only when its "video.cached.finish.success" extra equals this
        // folder's id; every other action in getIntentFilter reloads the list unconditionally.
        if (intent.getAction().equals("com.dalroria.service.download.ACTION_DOWNLOAD_FINISH")) {
            String videoId = intent.getStringExtra("video.cached.finish.success");
            if (folderId.equals(videoId)) {
                initViews();
            }
        } else {
            initViews();
        }
    }

    public void showMorePage(PlaybackFragmentManager.PageState pageState, Bundle bundle) {
        // The container is made visible before the fragment is added; it is also the click target
        // that closes the overlay.
        cacheMoreRel.setVisibility(View.VISIBLE);
        // Uses the activity's framework fragment manager, not the support manager the hosting
        // activity uses to show this fragment.
        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
        // Only the CACHE state builds a fragment, and hideMoreRunnable is set as its before-exit
        // task so the overlay's own exit resets this state.
        if (pageState == PlaybackFragmentManager.PageState.CACHE) {
            moreFragment = new VideoCacheFragment();
            ((VideoCacheFragment) moreFragment).setBeforeExitTask(hideMoreRunnable);
            transaction.setCustomAnimations(R.anim.playback_slide_in_right_528, R.anim.playback_slide_out_right_528);
            moreFragment.setArguments(bundle);
        }
        moreShowing = true;
        transaction.add(R.id.cacheMoreRel, moreFragment)
                .commit();
    }


    Fragment moreFragment = null;
    public boolean moreShowing = false;

    @OnClick(R.id.cacheMoreRel)
    public void reportCancelClick() {
        // Only moreShowing is cleared here; moreFragment and the container are cleared later by
        // hideMoreRunnable when the overlay runs its exit task.
        moreShowing = false;
        if (moreFragment != null) {
            ((VideoCacheFragment) moreFragment).exit();
        }
    }

    private Runnable hideMoreRunnable = new Runnable() {
        @Override
        public void run() {
            moreShowing = false;
            // moreShowing drops at once, but the fragment reference is kept and the container
            // stays visible for 350 ms before both are cleared.
            cacheMoreRel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moreFragment = null;
                    cacheMoreRel.setVisibility(View.GONE);
                }
            }, 350);
        }
    };

    @Override
    public void onItemClick(DownloadInfo info, int position) {
        // Items in state 2 are played, and every other state goes to handleItemState.
        if (info.getState() == 2) {
            playVideo(info, position);
        } else {
            handleItemState(info);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // releaseShow runs unless some item has state 2 with a play time of 0. For example, an
        // item with state 2 and play time 0 blocks it, while state 1 with play time 0 does not.
        // With an empty folderId the loop is skipped and releaseShow runs.
        boolean vipErrorPause = true;
        if(!TextUtils.isEmpty(folderId)){
            for(int i=0;i< downloadInfos.size();i++){
                if(downloadInfos.get(i).getPlayTime()==0 && downloadInfos.get(i).getState() ==2){
                    vipErrorPause = false;
                }
            }
        }
        if(vipErrorPause){
            DalroRiaApplication.getDownloadManager().releaseShow(folderId, true);
        }
    }

    @Override
    protected Map<String, ArrayList<DownloadInfo>> getSelectedMap() {
        // Both map getters return null here, and this fragment works from downloadInfos instead.
        return null;
    }

    @Override
    protected Map<String, ArrayList<DownloadInfo>> getDownloadMap() {
        return null;
    }
}
