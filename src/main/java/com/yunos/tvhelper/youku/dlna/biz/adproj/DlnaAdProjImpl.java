/*
 * Decides whether an ad should be projected to a device, and fetches ad info over the Mtop API.
 * requestAdInfo serialises the parameters to JSON and stores the caller's listener as attachment 0
 * of the request. It then sends the request with one shared mtopListener, which reads that
 * attachment back to route success or failure to the right caller. Because the pending shared
 * request is cancelled first, only the newest caller gets an answer.
 */
package com.yunos.tvhelper.youku.dlna.biz.adproj;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.youku.multiscreen.Client;
import com.yunos.tvhelper.support.api.MtopPublic;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

public class DlnaAdProjImpl implements DlnaPublic.IDlnaAdProj {

    /////////////////////////////////////////////////////////////////////////
    // impl of singleton

    private static DlnaAdProjImpl inst = null;

    /**
     * Repeated calls are ignored, and there is no precondition. getInst returns null before
     * creation and after freeInst.
     */
    public static void createInst() {
        if (inst == null)
            inst = new DlnaAdProjImpl();
    }
    public static DlnaAdProjImpl getInst() {
        return inst;
    }

    public static void freeInst() {
        DlnaAdProjImpl old = inst;
        if (old == null)
            return;

        inst = null;
        old.closeObj();
    }

    /////////////////////////////////////////////////////////////////////////
    // impl of IDlnaAdProj

    @Override
    public boolean shouldProjAd(Client dev) {
        // Devices whose model begins with this prefix never get ads, whatever the remote switch
        // says.
        if (dev.getModel().startsWith("MagicCast")) {
            return false;
        }

        // orange 控制
        return SupportApiBu.api().orange().multiscreen().should_proj_ad;
    }

    @Override
    public void requestAdInfo(final DlnaPublic.DlnaAdParam param,
                              final DlnaPublic.ProjAdInfoListener listener) {

        MtopGuideAdvertiseReq req = new MtopGuideAdvertiseReq();
        req.bizParam = JSON.toJSONString(param);
        req._setAtt(listener);

        // Any earlier request still in flight through mtopListener is cancelled, so its listener
        // is never called back.
        SupportApiBu.api().mtop().cancelReqIf(mtopListener);
        SupportApiBu.api().mtop().sendReq(req, MtopGuideAdvertiseResp.class, mtopListener);
    }

    public void closeObj() {

    }

    private MtopPublic.IMtopListener<MtopGuideAdvertiseResp> mtopListener = new MtopPublic.IMtopListener() {
        @Override
        public void onMtopSucc(MtopPublic.MtopBaseReq mtop, @NonNull MtopPublic.IMtopDo biz, MtopPublic.MtopDataSource ds) {
            handleAdInfo(mtop, (MtopGuideAdvertiseResp) biz, ds);
        }
        private void handleAdInfo(MtopPublic.MtopBaseReq mtop, @NonNull MtopGuideAdvertiseResp resp, MtopPublic.MtopDataSource ds) {
            DlnaPublic.ProjAdInfoListener listener = (DlnaPublic.ProjAdInfoListener) mtop._getAttAt(0);
            listener.onAdInfoSuccess(resp.projAdInfo);
        }
        @Override
        public void onMtopFailed(MtopPublic.MtopBaseReq mtop, MtopPublic.MtopErr err) {
            DlnaPublic.ProjAdInfoListener listener = (DlnaPublic.ProjAdInfoListener) mtop._getAttAt(0);
            // The error code is the MtopErr constant's position in its enum, and the message is
            // its constant name.
            listener.onADInfoError(err.ordinal(), err.name());
        }
    };
}
