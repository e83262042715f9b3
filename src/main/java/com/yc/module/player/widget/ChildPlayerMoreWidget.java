/*
 * Shows a transparent floating panel over the player with a column of setting rows and a
 * two-column grid of recommended shows. initContent builds it once: it inflates the layout, builds
 * the rows from the current player state and wires the grid. loadData then re-requests
 * recommendations and rebuilds the rows, so download and loop state match whatever the player
 * holds now. A row click dispatches on the row's integer type to open a download list, open
 * lock-protected dialogs, toggle single-episode looping in the player's request flags, or route to
 * a feedback page. show and hide keep isShow in step with the base layer and keep this object
 * registered on the player's and the global event bus only while shown.
 */
package com.yc.module.player.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.PlayerApiService;
import com.yc.module.player.R;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.data.MoreSettingItem;
import com.yc.module.player.data.VideoItemDTO;
import com.yc.module.player.dto.VideoListDTO;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.interfaces.IChildPlayerPresenter;
import com.yc.module.player.interfaces.IPlayerWidget;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.IDtoClick;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.RouteItemClickAdapter;
import com.yc.sdk.base.adapter.SingleTypeMapper;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUTUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildGridLayoutManager;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.FloatingLayer;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChildPlayerMoreWidget extends FloatingLayer {

    private ChildRecyclerView recommendList;
    /**
     * Set in initRecommendList and filled by the recommendation request callback, so loadData
     * relies on initContent having run first.
     */
    private CommonAdapter adapter;
    private LinearLayout settingList;
    /**
     * Taken from the presenter once in initContent. The row builder and click handlers read its
     * coreData, showData, requestConfig and currentVideo, each checked for null before use.
     */
    private PlayerInstance playerInstance;
    private ChildTextView recommendTitle;
    private IChildPlayerPresenter mPresenter;
    // 1 download, 2 duration, 4 single loop, 3 protect lock, 5 feedback
    private final int[] settingTypes = {
            1,
            2,
            4,
            3,
            5,
    };

    /**
     * Rebuilt together with settingViewHolders on every refresh. Index i in one list matches index
     * i in the other and the position passed to that row's bindData.
     */
    List<MoreSettingItem> settingItems = new ArrayList<>();
    List<MoreSettingVH> settingViewHolders = new ArrayList<>();

    /**
     * Obtained only when SdkServiceLocator.isXXYK() is true. Otherwise it stays null: the download
     * row shows a tip instead of a list, and hide skips it.
     */
    private FloatingLayer downloadWidget;

    public ChildPlayerMoreWidget(IChildPlayerPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    /**
     * Guards show and hide so the base layer's show or hide runs once per open or close. It is
     * also the value returned to on_get_more_setting_state queries.
     */
    boolean isShow = false;
    /**
     * Read later by the download row's click handler, so it reflects the player state at the last
     * refresh rather than at click time.
     */
    private boolean canDownload = true;

    @Override
    protected void initContent() {
        // The base layer's background and title are removed so only the inflated content shows.
        // The player must be fetched before inflateView, because building the rows reads it.
        super.initContent();
        mLayout.setBackgroundColor(Color.TRANSPARENT);
        mFloatingTitleArea.setVisibility(View.GONE);

        playerInstance = mPresenter.getPlayerInstance();
        inflateView(LayoutInflater.from(mFloatingContent.getContext()));

        if (SdkServiceLocator.isXXYK()) {
            downloadWidget = ServiceManager.getService(IPlayerWidget.class).getDownloadVideoListWidget();
        }
    }

    private void inflateView(LayoutInflater inflater) {
        // Inflated without attaching and then added by hand, so the layout params come from
        // mFloatingContent.
        View view = inflater.inflate(R.layout.child_player_more_wicket, mFloatingContent, false);
        mFloatingContent.addView(view);
        settingList = view.findViewById(R.id.ll_player_setting_list);
        recommendList = view.findViewById(R.id.rv_recommend_list);
        recommendTitle = view.findViewById(R.id.tv_recommend_title);

        // Rows are built before the grid is set up; both need the views found above.
        refreshSettingItems();
        initRecommendList();
    }

    private void refreshSettingItems() {
        settingItems.clear();
        settingViewHolders.clear();
        // 获取缓存可添加权限
        VideoListDTO dto = null;
        // canDownload is set back to true on every refresh and is only cleared here, so each
        // refresh judges the current player alone.
        canDownload = true;
        // With no player or no core data, the download row is still listed but marked invalid.
        if (playerInstance == null || playerInstance.coreData == null) {
            canDownload = false;
        }
        if (playerInstance != null && playerInstance.showData != null && playerInstance.showData.getVideoList() != null) {
            dto = playerInstance.showData.getVideoList();
        }
        // When the current episode is found in the show's video list, an entry that is not
        // VIP-only and has a nonzero limit clears canDownload. A missing entry leaves the flag
        // unchanged.
        if (dto != null) {
            VideoItemDTO item = findVideoItem(dto, playerInstance.getCurrentVid());
            if (item != null && !item.onlyVipDownload() && item.limit != 0) {
                canDownload = false;
            }
        }
        // A player whose core data has a null showId, or any restricted configuration, counts as
        // variety, which drops the download row entirely. For example, restricted mode yields four
        // rows of types 2, 4, 3 and 5.
        boolean isVariety = playerInstance != null && playerInstance.coreData != null && playerInstance.coreData.showId == null;
        if (ChildConfig.isRestricted()) {
            isVariety = true;
        }
        // Rows follow the array order 1, 2, 4, 3, 5. Only type 1 gets a validity flag; the rest
        // keep MoreSettingItem's defaults.
        for (int settingType : settingTypes) {
            MoreSettingItem item = new MoreSettingItem();
            item.type = settingType;
            if (settingType == 1) {
                if (isVariety) continue;
                item.isValid = canDownload;
            }
            settingItems.add(item);
        }
        // Clearing the container first keeps repeated refreshes from stacking duplicate rows.
        settingList.removeAllViews();
        for (int i = 0; i < settingItems.size(); ++i) {
            // 获取数据、设置数据、view创建、view添加
            final MoreSettingItem setting = settingItems.get(i);
            // The holder gets its index i, which is also the position handed to bindData below.
            final MoreSettingVH vh = new MoreSettingVH(i);
            if (setting.type == 4) {
                if (playerInstance != null && playerInstance.requestConfig != null) {
                    // The loop switch starts from the content's play flags (pinned: the episode
                    // plays again at its end); with none it keeps the holder's default.
                    vh.setCheck(playerInstance.requestConfig.pinned);
                }
            }
            settingViewHolders.add(vh);
            // 埋点
            reportExposure(setting);

            // The listener captures this iteration's setting for reporting, while the branch is
            // chosen from the bound item's content. Both are the same MoreSettingItem, because
            // bindData below binds setting.
            vh.setOnItemClickListener(new RouteItemClickAdapter() {

                @Override
                public void onItemClick(BaseAdapterItem item, int position) {
                    // 单独处理不同类型点击跳转
                    if (item.getContent() instanceof MoreSettingItem) {
                        MoreSettingItem content = (MoreSettingItem) item.getContent();
                        if (content.type == 1) {
                            reportClick2(setting);
                            // canDownload here is the value left by the most recent refresh.
                            if (SdkServiceLocator.isXXYK() && canDownload) {
                                if (downloadWidget != null) {
                                    // Casts mContext to Activity, as the dialog calls below also
                                    // do.
                                    downloadWidget.show((Activity) mContext);
                                }
                            } else {
                                ChildUtils.showTips(R.string.child_player_plugin_download_unable);
                            }
                        } else if (content.type == 3) {
                            reportClick2(setting);
                            ServiceManager.getService(IPlayerWidget.class).showProtectDialogWithLock((Activity) mContext);
                        } else if (content.type == 2) {
                            reportClick2(setting);
                            // When the duration dialog reports a change, the row is re-bound with
                            // its own content and position so it redraws from current data.
                            ServiceManager.getService(IPlayerWidget.class).showDurationDialogWithLock((Activity) mContext, new DurationChangeCallback() {
                                @Override
                                public void onChange() {
                                    // 回调刷新
                                    item.bindData(position, item.getContent(), null);
                                }
                            });
                        } else if (content.type == 4) {
                            reportClick2(setting);
                            // The toggled state is written to the content's play flags, which the
                            // player reads at an episode's end.
                            item.setCheck(!item.isCheck());
                            // Writes the new state back to the player's flags. Without
                            // requestConfig the row still toggles, but the player is unchanged.
                            if (playerInstance != null && playerInstance.requestConfig != null) {
                                playerInstance.requestConfig.pinned = item.isCheck();
                            }
                            // The tip follows the state just set, not the previous one.
                            if (item.isCheck()) {
                                ChildUtils.showTips("单集循环播放");
                            } else {
                                ChildUtils.showTips("取消单集循环");
                            }
                        } else if (content.type == 5) {
                            reportClick2(setting);
                            // Without a current video nothing happens. Otherwise the video id is
                            // formatted into the feedback page address, which appendQueryParameter
                            // encodes as the url parameter of an in-app web route in portrait
                            // orientation.
                            if (playerInstance != null && playerInstance.currentVideo != null) {
                                String vid = playerInstance.currentVideo.videoId;
                                Uri.Builder uriBuilder = Uri.parse("youkukids://h5").buildUpon();
                                String url = String.format("https://m.videoapp.example/feedback/report?deviceType=xxyk&playId=%s", vid);
                                uriBuilder.appendQueryParameter("url", url);
                                uriBuilder.appendQueryParameter("orientation", "portrait");
                                RouterUtils.openRoute(mContext, uriBuilder.build().toString());
                            }
                        }
                    }
                }
            });

            // Order matters per row: the view is created, then bound, then added to the container.
            vh.onCreateView(mContext, settingList);
            vh.bindData(i, setting, null);
            settingList.addView(vh.getView());
        }
    }

    /**
     * Linear scan that returns the first entry whose vid equals the given one. It returns null for
     * a null or empty list or when nothing matches.
     */
    private VideoItemDTO findVideoItem(VideoListDTO dto, String vid) {
        if (dto != null && ListUtil.isNotEmpty(dto.videoList)) {
            for (VideoItemDTO item : dto.videoList) {
                if (item.vid.equals(vid)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Maps each row type to its click tracking key, passing the same string as both arguments,
     * with parameters built from the player context. Types outside 1 to 5 send nothing, and a null
     * presenter skips reporting.
     */
    private void reportClick2(MoreSettingItem item) {
        if (mPresenter == null) return;
        HashMap<String, String> map = PlayDetailTracker.buildTrackParams(mPresenter.getPlayerContext());
        if (item.type == 1) {
            PlayDetailTracker.utControlClick("more.download", "more.download", map);
        } else if (item.type == 3) {
            PlayDetailTracker.utControlClick("more.clock", "more.clock", map);
        } else if (item.type == 2) {
            PlayDetailTracker.utControlClick("more.eye", "more.eye", map);
        } else if (item.type == 4) {
            PlayDetailTracker.utControlClick("more.loop", "more.loop", map);
        } else if (item.type == 5) {
            PlayDetailTracker.utControlClick("more.feedback", "more.feedback", map);
        }
    }

    /**
     * Uses the same keys as reportClick2 but sends exposure events. It is called once per row on
     * every refresh, so each loadData re-sends all exposures.
     */
    private void reportExposure(MoreSettingItem item) {
        if (mPresenter == null) return;
        HashMap<String, String> map = PlayDetailTracker.buildTrackParams(mPresenter.getPlayerContext());
        if (item.type == 1) {
            PlayDetailTracker.utSendExposure("more.download", "more.download", map);
        } else if (item.type == 3) {
            PlayDetailTracker.utSendExposure("more.clock", "more.clock", map);
        } else if (item.type == 2) {
            PlayDetailTracker.utSendExposure("more.eye", "more.eye", map);
        } else if (item.type == 4) {
            PlayDetailTracker.utSendExposure("more.loop", "more.loop", map);
        } else if (item.type == 5) {
            PlayDetailTracker.utSendExposure("more.feedback", "more.feedback", map);
        }
    }

    private void initRecommendList() {
        adapter = new CommonAdapter(mContext, new SingleTypeMapper(MoreVideoItemVH.class));
        // Every cell gets 14dp of right and 12dp of bottom spacing, including cells in the last
        // column and row.
        recommendList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                rect.right = ScreenUtils.dip2px(14f);
                rect.bottom = ScreenUtils.dip2px(12f);
            }
        });
        recommendList.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new RouteItemClickAdapter() {
            @Override
            public void onItemClick(BaseAdapterItem item, final int position) {
                // 点击后跳转
                reportRecommendClick(item, position);
                // Opens the chosen show and then closes the panel. Closing also posts the hide
                // event and unregisters from both buses.
                ServiceManager.getService(IDtoClick.class).clickShowDTO((ChildShowDTO) item.getContent(), item.getContext(), true);
                ChildPlayerMoreWidget.this.hide();
            }
        });
        // Two columns; reportRecommendClick derives row and column from this same width.
        ChildGridLayoutManager linearLayoutManager = new ChildGridLayoutManager(mContext, 2);
        recommendList.setLayoutManager(linearLayoutManager);
        recommendList.setAdapter(adapter);
    }

    /**
     * Splits the position by the two-column width. Position 5 gives row 2, column 1, so the spm
     * ends in recommend.2_1. Items whose content is not a ChildShowDTO are not reported.
     */
    private void reportRecommendClick(BaseAdapterItem item, int position) {
        if (item.getContent() instanceof ChildShowDTO) {
            ChildShowDTO content = (ChildShowDTO) item.getContent();
            HashMap<String, String> map = new HashMap<>();
            map.put("showId", content.showId);
            map.put("showName", content.showName);
            int row = position / 2;
            int col = position % 2;
            map.put("spm", IUTBase.SITE + ".Page_Xkid_Playdetail.recommend." + row + "_" + col);
            ChildUTUtils.utControlClick("Page_Xkid_Playdetail", "click_recommend", map);
        }
    }

    @Override
    protected void loadData() {
        // 加载推荐列表
        loadRecommendData();
        refreshSettingItems();
    }

    private void loadRecommendData() {
        // Without core data no request is made, and the title and grid keep their current
        // visibility.
        if (playerInstance != null && playerInstance.coreData != null) {
            // seriesId is sent in its string form alongside the showId.
            ServiceManager.getService(PlayerApiService.class)
                    .getRecommmendData(playerInstance.coreData.showId, String.valueOf(playerInstance.coreData.seriesId))
                    .executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<List<ChildShowDTO>>>() {
                        @Override
                        public void onFinish(boolean b, HLWBaseMtopPojo<List<ChildShowDTO>> baseMtopPojo, MtopTask mtopTask, MtopException e) {
                            // A failed request, a null result or an empty list hides both the
                            // title and the grid. A non-empty list fills the adapter and shows
                            // both.
                            if (b && baseMtopPojo != null && baseMtopPojo.getResult() != null) {
                                List<ChildShowDTO> list = baseMtopPojo.getResult();
                                if (!ListUtil.isEmpty(list)) {
                                    recommendTitle.setVisibility(View.VISIBLE);
                                    adapter.setList(list);
                                    recommendList.setVisibility(View.VISIBLE);
                                } else {
                                    recommendTitle.setVisibility(View.GONE);
                                    recommendList.setVisibility(View.GONE);
                                }
                            } else {
                                recommendTitle.setVisibility(View.GONE);
                                recommendList.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void show(Activity activity) {
        // A repeat call while shown skips the base show but still re-posts on_show_more_setting.
        // The isRegistered checks keep each bus registration single.
        if (!isShow) {
            super.show(activity);
        }
        isShow = true;

        // Registering first means this object is already subscribed when the show event is posted
        // on the player bus.
        if (checkEventBus()) {
            EventBus mPlayerEventBus = mPresenter.getPlayerContext().getEventBus();
            if (!mPlayerEventBus.isRegistered(this)) mPlayerEventBus.register(this);
            mPlayerEventBus.post(new Event("kubus://child/request/on_show_more_setting"));
        }
        EventBus mGlobalEventBus = EventBusManager.getInstance().getEventBus();
        if (!mGlobalEventBus.isRegistered(this)) mGlobalEventBus.register(this);
    }

    @Subscribe(eventType = "kubus://child/request/on_get_more_setting_state", priority = 1, threadMode = ThreadMode.POSTING)
    public void getMoreWidgetStatus(Event event) {
        try {
            if (checkEventBus()) {
                mPresenter.getPlayerContext().getEventBus().response(event, isShow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(eventType = {"kubus://child/request/need_hide_more_setting", "kubus://child/limit/time_up", "kubus://child/notification/need_hide_all_player_widget"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void needHideMoreSetting(Event event) {
        hide();
    }

    /**
     * True only when the presenter, its player context and that context's bus all exist.
     */
    private boolean checkEventBus() {
        return mPresenter != null && mPresenter.getPlayerContext() != null && mPresenter.getPlayerContext().getEventBus() != null;
    }

    @Override
    public void hide() {
        if (downloadWidget != null) {
            downloadWidget.hide();
        }
        if (isShow) {
            super.hide();
        }
        isShow = false;
        // 设置需要移动
        if (mPresenter != null) {
            mPresenter.movePlayerView(false);
            if (mPresenter.getPlayerContext() != null && mPresenter.getPlayerContext().getEventBus() != null) {
                EventBus mPlayerEventBus = mPresenter.getPlayerContext().getEventBus();
                // The hide event is posted before unregistering from the player bus.
                mPlayerEventBus.post(new Event("kubus://child/request/on_hide_more_setting"));
                if (mPlayerEventBus.isRegistered(this)) mPlayerEventBus.unregister(this);
            }
        }
        EventBus mGlobalEventBus = EventBusManager.getInstance().getEventBus();
        if (mGlobalEventBus.isRegistered(this)) mGlobalEventBus.unregister(this);
    }

    /**
     * Passed to the duration dialog. The row handler uses onChange to re-bind the duration row
     * after a change.
     */
    public interface DurationChangeCallback {
        void onChange();
    }
}
