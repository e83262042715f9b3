/*
 * Hands out a view preloaded by an AsyncViewPreLoader subclass that inflates
 * xadsdk_yp_player_ad_youku. popView returns null while the static provider field is empty, and
 * otherwise passes the layer type on to that provider.
 */
package com.youku.xadsdk.playerad;

import android.view.View;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.asyncview.AsyncViewPreLoader;
import com.youku.xadsdk.DebugConfig;
import com.dalroria.android.R;

public final class DetailAdLayoutPreLoader {

    // 缓存预加载的view
    private static PlayerAdLayoutProvider cachedView = null;

    public static View popView(int layerType) {
        if (DebugConfig.debugLog) {
            LogUtils.d("DetailAdLayoutPreLoader", "popView: ");
        }
        // 取出预加载的view
        if (cachedView == null) {
            return null;
        }
        return cachedView.popView(layerType);
    }

    private static class PlayerAdLayoutProvider extends AsyncViewPreLoader {

        @Override
        public int getLayoutId() {
            return R.layout.xadsdk_yp_player_ad_youku;
        }

    }

}
