/*
 * Picks one of two pause ads by play type and forwards calls to it. selectAd maps type 0 to a
 * PauseAdYouku and type 6 to a PauseAdOffline, building each only once and reusing it; any other
 * value leaves currentAd as it was. addTo and show act on the ad last chosen, and show hides both
 * ads first, so only one is visible. setAdInstance must come before the first selectAd(6), because
 * the offline ad takes xAdInstance only when it is built. release releases both ads and clears
 * every reference.
 */
package com.youku.player.ad.pausead;

import android.app.Activity;
import android.view.ViewGroup;

import com.zalmefen.vo.XAdInstance;
import com.youku.player.apiservice.IPlayerAdControl;
import com.youku.player.apiservice.IPlayerUiControl;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.plugin.MediaPlayerDelegate;

public class PauseAdContext {
    private XAdInstance xAdInstance;

    // Ads started at pause
    private PauseAd youkuAd = null;
    private PauseAd offlineAd = null;

    // ad for showing
    private PauseAd currentAd = null;

    private Activity activity;
    private MediaPlayerDelegate playerDelegate;
    private IPlayerUiControl uiControl;
    private IPlayerAdControl adControl;

    public PauseAdContext(Activity activity, MediaPlayerDelegate playerDelegate,
            IPlayerUiControl uiControl, IPlayerAdControl adControl) {
        super();
        this.activity = activity;
        this.playerDelegate = playerDelegate;
        this.uiControl = uiControl;
        this.adControl = adControl;
    }

    public void setAdInstance(XAdInstance xAdInstance) {
        this.xAdInstance = xAdInstance;
    }

    public void selectAd(int playType) {
        switch (playType) {
            case 0:
                if (youkuAd == null) {
                    youkuAd = new PauseAdYouku(activity, playerDelegate, uiControl,
                            adControl);
                }
                currentAd = youkuAd;
                break;
            case 6:
                if (offlineAd == null) {
                    offlineAd = new PauseAdOffline(activity, playerDelegate,
                            uiControl, adControl, xAdInstance);
                }
                currentAd = offlineAd;
                break;
            default:
                break;
        }
    }

    public void addTo(ViewGroup root) {
        if (root != null) {
            // Acts on whichever ad selectAd last chose.
            currentAd.addTo(root);
        }
    }

    public void show(AdvInfo advInfo, int adType, IPauseAdCallback callback) {
        if (currentAd != null) {
            // Hiding both ads first means switching from one type to the other never leaves the
            // previous ad on screen.
            hideAll();
            currentAd.show(advInfo, adType, callback);
        }
    }

    public void hideAll() {
        if(youkuAd != null){
            youkuAd.hide();
        }
        if(offlineAd != null){
            offlineAd.hide();
        }
    }

    public void release() {
        if (youkuAd != null) {
            youkuAd.release();
            youkuAd = null;
        }
        if (offlineAd != null) {
            offlineAd.release();
            offlineAd = null;
        }
        
        activity = null;
        playerDelegate = null;
        uiControl = null;
        adControl = null;

        currentAd = null;
    }
}
