/*
 * Lets the user pick a video quality from a list drawn by the shared ChildLanguageView, with this
 * plugin acting as its presenter. A change_quality_show event shows the view and, once it is
 * inflated, refreshData loads the available qualities and marks the current one as selected.
 * Clicking a different item posts a request_change_quality event carrying that quality's priority
 * and records a click statistic. Back press, a non-zero screen mode and the audio lock-play
 * response all hide the list, and hiding requests the small control.
 */
package com.yc.module.player.plugin.childquality;

import com.yc.module.player.R;
import com.yc.module.player.plugin.ChildAbsPlugin;
import com.yc.module.player.plugin.language.ChildLanguageControlContract;
import com.yc.module.player.plugin.language.ChildLanguageView;
import com.yc.module.player.util.PrioritizedName;
import com.yc.module.player.util.VideoQualityUtil;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.playerservice.Player;

import java.util.HashMap;
import java.util.List;

public class ChildQualityPlugin extends ChildAbsPlugin implements ChildLanguageControlContract.Presenter{
    /**
     * Field initializers run after the superclass constructor returns, so mPlayerContext is
     * already set here.
     */
    public Player mPlayer = mPlayerContext.getPlayer();
    private List<PrioritizedName> qualities;
    private ChildLanguageView listView;
    public ChildQualityPlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        initView(playerContext);
        listView.bindPresenter(this);

        mAttachToParent = true;
        mPlayerContext.getEventBus().register(this);
    }

    private void initView(PlayerContext playerContext) {
        ViewPlaceholder placeholder = playerContext.getPluginManager().getViewPlaceholder(mName);//通过插件名字找到播放器视图中配置的占位
        // Without a configured placeholder, the view is built through the constructor that takes
        // none.
        if ( placeholder != null) {
            listView = new ChildLanguageView(playerContext.getActivity(), playerContext.getLayerManager(), mLayerId, R.layout.child_plugin_language, placeholder, false);
        } else {
            listView = new ChildLanguageView(playerContext.getActivity(), playerContext.getLayerManager(), mLayerId, R.layout.child_plugin_language, false);
        }
    }

    @Override
    public void refreshData() {
        if (mPlayer == null || mPlayer.getVideoInfo() == null) {
            return;
        }
        // 加载当前视频可选的画质列表
        qualities = VideoQualityUtil.getAvailableQualities(mPlayer.getVideoInfo());
        if (qualities == null || qualities.isEmpty()) {
            return;
        }
        int quality = mPlayer.getVideoInfo().getCurrentQuality();
        // Example: priorities [0, 1, 2] with current quality 1 select index 1; if no priority
        // matches, index stays -1 and falls back to the first item.
        int selectedIndex = -1;
        for (PrioritizedName name : qualities){
            if (name != null && quality == name.getPriority()){
                selectedIndex = qualities.indexOf(name);
                break;
            }
        }
        if (selectedIndex == -1) { // 说明没找到当前选中的画质，默认选中第一个
            selectedIndex = 0;
        }
        // 展示数据，给控件设置选中项和列表数据
        listView.setSelection(selectedIndex);
        listView.setLanguages(qualities);
    }
    @Subscribe(eventType = "kubus://function/notification/change_quality_show", threadMode = ThreadMode.POSTING, priority = 1)
    public void show(Event event) {
            listView.show();
            // refreshData, which fills the list and selection, runs only when the view reports
            // itself inflated.
            if (listView.isInflated()) {
                refreshData();
            }
    }
    @Override
    protected void onScreenModeChanged(int mode) {
        // Any mode other than 0 hides the list.
        if (mode != 0) {
            if (listView != null) {
                listView.hide();
            }
        }
    }
    @Override
    public void onHide() {
        Event event = new Event("kubus://child/request/request_show_small_control");
        getPlayerContext().getEventBus().post(event);
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_back_press", priority = 440, threadMode = ThreadMode.POSTING)
    public void onBackPressed(Event event) {
        if (listView.isShow()) {
            listView.hide();
            // The event is released only when the list was showing and has just been closed; with
            // the list closed, the back press is left alone.
            mPlayerContext.getEventBus().release(event);
        }
    }

    @Override
        public void onItemClick(int position) {;
            // Positions past the end of the list are ignored; negative positions fail the check
            // below.
            if (qualities == null || qualities.size() <= position) {
                return;
            }
        if (position > -1) {
            int curLanguage = mPlayer.getVideoInfo().getCurrentQuality();
            PrioritizedName name = qualities.get(position);
            if (name == null) {
                return;
            }
            // Choosing the quality already playing posts nothing and records no click.
            if (name.getPriority() == curLanguage) {
                return;
            }
            Event event = new Event("kubus://child/request/request_change_quality");
            // The event carries the item's priority, the same number that refreshData compares
            // with getCurrentQuality.
            event.data = name.getPriority();
            getPlayerContext().getEventBus().post(event);

            // The click statistic adds the quality name, its priority and spm/scm values built
            // from the page prefixes to the video parameters.
            HashMap<String, String> params = getVideoParams();
            params.put("quality_name", name.getName());
            params.put("quality_type", name.getPriority() + "");
            params.put("spm", getPageSpm() + ".click_quality");
            params.put("scm", getScmPrefix() + ".click_quality");
            utControlClick(getPageName(), "click_quality", params);
        }
    }
    @Subscribe(eventType = "kubus://audio/request/response_lock_play_change")
    public void onAudioModeEnable(Event event) {
        // The list closes and the small control is requested, just as on a normal hide.
        listView.hide();
        onHide();
    }
}
