/*
 * Holds the data for one ad with bids. setData stores the ad, takes its first bid as the current
 * bid, stamps every bid with the ad's type and sums the bid durations. It then reports the bid
 * nodes and sends a monitor warning, both under type code 7. setup only forwards to
 * attachPresenter, which logs in debug builds and does not keep the presenter.
 */
package com.youku.xadsdk.playerad.paster.pre;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.oneadsdk.base.monitor.AdMonitorTracker;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.ut.PasterUtReporter;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.base.IPresenter;
import com.youku.xadsdk.playerad.paster.PasterAdData;

import java.util.List;

public class PreAdDao extends PasterAdData implements PreAdContract.Dao {

    public PreAdDao(@NonNull PlayerAdContext context) {
        // The type code 7 passed here is the same code used in reporting and monitoring below.
        super(context, 7);
    }

    @Override
    public void setup(@NonNull PreAdContract.Presenter presenter) {
        attachPresenter((PreAdContract.Presenter) presenter);
    }

    /**
     * The presenter is not stored, so this object never calls back into it.
     */
    public void attachPresenter(@NonNull PreAdContract.Presenter presenter) {
        if (DebugConfig.DEBUG) {
            LogUtils.d("PreAdDao", "setup");
        }

    }

    @Override
    public void setData(AdInfo adInfo) {
        // Duration is reset first so repeated calls do not add up, and it stays 0 when the ad has
        // no bids.
        duration = 0;
        if (AdUtils2.hasBids(adInfo)) {
            this.adInfo = adInfo;
            synchronized (this.adInfo) {
                try {
                    if (this.adInfo != null) {
                        List<BidInfo> bidInfoList = this.adInfo.getBidInfoList();
                        if (bidInfoList != null) {
                            int size = bidInfoList.size();
                            if (size > 0) {
                                // The first bid becomes the current bid even if later bids fail
                                // below.
                                mBidInfo = bidInfoList.get(0);
                                for (int i = 0; i < size; i++) {
                                    // Each bid has its own try block, so one bad bid is skipped
                                    // and the others are still counted. For example, bids of 5 and
                                    // 10 give a duration of 15.
                                    try {
                                        BidInfo bidInfo = bidInfoList.get(i);
                                        bidInfo.setType(adInfo.getType());
                                        duration += bidInfo.getDuration();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            PasterUtReporter.reportBidNodes(adInfo, null, 7, null);
            AdMonitorTracker.forObject(this.adInfo).setAdTypeCode(7)
                    .warn("op_dataParseSuccess", "前贴解析完成");
        } else {
            // Without bids the adInfo field is left unchanged, so the warning is tied to whatever
            // ad was held before.
            AdMonitorTracker.forObject(this.adInfo).setAdTypeCode(7)
                    .warn("op_dataParseSuccess", "无前贴数据");
        }
    }
}
