/*
 * A lazily created singleton, built with the app context, that decides whether a playback URL may
 * be rewritten to a PCDN/p2p address through AcceleraterManager, whose service it binds once.
 * resolveP2pUrl first runs canUsePcdn, which writes a reason code into errorCode[0]. It then asks
 * AcceleraterManager for an address and tags a changed result with "&iscdn=p2p". The usingPcdn
 * flag it sets is read through isUsingPcdn. Separate checks read the network type and remote
 * config switches for cellular and ad-preload use.
 */
package com.youku.player.p2p;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.AppConfig;
import com.youku.player.config.ConfigManager;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.util.PlayerConfig;
import com.youku.phone.freeflow.FreeFlowApi;
import com.youku.service.network.NetworkUtils2;
import com.youku.service.acc.AcceleraterManager;

public class P2pManager {
    private boolean usingPcdn = false; //用户p2p端口通知视频开始进入Pcdn路径
    private AcceleraterManager acceleraterManager;
    /**
     * Compared against ConfigManager's maximum p2p retry count in canUsePcdn. This class only
     * reads it.
     */
    public int mRetryTimes;

    private static P2pManager instance;
    private static transient IpChange $ipChange;

    private P2pManager(Context context) {
        acceleraterManager = AcceleraterManager.getInstance(context);
        acceleraterManager.bindService();
    }

