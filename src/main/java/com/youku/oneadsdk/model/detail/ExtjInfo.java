/*
 * Carries the extra JSON attached to an ad. This includes a server-bid object and ad markup as
 * untyped fastjson JSONObjects, a cache-control string, banner fold and unfold times, mini-app ID,
 * path and host, a TaoBaoItem, a nested AdvItem, a customer name, a video-play value and an
 * EventMonitor. Most fields are public and read directly, while four have getters and setters.
 * videoPlay starts at 1 and keeps that value when VIDEO_PLAY is absent, since only a present key
 * overwrites the initializer.
 */
package com.youku.oneadsdk.model.detail;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.AdvItem;
import com.youku.oneadsdk.model.monitor.EventMonitor;

import java.io.Serializable;

public class ExtjInfo implements Serializable {

    /**
     * Kept as an untyped JSONObject, so callers read its keys themselves instead of getting a
     * bound model.
     */
    @JSONField(name = "SERVERBID")
    private JSONObject mServerBid;
    @JSONField(name = "TP_EXP_CTRL")
    public String mCacheControl;
    @JSONField(name = "CAN_UP")
    public String canUp;
    @JSONField(name = "taobaoItem")
    public TaoBaoItem taoBaoItem;
    @JSONField(name = "BANNER_FOLD_STA")
    public long bannerFoldSta;
    @JSONField(name = "BANNER_FOLD_END")
    public long bannerFoldEnd;
    @JSONField(name = "BANNER_UNFOLD_STA")
    public long bannerUnFoldSta;
    @JSONField(name = "BANNER_UNFOLD_END")
    public long bannerUnFoldEnd;
    @JSONField(name = "MINI_APP_ID")
    public String miniAppId;
    @JSONField(name = "MINI_APP_PATH")
    public String miniAppPath;
    @JSONField(name = "MINI_APP_HOST")
    public int miniAppHost;
    /**
     * A whole AdvItem is nested under VAL, so one ad's extra data can carry another ad object.
     */
    @JSONField(name = "VAL")
    public AdvItem secondaryAd;
    /**
     * 专属文案的名称
     */
    @JSONField(name = "CUSTOMER_NAME")
    public String customerName;
    /**
     * 视频播放次数上报监测
     */
    @JSONField(name = "VIDEO_PLAY")
    public int videoPlay = 1;
    @JSONField(name = "EM")
    private EventMonitor eventMonitor;

    @JSONField(name = "adm")
    private JSONObject mAdm;

    public EventMonitor getEventMonitor() {
        return eventMonitor;
    }

    public void setEventMonitor(EventMonitor eventMonitor) {
        this.eventMonitor = eventMonitor;
    }

    /**
     * The m-prefixed field name differs from the property name, so the key is repeated on the
     * accessors.
     */
    @JSONField(name = "adm")
    public JSONObject getAdm() {
        return mAdm;
    }

    @JSONField(name = "adm")
    public void setAdm(JSONObject mAdm) {
        this.mAdm = mAdm;
    }

    @JSONField(name = "SERVERBID")
    public JSONObject getServerBid() {
        return mServerBid;
    }

    @JSONField(name = "SERVERBID")
    public void setServerBid(JSONObject mServerBid) {
        this.mServerBid = mServerBid;
    }

    @JSONField(name = "TP_EXP_CTRL")
    public String getCacheControl() {
        return mCacheControl;
    }

    @JSONField(name = "TP_EXP_CTRL")
    public void setCacheControl(String mCacheControl) {
        this.mCacheControl = mCacheControl;
    }

}
