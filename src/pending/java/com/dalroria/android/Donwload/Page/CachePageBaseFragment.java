/*
 * Base screen for a grid of downloads with two modes: in browse mode a tap goes to the subclass's
 * onItemClick, and in edit mode taps change the selection while the title bar's buttons start,
 * pause, select all or delete. loadData must run first, because it binds the views, hooks up the
 * title bar listener and the progress observer, and sets up a four-column grid. Download change
 * callbacks are registered in onResume, removed in onPause and ignored while editing. Subclasses
 * supply the lists and selection maps, turn data into itemInfos through updateList, and refresh
 * through initViews. An empty folderId picks the whole-list variant of each action; otherwise
 * actions target that folder.
 */
package com.dalroria.android.Donwload.Page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.OnChangeListener;
import com.eltevel.download.sdk.Room;
import com.eltevel.download.sdk.SDCardManager;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.CustomUI.CachePageProgressBar;
import com.dalroria.android.CustomUI.CacheTitleEditLayout;
import com.dalroria.android.CustomUI.ChildTextView;
import com.dalroria.android.CustomUI.NormalDialog;
import com.dalroria.android.Donwload.Adapter.CacheAdapter;
import com.dalroria.android.Donwload.DeleteAbleItemList;
import com.dalroria.android.Donwload.NotificationUtil;
import com.dalroria.android.Donwload.OnCacheItemClickListener;
import com.dalroria.android.Donwload.OnProgressChangeListener;
import com.dalroria.android.Donwload.bean.DownloadEdInfoItem;
import com.dalroria.android.Donwload.bean.DownloadIngInfoItem;
import com.dalroria.android.Donwload.bean.DownloadMoreItem;
import com.dalroria.android.R;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.widget.AudioFloatingWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CachePageBaseFragment extends DalroRiaBaseFragment
{

    private static final String tag = CachePageBaseFragment.class.getSimpleName();

    @InjectView(R.id.cacheBackTxt)
    public ChildTextView cacheBackTxt;

    @InjectView(R.id.cacheTitleEditLayout)
    public CacheTitleEditLayout cacheTitleEditLayout;

    @InjectView(R.id.cacheTitleEdit)
    public ChildTextView cacheTitleEdit;

    @InjectView(R.id.cacheRecyclerView)
    public RecyclerView cacheRecyclerView;

    @InjectView(R.id.cacheProgressBar)
    public CachePageProgressBar cachePageProgressBar;

    @InjectView(R.id.cacheBlank)
    public ImageView cacheBlank;

    /**
     * Read only through isEditMode; clickEditBtn flips it and refreshHandler pushes it into the
     * adapter.
     */
    private boolean editMode = false;
    /**
     * These three lists are rebuilt together by updateList: downloadInfos keeps every non-null
     * entry, ingInfos keeps the entries whose state is not 2, and itemInfos gets one adapter row
     * per kept entry.
     */
    protected ArrayList<BaseItemInfo> itemInfos = new ArrayList<BaseItemInfo>();
    protected ArrayList<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
    protected ArrayList<DownloadInfo> ingInfos = new ArrayList<DownloadInfo>();
    /**
     * Not assigned in this class; every use checks it for null first.
     */
    CacheAdapter cacheAdapter;
    @InjectView(R.id.main_audiofloatingwindow)
    public AudioFloatingWindow mAudioFloatingWindow;

    @Override
    public int getLayoutId()
    {
        return R.layout.cache_home_fragment_layout;
    }

    /**
     * Null or empty means the page shows the whole download list. Otherwise the page is scoped to
     * this folder: start, pause and the analytics events use their folder variants, and the delete
     * count comes from deleteList instead of getSelectedMap.
     */
    protected String folderId = null;
    /**
     * Makes showEmptyState play its audio at most once per loadData, which resets it.
     */
    private boolean blankAudioPlayed = false;
    /**
     * Selection for deletion: read by onDelete and deleteSelected, filled by select-all, and
     * cleared by clickEditBtn.
     */
    protected DeleteAbleItemList deleteList = DeleteAbleItemList.getInstance();

    /**
     * A no-argument Handler is tied to the looper of the thread that builds the fragment.
     * clickEditBtn posts the message below with a 10 ms delay, so the adapter takes the new edit
     * mode after clickEditBtn has returned.
     */
    private Handler refreshHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 5889:
                    try
                    {

                        // Exceptions from the adapter are printed and dropped inside the handler.
                        if (cacheAdapter != null)
                        {
                            cacheAdapter.setEditMode(isEditMode());
                        }

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void loadData()
    {
        // Binding must come first, because every line below and most methods of this class
        // dereference the injected fields.
        ButterKnife.inject(this, rootView);
        cacheTitleEditLayout.setOnBtnListener(btnClickListener);
        observeProgress();

        // Four columns, vertical, not reversed.
        cacheRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        cacheRecyclerView.setHasFixedSize(true);
        // Each cell gets the spacing on all four sides, so a spacing of s per side leaves 2s
        // between neighbouring cells.
        cacheRecyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(5.0F)));
        cacheRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mAudioFloatingWindow.setNoteArrowR2L(false);
        // Paired with unbindAudioService in onDestroyView.
        mAudioFloatingWindow.bindAudioService();
        mAudioFloatingWindow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UTUtils.sendControlHit("page_xxykdownload", "audioclick", "a2h19.8260350.audio.click");
            }
        });
        blankAudioPlayed = false;
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        mAudioFloatingWindow.unbindAudioService();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // callback after the “onCreateView()” method completes its execution
    }

    /**
     * =============================================回调部分==============================================================
     */

    CacheTitleEditLayout.OnBtnClickListener btnClickListener = new CacheTitleEditLayout.OnBtnClickListener()
    {
        @Override
        public void onStart()
        {
            DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
            beginAllDownloads();
        }


        @Override
        public void onPause()
        {
            DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
            pauseAllDownloads();
        }

        // When nothing is selected, this shows a tip and returns false. Otherwise it opens the
        // confirm dialog and returns true before the user answers, because the deletion itself
        // runs from the dialog's callback.
        @Override
        public boolean onDelete()
        {
            DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
            UTUtils.sendControlHit("page_xxykdownload", "downloaddelete", "a2h19.8263554.download.delete");
            boolean pending = true;
            if (!TextUtils.isEmpty(folderId))
            {
                DalroRiaApi.trackEvent(getActivity(), "s1.download_sdownload.delete", null);
                Logger.debug(tag, "test-埋点－－－－－s1.download_sdownload.delete");
            } else
            {
                DalroRiaApi.trackEvent(getActivity(), "s1.download_download.delete", null);
                Logger.debug(tag, "test-埋点－－－－－s1.download_download.delete");
            }
            if (deleteList.toArray() == null || deleteList.toArray().length == 0)
            {
                pending = false;
                Utils.showToastRes(R.string.cache_upload_delete_tips);

            } else
            {
                confirmDelete();
            }

            return pending;
        }


        // Select-all adds each entry of getDownloadList that deleteList does not already hold, so
        // repeated presses add no duplicates. Inside a folder the delete button shows the
        // deleteList length. On the root page it shows the getSelectedMap size, and that map is
        // filled by copying every key of getDownloadMap, so the count is the number of map keys,
        // not of items.
        @Override
        public void onSelectChanged(boolean isSelect)
        {
            DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
            UTUtils.sendControlHit("page_xxykdownload", "downloadcheckall", "a2h19.8263554.download.checkall");

            if (!TextUtils.isEmpty(folderId))
            {
                DalroRiaApi.trackEvent(getActivity(), "s1.download_sdownload.checkall", null);
                Logger.debug(tag, "test-埋点－－－－－s1.download_sdownload.checkall");
            } else
            {
                DalroRiaApi.trackEvent(getActivity(), "s1.download_download.checkall", null);
                Logger.debug(tag, "test-埋点－－－－－s1.download_download.checkall");
            }
            int itemSize = getDownloadList().size();
            if (isSelect)
            {
                for (int i = 0; i < itemSize; i++)
                {
                    if (!deleteList.contains(getDownloadList().get(i)))
                    {
                        deleteList.add(getDownloadList().get(i));
                    }
                }

                if (!TextUtils.isEmpty(folderId))
                {
                    cacheTitleEditLayout.setDelBtnTex(deleteList.toArray().length);
                } else
                {
                    for (String keyid : getDownloadMap().keySet())
                    {

                        ArrayList<DownloadInfo> usList = getDownloadMap().get(keyid);
                        getSelectedMap().put(keyid, usList);
                    }

                    if (getDownloadMap() != null)
                    {
                        Logger.debug(tag, "----------------" + getSelectedMap().size());

                    }

                    cacheTitleEditLayout.setDelBtnTex(getSelectedMap().size());
                }
            } else
            {
                // Deselecting clears deleteList and the selected map only when the list has items;
                // with an empty list any earlier selection stays.
                if (itemSize > 0)
                {
                    deleteList.clear();
                    if (getSelectedMap() != null)
                    {
                        getSelectedMap().clear();
                    }
                }
            }
            if (cacheAdapter != null)
            {
                cacheAdapter.notifyDataSetChanged();
            }
        }
    };

    OnChangeListener downloadChangeListener = new OnChangeListener()
    {

        // Forwarded only outside edit mode, so the list does not change under the user's
        // selection. Events arriving during editing are dropped, not queued.
        @Override
        public void onDownloadAdded(DownloadInfo downloadInfo)
        {
            Logger.debug("dazhu", "onChnage info.progress  : " + String.valueOf(downloadInfo.getProgress()));
            if (!isEditMode())
            {
                CachePageBaseFragment.this.onDownloadChanged(downloadInfo);
            }
        }

        @Override
        public void onDownloadFinished(DownloadInfo downloadInfo)
        {
            Logger.debug("dazhu_cachingFolder", "onFinish : " + downloadInfo.showname);
        }
    };

    /**
     * Video ids counted by getSelectedCount. selectId fills it from updateList and
     * handleItemState, and deselectId or clearSelected empties it. It is separate from deleteList.
     */
    private ArrayList<String> selectedIds = new ArrayList<String>();

    OnCacheItemClickListener cacheItemClickListener = new OnCacheItemClickListener()
    {
        // In edit mode, the subclass's toggleSelect changes the selection, the delete button count
        // is refreshed by the same folder or map rule as onSelectChanged, and the select-all box
        // is resynced against getDownloadList. Outside edit mode the tap goes to onItemClick.
        @Override
        public void onCacheItemClick(View view, DownloadInfo info, int position)
        {
            if (isEditMode())
            {
                toggleSelect(info);
                if (deleteList != null && deleteList.toArray() != null)
                {
                    if (!TextUtils.isEmpty(folderId))
                    {
                        cacheTitleEditLayout.setDelBtnTex(deleteList.toArray().length);
                    } else if (getSelectedMap() != null)
                    {
                        cacheTitleEditLayout.setDelBtnTex(getSelectedMap().size());
                    }
                } else
                {
                    cacheTitleEditLayout.setDelBtnTex(0);
                }
                cacheTitleEditLayout.updateCheckAllState(deleteList, getDownloadList());
            } else
            {
                onItemClick(info, position);
            }
        }
    };

    public boolean isEditMode()
    {
        return editMode;
    }

    public void setEditMode(boolean editMode)
    {
        this.editMode = editMode;
    }

    /**
     * Called only from downloadChangeListener, and only outside edit mode.
     */
    public abstract void onDownloadChanged(DownloadInfo info);

    /**
     * Switches mobile-network downloading off through the download manager, then finishes the host
     * activity.
     */
    @OnClick(R.id.cacheTitleBack)
    public void goBack()
    {
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        UTUtils.sendControlHit("page_xxykdownload", "downloadreturnclick", "a2h19.8263554.download.returnclick");
        DalroRiaApplication.getDownloadManager().setMobileDownloadEnabled(false);
        getActivity().finish();
    }

    /**
     * Every toggle clears deleteList and resets the title buttons, so a selection never carries
     * over between edit sessions. Entering edit mode also clears getSelectedMap on the root page;
     * leaving does not, but the next entry will.
     */
    @OnClick(R.id.cacheTitleEdit)
    public void clickEditBtn()
    {
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        deleteList.clear();
        cacheTitleEditLayout.resetButtons();
        setEditMode(!editMode);
        if (isEditMode())
        {
            cacheTitleEdit.setText("取消");
            cacheTitleEditLayout.setType(CacheTitleEditLayout.Type.EDIT_TYPE);
            DalroRiaApplication.getDownloadManager().enterEditMode();
            refreshHandler.sendEmptyMessageDelayed(5889, 10);
            reportEditClick();
            if (TextUtils.isEmpty(folderId) && getSelectedMap() != null)
                getSelectedMap().clear();
        } else
        {
            cacheTitleEdit.setText("编辑");
            cacheTitleEditLayout.setType(CacheTitleEditLayout.Type.STATE_TYPE);
            DalroRiaApplication.getDownloadManager().exitEditMode();
            refreshHandler.sendEmptyMessageDelayed(5889, 10);
            reportCancelClick();
        }
    }

    private void reportCancelClick()
    {
        UTUtils.sendControlHit("page_xxykdownload", "downloadcancel", "a2h19.8263554.download.cancel");
        if (!TextUtils.isEmpty(folderId))
        {
            DalroRiaApi.trackEvent(getActivity(), "s1.download_sdownload.cancel", null);
            Logger.debug(tag, "test-埋点－－－－－s1.download_sdownload.cancel");
        } else
        {
            DalroRiaApi.trackEvent(getActivity(), "s1.download_download.cancel", null);
            Logger.debug(tag, "test-埋点－－－－－s1.download_download.cancel");
        }
    }

    private void reportEditClick()
    {
        UTUtils.sendControlHit("page_xxykdownload", "downloadedit", "a2h19.8263554.download.edit");
        if (!TextUtils.isEmpty(folderId))
        {
            DalroRiaApi.trackEvent(getActivity(), "s1.download_sdownload.editor", null);
            Logger.debug(tag, "test-埋点－－－－－s1.download_sdownload.editor");
        } else
        {
            DalroRiaApi.trackEvent(getActivity(), "s1.download_download.editor", null);
            Logger.debug(tag, "test-埋点－－－－－s1.download_download.editor");
        }
    }

    protected void beginAllDownloads()
    {

        // Network and storage are checked on the calling thread, where the toast and audio are
        // shown. Only the analytics and the start request move to a background thread.
        if (!com.dalroria.android.User.Utils.Util.isNetworkConnected())
        {
            Utils.showToastRes(R.string.none_network);
            AudioUtils.playResource(getActivity(), R.raw.audio_no_internet, null);
            return;
        } else if (!hasEnoughStorage())
        {
            Utils.showToastRes(R.string.download_after_clear);
            return;
        }

        Thread mThread = new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                UTUtils.sendControlHit("page_xxykdownload", "downloadbeginall", "a2h19.8263554.download.beginall");
                if (TextUtils.isEmpty(folderId))
                {
                    DalroRiaApi.trackEvent(getActivity(), "s1.download_download.beginall", null);
                    Logger.debug(tag, "test-埋点－－－－－s1.download_sdownload.beginall");
                    DalroRiaApplication.getDownloadManager().startAllTasks();
                } else
                {
                    DalroRiaApi.trackEvent(getActivity(), "s1.download_sdownload.beginall", null);
                    Logger.debug(tag, "test-埋点－－－－－s1.download_sdownload.beginall");
                    DalroRiaApplication.getDownloadManager().startFolderTasks(folderId);
                }
                initViews();
            }
        };
        mThread.start();
    }

    public void pauseAllDownloads()
    {
        // Pausing is refused when storage is low, the same as starting, but the network is not
        // checked.
        if (!hasEnoughStorage())
        {
            Utils.showToastRes(R.string.download_after_clear);
            return;
        }

        Thread mThread = new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                UTUtils.sendControlHit("page_xxykdownload", "downloadpause", "a2h19.8263554.download.pause");
                if (TextUtils.isEmpty(folderId))
                {
                    DalroRiaApi.trackEvent(getActivity(), "s1.download_download.pauseall", null);
                    Logger.debug(tag, "test-埋点－－－－－s1.download_download.pauseall");
                    DalroRiaApplication.getDownloadManager().pauseAllTasks();
                } else
                {
                    DalroRiaApi.trackEvent(getActivity(), "s1.download_sdownload.pauseall", null);
                    Logger.debug(tag, "test-埋点－－－－－s1.download_sdownload.pauseall");
                    DalroRiaApplication.getDownloadManager().pauseFolderTasks(folderId);
                }
                initViews();

            }
        };
        mThread.start();
    }

    @Override
    public void onRetry2()
    {

    }

    public void observeProgress()
    {
        // The bar update is posted with runOnUiThread because views may only be changed on the
        // main thread. Nothing is done when the fragment has no activity or the bar field is null.
        DalroRiaApplication.getDownloadManager().registerProgressListener(DalroRiaApplication.getDownloadManager().getDownloadPath(),
            new OnProgressChangeListener()
            {

                @Override
                public void onProgressChanged(final Room progress)
                {
                    if (getActivity() != null)
                    {
                        getActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (cachePageProgressBar != null)
                                    cachePageProgressBar.setProgressBar(progress);
                            }
                        });
                    }
                }
            });
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Change events are received only between onResume and onPause.
        DalroRiaApplication.getDownloadManager().addChangeListener(downloadChangeListener);


    }

    @Override
    public void onPause()
    {
        super.onPause();
        DalroRiaApplication.getDownloadManager().removeChangeListener(downloadChangeListener);
        AudioUtils.stopPlayback();
    }


    public abstract void onItemClick(DownloadInfo info, int position);


    /**
     * A null or empty title leaves the current text untouched.
     */
    protected void setBackTitle(String title)
    {
        if (!TextUtils.isEmpty(title))
            cacheBackTxt.setText(title);
    }

    /**
     * Both resume and cancel do nothing when hasEnoughStorage is false, apart from showing the
     * same toast.
     */
    public void resumeDownload(DownloadInfo info)
    {
        if (!hasEnoughStorage())
        {
            Utils.showToastRes(R.string.download_after_clear);
            return;
        }
        DalroRiaApplication.getDownloadManager().resumeTask(info.taskId);
    }

    public void cancelDownload(DownloadInfo info)
    {
        if (!hasEnoughStorage())
        {
            Utils.showToastRes(R.string.download_after_clear);
            return;
        }
        if (info != null)
        {
            try
            {
                // Failures from removeTask are printed and ignored.
                DalroRiaApplication.getDownloadManager().removeTask(info.taskId);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the two counts to the title bar's start and pause state; callers pass
     * ingInfos.size() and getSelectedCount(). It does nothing before the views are bound.
     */
    public void updateDeleteCount(int infoSize, int noPauseSize)

    {
        Logger.debug("CachePageBaseFragment", "infoSize : " + infoSize + "  noPauseSize : " + noPauseSize);
        if (cacheTitleEditLayout != null)
        {
            cacheTitleEditLayout.updateStartPauseState(infoSize, noPauseSize);
        }
    }

    /**
     * 移除选中的Item
     */
    public boolean deselectId(String id)
    {
        // Returns true only when the id was present and one copy was removed.
        return selectedIds.contains(id) && selectedIds.remove(id);
    }

    /**
     * 选中item
     */
    public boolean selectId(String id)
    {
        // Returns true only when the id was new and was added, so callers refresh the count only
        // on a real change. A duplicate id returns false and is not added again.
        return !selectedIds.contains(id) && selectedIds.add(id);
    }

    public void clearSelected()
    {
        if (selectedIds != null)
        {
            selectedIds.clear();
        }
    }

    /**
     * 获取选中的记录数
     */
    public int getSelectedCount()
    {
        return selectedIds == null ? 0 : selectedIds.size();
    }


    /**
     * 根据不同状态进行不同的操作
     */
    protected void handleItemState(final DownloadInfo info)
    {
        // State 3 resumes only with a network connection. On a non-Wi-Fi connection where the
        // download manager does not allow 3G, the resume and selection are handed to the cellular
        // warning dialog; if 3G is allowed, a toast is shown and the resume goes ahead. States 4,
        // 5, 6 and 7 resume and deselect; any other state does nothing.
        int state = info.getState();

        if (state == 3)
        {
            if (!com.dalroria.android.User.Utils.Util.isNetworkConnected())
            {
                AudioUtils.playResource(getActivity(), R.raw.audio_no_internet, null);
                Utils.showToastRes(R.string.none_network);
            } else
            {
                if (!com.dalroria.android.User.Utils.Util.isWifiConnected())
                {
                    if (!DalroRiaApplication.getDownloadManager().isAllowedOn3G())
                    {
                        showCellularWarning(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                resumeDownload(info);
                                if (selectId(info.videoid))
                                {
                                    updateDeleteCount(ingInfos.size(), getSelectedCount());
                                }
                            }
                        }, null);
                        // Return here so the resume below does not run before the user confirms;
                        // the dialog callback performs it instead.
                        return;
                    }
                    Utils.showToastRes(R.string.download_ues_3g_ver48);
                }
                // Here the id is selected before resuming, while the dialog path selects it after
                // resuming. In both paths the count update fires only when the id was not already
                // selected.
                if (selectId(info.videoid))
                    updateDeleteCount(ingInfos.size(), getSelectedCount());
                resumeDownload(info);
            }
        } else if (state == 7 || state == 4 || state == 6 || state == 5)
        {
            resumeDownload(info);
            if (deselectId(info.videoid))
            {
                updateDeleteCount(ingInfos.size(), getSelectedCount());
            }
        }
    }

    /**
     * Builds the extras passed to PlaybackActivity.goAndPlay and an analytics property map. The
     * title prefers subtitle over showname, and position is sent as a decimal string, so 3 becomes
     * "3".
     */
    public void playVideo(DownloadInfo info, int position)
    {
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("object_id", info.videoid);
        map.put("object_type", "1");
        map.put("object_title", !TextUtils.isEmpty(info.subtitle) ? info.subtitle : info.showname);
        map.put("object_num", position + "");
        Bundle bundle = new Bundle();
        bundle.putString("intent.extra.play.from", "CACHE");
        bundle.putString("intent.extra.video.id", info.videoid);
        bundle.putString("intent.extra.show.id", info.showid);
        bundle.putBoolean("intent.extra.ignore.current", true);
        // Any media_type other than exactly "audio" is played as video.
        if (info.media_type.equals("audio"))
        {
            bundle.putString("intent.extra.playtype", "MUSIC");
            map.put("videotype", "音频");
        } else
        {
            bundle.putString("intent.extra.playtype", "VIDEO");
            map.put("videotype", "视频");
        }
        bundle.putString("intent.extra.prev.spm", "a2h19.8263554");

        PlaybackActivity.goAndPlay(getActivity(), bundle);
        UTUtils.sendControlHitWithProperties("page_xxykdownload", "downloadvideoclick", "a2h19.8263554.download.videoclick", map);
    }


    /**
     * Opens CacheFileActivity for the item's show, passing its id and name as extras.
     */
    public void openCacheFile(DownloadInfo info, int position)
    {
        Intent intent = new Intent();
        intent.putExtra("cache.bundle.id", info.showid);
        intent.putExtra("cache.bundle.name", info.showname);
        intent.setClass(getActivity(), CacheFileActivity.class);

        DalroRiaApplication.launchActivity(getActivity(), intent);
    }


    /**
     * The download storage is mounted and its free space is unknown or above 50 MB.
     */
    private boolean hasEnoughStorage()
    {

        String path = DalroRiaApplication.getDownloadManager().getDownloadPath();
        SDCardManager sd = new SDCardManager(path);
        // A negative free-space value counts as enough. The threshold is 50 * 1024 * 1024 =
        // 52,428,800 bytes: 52,428,801 free passes, exactly 52,428,800 fails, and an unmounted
        // path fails whatever its free space.
        return (sd.isMounted() && (sd.getFreeSpace() < 0 || sd.getFreeSpace() > 50 * 1024
            * 1024));

    }

    /**
     * Two-button warning dialog. Confirm dismisses it, sets mobile downloads allowed in the
     * download manager, shows a toast and then runs onConfirm. Cancel only dismisses it and runs
     * onCancel. Either runnable may be null.
     */
    public void showCellularWarning(final Runnable onConfirm, final Runnable onCancel)
    {

        String mes = getActivity().getResources().getString(R.string.download_mes_sb);
        final NormalDialog dialog = new NormalDialog(getActivity(), new NormalDialog.DialogInfo(mes, NormalDialog.DialogType.TYPE_TWO_BUTTON));
        dialog.show();
        dialog.setButtonTexts(getActivity().getResources().getString(R.string.download_mes_sb_sure), getActivity()
            .getResources().getString(R.string.download_mes_sb_cancel));
        dialog.setButtonListeners(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                DalroRiaApplication.getDownloadManager().setMobileAllowed(true);
                Utils.showToastRes(R.string.download_ues_3g_ver48);
                if (onConfirm != null)
                {
                    onConfirm.run();
                }
            }
        }, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                if (onCancel != null)
                {
                    onCancel.run();
                }
            }
        });

    }

    /**
     * Deletion starts only from the dialog's confirm button; cancelling leaves the selection as it
     * is.
     */
    public void confirmDelete()
    {
        showConfirmDialog("确定", "取消", "是否确定删除所选中内容？不可找回哟",getActivity(), new Runnable()
        {
            @Override
            public void run()
            {
                deleteSelected();
            }
        }, null);
    }

    /**
     * The dialog is built on getActivity(). onConfirm or onCancel runs after the dialog is
     * dismissed, and either may be null.
     */
    public void showConfirmDialog(String sure, String cancel, String mes,Context context, final Runnable onConfirm, final Runnable onCancel)
    {

        final NormalDialog.DialogInfo dialogInfo = new NormalDialog.DialogInfo(mes,
                NormalDialog.DialogType.TYPE_TWO_BUTTON);
        final NormalDialog dialog = new NormalDialog(getActivity(), dialogInfo);
        dialog.show();
        dialog.setButtonTexts(sure, cancel);
        dialog.setButtonListeners(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                if (onConfirm != null)
                {
                    onConfirm.run();
                }
            }
        }, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                if (onCancel != null)
                {
                    onCancel.run();
                }
            }
        });
    }

    /**
     * getDownloadList is the flat list that select-all walks. getSelectedMap and getDownloadMap
     * are keyed collections used for the root-page delete count, and callers null-check
     * getSelectedMap.
     */
    protected abstract ArrayList<DownloadInfo> getDownloadList();

    protected abstract Map<String, ArrayList<DownloadInfo>> getSelectedMap();

    protected abstract Map<String, ArrayList<DownloadInfo>> getDownloadMap();


    /**
     * Called for taps in edit mode; the delete count and the select-all state are refreshed right
     * after this call.
     */
    protected abstract void toggleSelect(DownloadInfo info);


    /**
     * Nothing happens when deleteList is empty. Otherwise the loading view is shown on the calling
     * thread and removal runs on a new thread, and refreshAfterDelete hides the loading view again
     * on the main thread.
     */
    private void deleteSelected()
    {
        if (deleteList.toArray().length > 0)
        {
            showLoading();
            new Thread()
            {
                @Override
                public void run()
                {
                    // The UI refresh runs either way; the notification cancel and progress
                    // broadcast happen only when removeTasks reports success.
                    if (deleteItems(deleteList))
                    {
                        refreshAfterDelete();
                        NotificationUtil.cancelNotification();
                        // Once registerReceiver2 has run, this fragment's own receiver also gets
                        // this action and routes it to onBroadcast.
                        DalroRiaApplication.mApp.sendBroadcast(new Intent("ACTION_REFRESH_PROGRESS"));

                        initViews();
                    } else
                    {
                        refreshAfterDelete();
                    }
                }
            }.start();
        }
    }

    /**
     * Posted to the main thread because it touches views; it is skipped when the fragment is
     * detached. It hides the loading view and toggles edit mode through clickEditBtn, which also
     * clears deleteList.
     */
    public void refreshAfterDelete()
    {
        if (getActivity() != null)
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    hideAllLoading();
                    clickEditBtn();
                }
            });
        }
    }

    /**
     * Example: entries with states 2, 3 and 1 plus a null give three entries each in downloadInfos
     * and itemInfos, two in ingInfos, and add only the state-1 video id to selectedIds.
     * selectedIds is not cleared first, so ids from earlier calls stay counted, and selectId keeps
     * them unique.
     */
    protected void updateList(ArrayList<DownloadInfo> salist)
    {
        itemInfos.clear();
        ingInfos.clear();
        downloadInfos.clear();
        int size = salist == null ? 0 : salist.size();
        // The empty state follows the raw size, so a list holding only nulls is treated as
        // non-empty.
        showEmptyState(size == 0);
        for (int i = 0; i < size; i++)
        {
            DownloadInfo info = salist.get(i);
            if (info == null)
            {
                continue;
            }
            downloadInfos.add(info);
            BaseItemInfo itemInfo = null;
            if (info.getState() == 2)
            {
                itemInfo = new DownloadEdInfoItem();
            } else
            {
                ingInfos.add(info);
                if (info.getState() != 3)
                {
                    selectId(info.videoid);
                }
                itemInfo = new DownloadIngInfoItem();
            }
            itemInfo.setData(salist.get(i));
            itemInfos.add(itemInfo);
        }
        updateDeleteCount(ingInfos.size(), getSelectedCount());
    }


    /**
     * Adds the same spacing to every side of each item, whatever its position in the grid.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration
    {
        private int spacing;


        public SpaceItemDecoration(int spacing)
        {
            this.spacing = spacing;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state)
        {
            outRect.top = spacing;
            outRect.bottom = spacing;
            outRect.right = spacing;
            outRect.left = spacing;

        }
    }

    /**
     * registerReceiver2 adds two actions to the returned filter in place.
     */
    protected abstract IntentFilter getIntentFilter();

    private boolean storageChecked = false;


    /**
     * Registration is skipped when the fragment is detached.
     */
    protected void registerReceiver2()
    {
        IntentFilter intentFilter = getIntentFilter();
        intentFilter.addAction("ACTION_REFRESH_PROGRESS");
        intentFilter.addAction("readed_action");
        if (getActivity() != null)
            getActivity().registerReceiver(receiver, intentFilter);
    }

    protected void unregisterReceiver2()
    {
        // receiver is nulled after unregistering, so a second call does nothing.
        if (receiver != null)
        {
            if (getActivity() != null)
                getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private boolean pending = false;
    /**
     * "readed_action" updates one item's play time from the videoId and position extras, with
     * position defaulting to 0; every other action goes to onBroadcast.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Logger.debug("CachePageBaseFragment", "onReceive intent.action : " + intent.getAction());
            if (intent.getAction().equals("readed_action"))
            {
                updatePlayTime(intent.getStringExtra("videoId"), intent.getIntExtra("position", 0));
            } else
            {
                onBroadcast(intent);
            }

        }
    };

    /**
     * Sets playTime on the first downloadInfos entry with that video id, then on the first
     * finished row in itemInfos whose data matches, skipping in-progress and DownloadMoreItem
     * rows. It then passes the list entry to updateTask and redraws. videoId must not be null,
     * since equals is called on it.
     */
    public void updatePlayTime(String videoId, int playtime)
    {
        DownloadInfo update = null;
        int size = downloadInfos.size();
        for (int i = 0; i < size; i++)
        {
            update = downloadInfos.get(i);
            if (videoId.equals(update.videoid))
            {
                update.playTime = playtime;
                downloadInfos.set(i, update);
                break;
            }
        }
        int max = itemInfos.size();
        for (int i = 0; i < max; i++)
        {
            if (itemInfos.get(i) instanceof DownloadIngInfoItem || itemInfos.get(i) instanceof DownloadMoreItem)
            {
                continue;
            }
            DownloadEdInfoItem info = (DownloadEdInfoItem) itemInfos.get(i);
            if (videoId.equals(((DownloadInfo) info.getData()).videoid))
            {
                ((DownloadInfo) info.getData()).playTime = playtime;
                itemInfos.set(i, info);
                break;
            }
        }
        if (update != null)
        {
            try
            {
                // Errors from updateTask are printed and ignored.
                DalroRiaApplication.getDownloadManager().updateTask(update);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (cacheAdapter != null)
        {
            cacheAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the selection into a plain list. The return value is whatever removeTasks reports,
     * and deleteSelected reloads the page only on true.
     */
    public boolean deleteItems(DeleteAbleItemList downloadList)
    {

        int len = downloadList.toArray().length;
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        for (int i = 0; i < len; i++)
        {
            DownloadInfo info = downloadList.toArray()[i];
            list.add(info);
        }
        return DalroRiaApplication.getDownloadManager().removeTasks(list);
    }


    /**
     * When empty, shows the blank image and hides the edit bar and edit button; when not empty,
     * does the reverse. The first call after loadData plays one clip: the blank clip when empty,
     * or the cache clip when not empty and the runtime class is exactly CacheHomeFragment. The
     * flag is set even when nothing played, for example for another subclass or a finishing
     * activity, so later calls stay silent.
     */
    public void showEmptyState(boolean isEmpty)
    {
        if (isEmpty)
        {
            cacheBlank.setVisibility(View.VISIBLE);
            cacheTitleEditLayout.setVisibility(View.GONE);
            cacheTitleEdit.setVisibility(View.GONE);
            try
            {
                if (!blankAudioPlayed)
                {
                    if (!getActivity().isFinishing())
                    {
                        AudioUtils.playResource(getActivity(), R.raw.audio_blank);
                    }
                    blankAudioPlayed = true;
                }
            } catch (Exception e)
            {

            }
        } else
        {
            cacheBlank.setVisibility(View.GONE);
            cacheTitleEditLayout.setVisibility(View.VISIBLE);
            cacheTitleEdit.setVisibility(View.VISIBLE);
            try
            {
                if (!blankAudioPlayed)
                {
                    if (!getActivity().isFinishing() && getClass().getName().equals(CacheHomeFragment.class.getName()))
                    {
                        AudioUtils.playResource(getActivity(), R.raw.audio_cache);
                    }
                    blankAudioPlayed = true;
                }
            } catch (Exception e)
            {

            }
        }

    }

    /**
     * Empty here and meant to be overridden. It is called from the background threads in
     * beginAllDownloads, pauseAllDownloads and deleteSelected, and from onBroadcast.
     */
    @Override
    public void initViews()
    {

    }

    /**
     * Default handling for every broadcast action other than "readed_action".
     */
    protected void onBroadcast(Intent intent)
    {
        initViews();
    }

}
