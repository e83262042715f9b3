/*
 * Tracks which ad types are active on each of three player ad layers and switches a layer on or
 * off through the player interface. Types 7 to 10 map to layer 0, 23 and 27 to layer 1, and 917 to
 * layer 2; other types are ignored. Prepare and start both mark a type active and enable its
 * layer. End removes the type and disables the layer only once no other type on that layer remains
 * active.
 */
package com.youku.xadsdk.playerad.listener;

import android.util.SparseBooleanArray;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.playerad.interfaces.IAdPlayerInterface;
import com.youku.xadsdk.playerad.interfaces.IAdStatusListener;

public class AdStatusListenerImpl implements IAdStatusListener {

    private IAdPlayerInterface playerInterface;
    /**
     * Each array serves as a set of active ad types for one layer; only true is ever stored.
     */
    private SparseBooleanArray mLayerFloatSparse;
    private SparseBooleanArray mLayerSceneSparse;
    private SparseBooleanArray mLayerCustomSparse;

    public AdStatusListenerImpl(IAdPlayerInterface playerInterface) {
        this.playerInterface = playerInterface;
        mLayerFloatSparse = new SparseBooleanArray();
        mLayerSceneSparse = new SparseBooleanArray();
        mLayerCustomSparse = new SparseBooleanArray();
    }

    @Override
    public void onAdPrepare(int adType) {
        if (DebugConfig.DEBUG) {
            LogUtils.d("AdStatusListenerImpl", "onAdPrepare: type = " + adType);
        }

        // Without a player interface nothing is recorded, so a later onAdEnd finds nothing to
        // remove.
        if (playerInterface == null)
            return;

        // Prepare followed by start for the same type leaves one entry, since put overwrites an
        // existing key.
        if (isFloatLayerType(adType)) {
            mLayerFloatSparse.put(adType, true);
            playerInterface.setAdLayerEnabled(0, true);
        } else if (isSceneLayerType(adType)) {
            mLayerSceneSparse.put(adType, true);
            playerInterface.setAdLayerEnabled(1, true);
        } else if (isCustomLayerType(adType)) {
            mLayerCustomSparse.put(adType, true);
            playerInterface.setAdLayerEnabled(2, true);
        }
    }

    @Override
    public void onAdStart(int adType) {
        if (DebugConfig.DEBUG) {
            LogUtils.d("AdStatusListenerImpl", "onAdStart: type = " + adType);
        }

        if (playerInterface == null)
            return;

        if (isFloatLayerType(adType)) {
            mLayerFloatSparse.put(adType, true);
            playerInterface.setAdLayerEnabled(0, true);
        } else if (isSceneLayerType(adType)) {
            mLayerSceneSparse.put(adType, true);
            playerInterface.setAdLayerEnabled(1, true);
        } else if (isCustomLayerType(adType)) {
            mLayerCustomSparse.put(adType, true);
            playerInterface.setAdLayerEnabled(2, true);
        }
    }

    /**
     * A failure records nothing, so the type stays active and its layer stays enabled until
     * onAdEnd arrives for it.
     */
    @Override
    public void onAdFail(int adType, int errorType, int errorCode, BidInfo bidInfo) {

    }

    @Override
    public void onAdEnd(int adType) {
        if (DebugConfig.DEBUG) {
            LogUtils.d("AdStatusListenerImpl", "onAdEnd: type = " + adType);
        }

        if (playerInterface == null)
            return;

        if (isFloatLayerType(adType)) {
            mLayerFloatSparse.delete(adType);
            if (DebugConfig.DEBUG) {
                LogUtils.d("AdStatusListenerImpl", "onAdEnd: mLayerFloatSparse.size = " + mLayerFloatSparse.size());
            }
            // With types 7 and 9 active, ending 7 leaves size 1 and layer 0 stays on; ending 9
            // then empties the set and disables the layer. Ending a type that was never started
            // also disables the layer when the set is empty.
            if (mLayerFloatSparse.size() > 0) {
                return;
            }
            playerInterface.setAdLayerEnabled(0, false);
        } else if (isSceneLayerType(adType)) {
            mLayerSceneSparse.delete(adType);
            if (DebugConfig.DEBUG) {
                LogUtils.d("AdStatusListenerImpl", "onAdEnd: mLayerSceneSparse.size = " + mLayerSceneSparse.size());
            }
            if (mLayerSceneSparse.size() > 0) {
                return;
            }
            playerInterface.setAdLayerEnabled(1, false);
        } else if (isCustomLayerType(adType)) {
            mLayerCustomSparse.delete(adType);
            if (DebugConfig.DEBUG) {
                LogUtils.d("AdStatusListenerImpl", "onAdEnd: mLayerCustomSparse.size = " + mLayerCustomSparse.size());
            }
            if (mLayerCustomSparse.size() > 0) {
                return;
            }
            playerInterface.setAdLayerEnabled(2, false);
        }
    }

    @Override
    public void onClickSwitchButton(Boolean isOpenAuth) {

    }

    @Override
    public void onClickBackButton() {

    }

    @Override
    public void onClickSkipButton(String playUrl) {

    }

    @Override
    public void onAdClicked(int adType) {

    }

    private boolean isCustomLayerType(int adType) {
        return 917 == adType;
    }

    private boolean isFloatLayerType(int adType) {
        return 7 == adType
                || 8 == adType
                || 9 == adType
                || 10 == adType;
    }

    private boolean isSceneLayerType(int adType) {
        return 23 == adType
                || 27 == adType;
    }
}
