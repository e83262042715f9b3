/*
 * Contract for an ad data holder tied to a presenter of type T, exposing the current ad and bid.
 */
package com.youku.xadsdk.playerad.base;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;

public interface IDao<T extends IPresenter> {
    void setup(@NonNull T presenter);
    void release();

    void close();
    AdInfo getAdInfo();
    BidInfo getBidInfo();
}
