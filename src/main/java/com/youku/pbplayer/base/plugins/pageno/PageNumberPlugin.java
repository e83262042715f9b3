/*
 * Shows a current-page/total-pages label in a lazily inflated text view on the layer named by its
 * config, driven by event bus messages. The constructor builds the lazy view, and onCreate
 * subscribes to the bus only if that succeeded. Title bar show and hide events toggle the label,
 * page load and turn events refresh its text while it is visible, and activity destroy
 * unsubscribes.
 */
package com.youku.pbplayer.base.plugins.pageno;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.yc.childpbplayer.R;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.pbplayer.player.PbPlayerContext;
import com.youku.pbplayer.player.plugin2.PluginConfig2;
import com.youku.pbplayer.player.api.IPlayer;
import com.youku.pbplayer.player.plugin.AbsPlugin;
import com.youku.pbplayer.player.view.LazyInflatedView;

/**
 * Description:页码插件
 */

public class PageNumberPlugin extends AbsPlugin implements LazyInflatedView.OnInflateListener {
    /**
     * Null when the layer lookup in the constructor failed.
     */
    private LazyInflatedView<TextView> pageNoView;

    public PageNumberPlugin(PbPlayerContext context, PluginConfig2 Config) {
        super(context, Config);

        try {
            ViewGroup layout = (ViewGroup) context.getLayerManager().getLayerById(Config.getLayerId(), context.getContext()).getUIContainer();
            pageNoView = new LazyInflatedView<>(context.getContext(), layout, R.layout.page_no_layout);
            pageNoView.setOnInflateListener(this);
            // Not reached when the layer lookup throws, so a failed lookup leaves this flag at
            // whatever the base class set.
            mAttachToParent = true;
        } catch (LMLayerDataSourceException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (pageNoView != null) {
            mPlayerContext.getEventBus().register(this);
        }
    }

    @Override
    public void onInflate(View holderView) {
        // Hands the inflated view to the base class as its holder view once the lazy view
        // inflates.
        mHolderView = holderView;
    }

    @Subscribe(eventType = "kubus://detail/notification/on_titlebar_show")
    public void onTitleBarShow(Event event) {
        IPlayer player = mPlayerContext.getPlayer();
        // 仅在播放状态 3 或 4 时显示页码
        if (player != null
                && (player.getState() == 3 || player.getState() == 4)) {
            pageNoView.show();
            // The page number is shown one-based: a current page of 0 in a 12-page book reads
            // "1/12".
            pageNoView.getInflatedView().setText(String.valueOf(player.getCurPageNo() + 1) +
                    "/" + String.valueOf(player.getPlayerModel().getPageCount()));
        }
    }

    @Subscribe(eventType = "kubus://detail/notification/on_titlebar_hide")
    public void onTitleBarHide(Event event){
        pageNoView.hide();
    }

    @Subscribe(eventType = {"kubus://pb_player/notification/on_player_prepared", "kubus://pb_player/notification/on_turned_to_next",
            "kubus://pb_player/notification/on_turned_to_previous", "kubus://pb_player/notification/on_turned_to_page"})
    public void onNewPageLoad(Event event) {
        // While the label is hidden, page changes are ignored; the next title bar show recomputes
        // the text.
        if (pageNoView.isShow()) {
            IPlayer player = mPlayerContext.getPlayer();
            pageNoView.getInflatedView().setText(String.valueOf(player.getCurPageNo() + 1) +
                    "/" + String.valueOf(player.getPlayerModel().getPageCount()));
        }
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_destroy")
    public void onActivityDestroy(Event event) {
        mPlayerContext.getEventBus().unregister(this);
    }


}
