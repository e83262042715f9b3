/*
 * Binds one mix layer to an OprPlayer by its engine, scene and layer numbers. initMix parses those
 * numbers from an id string, registers this object as an OprPlayer listener and registers
 * callbacks for that triple. Each later update, slide, click, fill-image, change-mode and
 * update-scene call forwards its arguments tagged with the same triple. Player notifications
 * arrive in onNotify and go to the OPRMixListener set through SetMixListener. Call initMix first:
 * until then the triple stays 0, 0, 0.
 */
package com.youku.android.mix2;

import android.content.Context;
import android.util.Log;

import com.youku.android.player.OprPlayer;

public class OPRMixImpl implements IOPRMixEvent, OprPlayer.IOprPlayerListener {
    private Context mContext  = null;
    private OprPlayer mOprPlayer = null;
    private OPRMixListener mListener = null;

    private int mEngineId = 0;
    private int mSceneId = 0;
    private int mLayerId = 0;

    public OPRMixImpl(Context context){
        // mOprPlayer is always null in a fresh instance, so every instance creates its own player
        // here.
        if (mOprPlayer == null) {
            mOprPlayer = new OprPlayer();
        }

        mContext = context;
    }

    @Override
    public void initMix(String id) {
        try {
            // "1_2_3" gives engine 1, scene 2, layer 3. "1_3" gives engine 1 and layer 3, and the
            // scene keeps its old value (0 at first). Any other part count leaves all three ids
            // unchanged but still registers.
            String[] strings = id.split("_");
            if (strings.length == 3) {
                // A non-numeric part throws NumberFormatException, which the catch below logs. Ids
                // parsed before the bad part keep their new values, and registration is skipped.
                mEngineId = Integer.parseInt(strings[0]);
                mSceneId = Integer.parseInt(strings[1]);
                mLayerId = Integer.parseInt(strings[2]);
            } else if (strings.length == 2) {
                mEngineId = Integer.parseInt(strings[0]);
                mLayerId = Integer.parseInt(strings[1]);
            }

            OprPlayer.registerListener(this);
            if (mOprPlayer != null) {
                mOprPlayer.registerCB(mEngineId, mSceneId, mLayerId);
            }
        } catch(Throwable e) {
            Log.e("OPR_v3_OPRMixImpl", "render id error: " + id);
            e.printStackTrace();
        }
    }

    @Override
    public void finiMix() {
        try {
            // The static listener registration from initMix is undone here. The player and the
            // parsed ids are left as they are.
            OprPlayer.unRegisterListener(this);
            Log.e("OPR_v3_OPRMixImpl", "finiMix");
        } catch (Throwable e) {
            Log.e("OPR_v3_OPRMixImpl", "finiMix error");
            e.printStackTrace();
        }
    }

    @Override
    public void updateMix(String text) {
        if (mOprPlayer != null) {
            mOprPlayer.mixUpdate(mEngineId, mSceneId, mLayerId, text);
        }
    }

    @Override
    public void slideMix(float diffX, float diffY, float dampX, float dampY, int lock_flag) {
        if (mOprPlayer != null) {
            mOprPlayer.mixSlide(mEngineId, mSceneId, mLayerId, diffX, diffY, dampX, dampY,lock_flag);
        }
    }

    @Override
    public void clickMix(float x, float y) {
        if (mOprPlayer != null) {
            mOprPlayer.mixClick(mEngineId, mSceneId, mLayerId, x, y);
        }
    }

    @Override
    public void SetMixListener(OPRMixListener listener) {
        mListener = listener;
    }

    @Override
    public void fillImageMix(String path, int width) {
        if (mOprPlayer != null) {
            mOprPlayer.mixFillImage(mEngineId, mSceneId, mLayerId, path,width);
        }
    }

    @Override
    public void changeModeMix(int width, String info) {
        if (mOprPlayer != null) {
            mOprPlayer.mixChangeMode(mEngineId, mSceneId, mLayerId,width,info);
        }
    }

    @Override
    public void updateSceneMix(String data) {
        if (mOprPlayer != null) {
            mOprPlayer.mixUpdateScene(mEngineId, mSceneId, mLayerId, data);
        }
    }

    @Override
    public void onNotify(int notify_id, int msg_type, int b, int c, int d) {
        // Each of the three notify ids maps to one listener callback, which gets msg_type and b.
        // With no listener set, the notification is dropped without a log.
        if (2004 == notify_id) {
            if(mListener != null) {
                mListener.onMixViewSelect(msg_type, b);
                Log.d("OPR_v3_OPRMixImpl","onNotify: onMixViewSelect!");
            }
        } else if (2005 == notify_id) {
            if (mListener != null) {
               mListener.onMixErrorReport(msg_type);
                Log.d("OPR_v3_OPRMixImpl","onNotify: onMixErrorReport!");
            }
        } else if (2013 == notify_id) {
            if(mListener != null) {
                mListener.onMixViewSelectElement(msg_type, b);
                Log.d("OPR_v3_OPRMixImpl","onNotify: onMixViewSelectElement!");
            }
        }
    }

    @Override
    public void onNotifyAll(int notify_id, String info) {
    }
}
