/*
 * Holds a paster ad's bid list and tracks which bid is current as the player moves through the
 * creatives. The presenter passes each creative index to onAdStart and onAdEnd, and close empties
 * the list before the base DAO closes.
 */
package com.youku.xadsdk.playerad.paster;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.BidInfo;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.base.BaseAdDao;

import java.util.List;

public abstract class PasterAdData extends BaseAdDao {
    protected long duration;
    private int mAdType;

    public PasterAdData(@NonNull PlayerAdContext playerAdContext, int adType) {
        super(playerAdContext);
        mAdType = adType;
    }

    public void onAdStart(int index) {
        try {
            if (AdUtils2.hasBids(adInfo)) {
                List<BidInfo> infoList = adInfo.getBidInfoList();
                // An index past the end of the list leaves the previous bid in place; any
                // exception here is swallowed.
                if (infoList.size() > index) {
                    mBidInfo = infoList.get(index);
                }
            }
        } catch (Exception e) {
        }
    }

    public void onAdEnd(int index) {
        try {
            if (AdUtils2.hasBids(adInfo)) {
                List<BidInfo> infoList = adInfo.getBidInfoList();
                // Clears the bid only at the last index or beyond, e.g. index 2 with 3 bids. The
                // null bid is the presenter's signal that the whole ad is over.
                if (infoList.size() - 1 <= index) {
                    mBidInfo = null;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void close() {
        try {
            if (AdUtils2.hasBids(adInfo)) {
                adInfo.getBidInfoList().clear();
            }
        } catch (Exception e) {
        }
        super.close();
    }

    public long getDuration() {
        return duration;
    }
}
