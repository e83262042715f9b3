/*
 * Base for pause-ad views: it holds the context, container and ad view for subclasses and decides
 * from a bid whether shake interaction applies. getAdmString returns the bid's adm as JSON only
 * when each link of the chain is non-null and ToutiaoAdConfig.isEnableTtAd() is true.
 * shouldSkipShake skips when that string is empty or csj_shake_enable is not "1".
 */
package com.youku.xadsdk.playerad.pause;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alimm.xadsdk.base.model.BidInfo;
import com.youku.noveladsdk.config.AdConfigCenter;
import com.youku.toutiaobiz.ToutiaoAdConfig;

public abstract class PauseAdBaseView implements PauseAdContract.View {
    protected Context mContext;
    protected ViewGroup container;
    protected View adView;

    protected boolean shouldSkipShake(BidInfo bidInfo) {
        boolean enableShake = "1".equals(AdConfigCenter.getOrangeString("csj_shake_enable", "1"));
        return !enableShake || TextUtils.isEmpty(getAdmString(bidInfo));
    }

    protected String getAdmString(BidInfo bidInfo) {
        if (bidInfo != null && bidInfo.getExtjInfo() != null && bidInfo.getExtjInfo().getAdm() != null && ToutiaoAdConfig.isEnableTtAd()) {
            return bidInfo.getExtjInfo().getAdm().toJSONString();
        } else {
            return null;
        }
    }

    @Override
    public View getRenderViw() {
        return null;
    }
}
