/*
 * Declares the contract between the streaming-ad presenter and its data layer: the Dao stores the
 * bid list, maps a playback position to an ad index, and reports start and end exposures for each
 * index.
 */
package com.youku.xadsdk.playerad.streaming;

import com.alimm.xadsdk.base.model.BidInfo;
import com.youku.xadsdk.playerad.base.IDao;
import com.youku.xadsdk.playerad.base.IPresenter;

import java.util.List;

public interface StreamingAdContract {

    interface Presenter extends IPresenter{
    }

    interface Dao extends IDao<Presenter>{
        void setStreamingAdJson(List<BidInfo> bidInfoList);
        List<BidInfo> getStreamingAdItemList();
        int getIndexByPosition(int position);
        boolean isLastAdFrame(int position);
        void disposeSus(int index);
        void disposeSue(int index);
    }
}
