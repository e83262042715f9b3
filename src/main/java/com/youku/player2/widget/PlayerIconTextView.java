/*
 * Text view that shows glyphs from a bundled icon font, centred and with a soft drop shadow. The
 * font file depends on KuflixModeState, and every constructor path ends in the three-argument one,
 * which applies both font and shadow.
 */
package com.youku.player2.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.player2.util.KuflixModeState;
import com.youku.resource.utils.TypefaceCache;

public class PlayerIconTextView extends AppCompatTextView {

    private static transient IpChange $ipChange;
    private static final String TAG = "PlayerIconTextView";

    /**
     * Chains through the two-argument and three-argument constructors, so setIconFont runs again
     * in each constructor on the way back.
     */
    public PlayerIconTextView(Context context) {
        this(context, null);
        setIconFont();
    }

    public PlayerIconTextView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
        setIconFont();
    }

    public PlayerIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIconFont();
        setShadow();
    }

    private void setIconFont(){
        if(AndroidInstantRuntime.support($ipChange, "32630")){
            $ipChange.ipc$dispatch("32630",new Object[]{this});
            return ;
        }
        setGravity(Gravity.CENTER);
        try {
            Resources res = AppInfoProvider2.getApplication().getResources();
            // Boolean.TRUE.equals treats a null mode flag as false and picks iconfont.ttf; the
            // assets come from the application's resources, not the view's context.
            Typeface iconfont = Boolean.TRUE.equals(KuflixModeState.Companion.isKuflixMode()) ? TypefaceCache.createFromAsset(res.getAssets(), "player_icon_font/kuflixiconfont.ttf") :
                    TypefaceCache.createFromAsset(res.getAssets(), "player_icon_font/iconfont.ttf");
            setTypeface(iconfont);
        } catch (Exception e) {
            Log.e(TAG, "setIconFont: ",e );
        }
    }

    private void setShadow(){
        if(AndroidInstantRuntime.support($ipChange, "32631")){
            $ipChange.ipc$dispatch("32631",new Object[]{this});
            return ;
        }
        // Blur radius 8, no horizontal offset, 1 px downward.
        setShadowLayer(8, 0,1, Color.parseColor("#66000000"));
    }
}
