/*
 * Process-wide settings reader that loads decode and playback flags from the "player_egg" shared
 * preferences once, then serves the decode type. getInstance returns one instance built lazily by
 * a holder class, and init must succeed before getPlayerDecodeType returns the stored value.
 */
package com.youku.player.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.draralor.utils.LogUtils2;

/**
 * 配置管理类
 */
public class PlayerEgg {
    private Context mContext;
    private SharedPreferences prefs;
    /**
     * Default decode type, also returned by getPlayerDecodeType until init has succeeded.
     */
    private String decodeType = "player_decode_default";
    private boolean loadSo;
    private boolean initialized = false;
    private boolean useH265;
    private boolean renderToScreen;

    private PlayerEgg() {

    }

    public void init(Context context) {
        this.mContext = context;
        // mContext is replaced before this check, so a repeat call after a successful init swaps
        // the context but rereads nothing.
        if (mContext == null || initialized) return ;
        // From Gingerbread on, MODE_MULTI_PROCESS is used so the preferences are reread when
        // another process changes them.
        int mode = isGingerbreadOrLater() ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
        prefs = mContext.getSharedPreferences("player_egg", mode);
        // On a null preference object, initialized stays false, so a later init call tries again.
        if (prefs == null) return ;
        decodeType = prefs.getString("player_decode", "player_decode_default");
        loadSo = prefs.getBoolean("player_load_so", false);
        useH265 = prefs.getBoolean("player_use_h265", false);
        renderToScreen = prefs.getBoolean("player_render_to_screen", false);
        initialized = true;
        LogUtils2.d("YKPlayer-PlayFlow", "PlayerEgg init --> player_decode :"+ decodeType+" / player_load_so :"+ loadSo);
    }


    public static PlayerEgg getInstance() {
        return SingletonHolder.instance;
    }

    public String getPlayerDecodeType() {
        if (!initialized) {
            LogUtils2.e("YKPlayer-PlayFlow", "PlayerEgg getPlayerDecodeType --> is not init data.");
            return "player_decode_default";
        }
        return decodeType;
    }

    private static class SingletonHolder {
        private static final PlayerEgg instance = new PlayerEgg();
    }

    private static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? true : false;
    }
}
