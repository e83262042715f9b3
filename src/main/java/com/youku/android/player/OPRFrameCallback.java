/*
 * Parses a key into engine, scene and layer ids, hands the listener to an OprPlayer, and registers
 * a frame callback for those ids. release makes the same call with false and the same ids.
 */
package com.youku.android.player;

import androidx.annotation.Keep;

/**
 * Trigger callback on video frame available
 */
@Keep
public class OPRFrameCallback {
    private OPRFrameCallbackListener    mListener = null;
    private OprPlayer                   mPlayer = null;
    private int                         mEngineId = 0;
    private int                         mSceneId = 0;
    private int                         mLayerId = 0;
    
    /**
     * OPR frame callback listener
     */
    public interface OPRFrameCallbackListener {
        abstract public void onFrameInfo(long pts, long frameIndex);
    }
    
    /**
     * For example, "3_1_2" gives engine 3, scene 1, layer 2, and "3_2" gives engine 3, layer 2,
     * with the scene left as it was. Any other part count leaves all ids unchanged. A non-numeric
     * part or a null key throws, and the catch lets registration go ahead with whatever ids were
     * already set.
     */
    public void init(String key, OPRFrameCallbackListener listener) {
        mListener = listener;
        
        try {
            String[] set = key.split("_");
            if (set.length == 3) {
                mEngineId = Integer.parseInt(set[0]);
                mSceneId = Integer.parseInt(set[1]);
                mLayerId = Integer.parseInt(set[2]);
            } else if (set.length == 2) {
                mEngineId = Integer.parseInt(set[0]);
                mLayerId = Integer.parseInt(set[1]);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
        // The player is kept across repeated init calls, so only the first call creates one.
        if (mPlayer == null)
            mPlayer = new OprPlayer();
        mPlayer.setFrameCallbackListener(mListener);
        mPlayer.registerFrameCallback(mEngineId, mSceneId, mLayerId, true);
    }
    
    /**
     * Nothing happens if init was never called.
     */
    public void release() {
        if (mPlayer != null) {
            mPlayer.registerFrameCallback(mEngineId, mSceneId, mLayerId, false);
        }
    }
}
