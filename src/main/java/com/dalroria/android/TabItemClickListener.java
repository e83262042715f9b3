package com.dalroria.android;

import android.app.Activity;

import com.yc.module.cms.dto.NodeDTO;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.OnRouteItemClickListener;
import com.yc.sdk.module.route.RouteParams;
import com.yc.sdk.module.route.RouterUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * Click on a home tab: opens the channel page of the tab's node, by its node key. The node's
 * extra attributes are not needed for that.
 */
public class TabItemClickListener implements OnRouteItemClickListener {
    private final Activity activity;
    private final NodeDTO node;

    public TabItemClickListener(Activity activity, Map<String, Serializable> extraAttribute, NodeDTO node) {
        this.activity = activity;
        this.node = node;
    }

    @Override
    public boolean isSplit() {
        return false;
    }

    @Override
    public void onItemClick(BaseAdapterItem item, int position) {
        RouterUtils.openRoute(activity, String.format("youkukids://child/channel_page?nodeKey=%s", node.getNodeKey()));
    }

    @Override
    public void onAfterNav(RouteParams params, BaseAdapterItem item, int position) {
    }

    @Override
    public RouteParams onBeforeAnim(BaseAdapterItem item, int position) {
        return null;
    }
}