    /**
     * synchronized, so concurrent first calls create only one instance, and the constructor binds
     * the service once.
     */
    public synchronized static P2pManager getInstance() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22711")){
            return (P2pManager) ipChange.ipc$dispatch("22711", new Object[0]);
        }
        if (instance == null) {
            instance = new P2pManager(AppConfig.mContext);
        }
        return instance;
    }

    public boolean isUsingPcdn() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"22745")){
            return ((Boolean) ipChange.ipc$dispatch("22745", new Object[]{this})).booleanValue();
        }
        return usingPcdn;
    }

    public void setUsingPcdn(boolean usingPcdn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22751")) {
            ipChange.ipc$dispatch("22751", new Object[]{this, Boolean.valueOf(usingPcdn)});
            return;
        }
        this.usingPcdn = usingPcdn;
    }

    /**
     * @return false --> not play p2p，true --> can play p2p.
     */
    private boolean canUsePcdn(String[] errorCode, boolean isLive) {
        // errorCode needs at least one slot. Every path writes it except the final return.
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22684")){
            return ((Boolean) ipChange.ipc$dispatch("22684", new Object[]{this, errorCode, Boolean.valueOf(isLive)})).booleanValue();
        }
        if (acceleraterManager != null) {
            int ret = acceleraterManager.canPlayWithPcdn();
            if (ret < 0) {
                // A negative result becomes 11000 minus ret, so -3 gives "11003".
                errorCode[0] = "" + (11000 - ret);
                return false;
            }
        }
        // Only exceeding the maximum blocks p2p; reaching it does not. With retry disabled, the
        // count is ignored.
        if (PlayerConfig.isP2pRetryEnabled() && mRetryTimes > ConfigManager.getInstance().getP2pMaxRetryTimes()) {
            errorCode[0] = "10003"; //p2p重试次数超过上限
            return false;
        }
        // p2p proceeds, with code "10000", only when the stream is not version 2. Version 2
        // streams fall through to false without a new code.
        if (!PlayerConfig.isYkStreamVersion2(isLive)) {
            errorCode[0] = "10000";
            return true;
        }
        return false;
    }

    /**
     * 是否允许使用CDN， 用来检测当前网络状态是否允许播放
     */
    public boolean isPcdnAllowed() {
        	IpChange ipChange = $ipChange;
    		if(AndroidInstantRuntime.support(ipChange, "22687")){
    			return ((Boolean) ipChange.ipc$dispatch("22687", new Object[]{this})).booleanValue();
    		}

        	// Wi-Fi always allows it. On cellular, both the free-flow result and the remote switch
        	// must be true.
        	boolean isCellularUsePcdn = FreeFlowApi.getFreeFlowResult("onDemand").isCellularUsePcdn();
			return NetworkUtils2.isWifi() || (isCellularUsePcdn && isCellularPcdnEnabled());
    }

    /**
     * @return false --> 不允使用4G播放p2p，true --> 可以使用4G播放p2p.
     */
    private boolean isCellularPcdnEnabled() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22703")){
            return ((Boolean) ipChange.ipc$dispatch("22703", new Object[]{this})).booleanValue();
        }
        //1为使用p2p，0为不使用
    	String enable = OrangeConfigProxy.getInstance().getConfig("app_initialize", "p2p_vod_enable_4G", "0");
        // Defaults to "0", so cellular p2p stays off unless the config sets exactly "1".
        return "1".equals(enable);
    }

    /**
     * 获取PCDN 版本号
     *
     * @param key 版本key
     */
    public String getPcdnVersion(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22737")) {
            return (String) ipChange.ipc$dispatch("22737", new Object[]{this, key});
        }
        return acceleraterManager.getPcdnProperties(key, "version", "");
    }

    public String getP2pUrl(String url, String[] errorCode) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22721")){
            return (String) ipChange.ipc$dispatch("22721", new Object[]{this, url, errorCode});
        }

        return resolveP2pUrl(url, errorCode, false);
    }

    public String resolveP2pUrl(String url, String[] errorCode, boolean isLive) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22724")){
            return (String) ipChange.ipc$dispatch("22724", new Object[]{this, url, errorCode, Boolean.valueOf(isLive)});
        }
        PlayerLog2.loge("accelerater_manager", "p2pmanager:getp2purl 2");

        // When p2p is blocked, the original URL is returned with errorCode[0] already set by
        // canUsePcdn.
        if (!canUsePcdn(errorCode, isLive)) {
            return url;
        }
        String[] p2pErrorCode = new String[1];
        // The starting code given to getPcdnAddress. If the lookup leaves it untouched and fails,
        // errorCode becomes "14000".
        p2pErrorCode[0] = "000";

        String finalUrl = acceleraterManager.getPcdnAddress(1, url, p2pErrorCode);
        // Null or unchanged output means no p2p address. The errorCode is set and the original
        // url is returned.
        if (finalUrl == null || finalUrl.equals(url)) {
            errorCode[0] = "14" + p2pErrorCode[0];
            finalUrl = url;
        } else {
            // Marks the rewritten URL and sets usingPcdn. Within this class, only setUsingPcdn can
            // set it back to false.
            finalUrl =  finalUrl + "&iscdn=p2p";
            usingPcdn = true;
        }
        return finalUrl;
    }


    /**
     * 广告预加载地址p2p加速
     *
     * @param adUrl 广告下载地址
     * @return p2p加速后广告下载地址
     */
    public String getPreAdP2pUrl(String adUrl) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22741")){
            return (String) ipChange.ipc$dispatch("22741", new Object[]{this, adUrl});
        }
        String finalUrl = adUrl;
        if (isAdP2pEnabled()) {
            // 如果广告预缓存已开启p2p加速
            String[] p2pErrorCode = new String[]{"10000"};
        	finalUrl = getP2pUrl(adUrl,p2pErrorCode);

            PlayerLog2.loge("accelerater_manager", "p2pmanager:getPreAdP2PUrl finalUrl=" + finalUrl);
        }
        return finalUrl;
    }

    private boolean isAdP2pEnabled() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "22705")){
            return ((Boolean) ipChange.ipc$dispatch("22705", new Object[]{this})).booleanValue();
        }
        //1为使用p2p播, 0为不使用
        String enable = OrangeConfigProxy.getInstance().getConfig("player_switch",
                "enable_ad_p2p", "1");
        // Defaults to "1", so ad p2p stays on unless the config holds another value.
        return "1".equals(enable);
    }
}
