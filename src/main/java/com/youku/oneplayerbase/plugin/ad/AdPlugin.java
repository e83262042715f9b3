/*
 * Plugin that creates the ad container view and shows it during construction. Once the container
 * inflates, the plugin hides the inflated frame and hands it to the ad manager, which it gets over
 * the player's event bus. It also answers scene-ad-view requests on the bus with the container's
 * view. The ad manager field is set only in onInflate, so it stays null until the container has
 * inflated.
 */
package com.youku.oneplayerbase.plugin.ad;

import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.EventRequestHelper;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.xadsdk.playerad.PlayerAdManager;

public class AdPlugin extends AbsPlugin implements OnInflateListener {
    private static transient /* synthetic */ IpChange $ipChange;
    private AdContainerView adContainer;
    private PlayerAdManager sdkAdControl;

    public AdPlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        this.adContainer = new AdContainerView(playerContext.getContext(), playerContext.getLayerManager(), config.getLayerId(), playerContext.getPluginManager().getViewPlaceholder(this.mName), config);
        // The listener is registered before show() so that any inflation caused by showing is
        // reported to onInflate.
        this.adContainer.setOnInflateListener(this);
        this.mAttachToParent = true;
        this.adContainer.show();
        playerContext.getEventBus().register(this);
    }

    @Override // com.youku.oneplayer.view.OnInflateListener
    public void onInflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1153")) {
            ipChange.ipc$dispatch("1153", new Object[]{this});
            return;
        }
        // The manager is fetched with a request event rather than held directly; if none comes
        // back, the layout is still hidden but is not attached as a layer.
        this.sdkAdControl = (PlayerAdManager) EventRequestHelper.requestEventBody(getPlayerContext(), new Event("kubus://advertisement/request/get_sdkadcontrol"));
        FrameLayout view = (FrameLayout) this.adContainer.getInflatedView();
        view.setVisibility(View.GONE);
        PlayerAdManager playerAdManager = this.sdkAdControl;
        if (playerAdManager != null) {
            playerAdManager.addLayerLayout(1, view);
        }
    }

    @Subscribe(eventType = {"kubus://advertisement/request/get_sceneadview"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onGetSceneAdView(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1146")) {
            ipChange.ipc$dispatch("1146", new Object[]{this, event});
        } else {
            // Replies on the posting thread with the container's view as this event's response.
            this.mPlayerContext.getEventBus().response(event, this.adContainer.getView());
        }
    }
}
