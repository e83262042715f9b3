/*
 * Shows an intercept panel on the audio player screen in one of two layouts: a titled panel with a
 * button whose click goes to a caller callback, or a title-only hint. Both public entry points
 * funnel into showInterceptView, which inflates the layout, hands it to the activity through
 * play2Intercept and positions it from the popup height.
 */
package com.dalroria.android.audio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;
import com.dalroria.android.R;
import com.dalroria.android.utils.AudioUtils;

/**
 * 音频播放页的拦截提示界面
 */

public class InterceptViewHelper {


    /**
     * Uses layout type 1; clickIntercept receives both the clicked view and the panel so it can
     * act on or remove the panel.
     */
    public static void showInterceptWithButton(ChildAudioPlayerActivity activity, final String title
            , final String btn
            , final AudioUtils.InterceptClick clickIntercept) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19726")) {
            ipChange.ipc$dispatch("19726", new Object[]{activity, title, btn, clickIntercept});
            return;
        }
        showInterceptView(activity, title, btn, clickIntercept, 1);
    }

    /**
     * Uses layout type 2 with empty button text and no callback, so this relies on the hint layout
     * having no intercept_btn and getting no click handler.
     */
    public static void showInterceptHint(ChildAudioPlayerActivity activity, final String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19730")) {
            ipChange.ipc$dispatch("19730", new Object[]{activity, title});
            return;
        }
        showInterceptView(activity, title, "", null, 2);
    }

    /**
     * Places the panel top at the popup height minus 153 dp; for example 600 px minus 459 px at
     * density 3 gives 141 px, 4 dp less offset than the pay panel uses.
     */
    private static void showInterceptView(ChildAudioPlayerActivity activity, final String title
            , final String btn
            , final AudioUtils.InterceptClick clickIntercept,int type){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19721")) {
            ipChange.ipc$dispatch("19721", new Object[]{activity, title, btn, clickIntercept, Integer.valueOf(type)});
            return;
        }
        //先拿到position
        int top = AudioUtils.getPopupHeight(activity);
        //添加view
        final ViewGroup container = (ViewGroup)LayoutInflater.from(activity.root.getContext()).inflate(getLayoutId(type), activity.root,false);
        // The panel is inflated against activity.root without attaching, so it carries layout
        // params generated by root and is added through play2Intercept; the ConstraintLayout cast
        // that follows requires root to be a ConstraintLayout.
        activity.play2Intercept(container);
        //设置位置
        ((ConstraintLayout.LayoutParams)container.getLayoutParams()).setMargins(0,top- ScreenUtils.dip2px(153.0F),0,0);

        Button closeBtn = (Button) container.findViewById(R.id.intercept_btn);
        // Both layouts need intercept_tv, since the title is set without a null check.
        TextView intercept_tv = (TextView) container.findViewById(R.id.intercept_tv);
        intercept_tv.setText(title);
        if (closeBtn != null) {//可能没有按钮
            closeBtn.setText(btn);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "19465")) {
                        ipChange.ipc$dispatch("19465", new Object[]{this, v});
                        return;
                    }
                    clickIntercept.onClickBtn(v, container);
                }
            });
        }

    }

    /**
     * Maps type 1 to the button layout and type 2 to the hint layout; any other type returns 0,
     * and only 1 and 2 are passed in by this class.
     */
    private static int getLayoutId(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19714")) {
            return ((Integer) ipChange.ipc$dispatch("19714", new Object[]{Integer.valueOf(type)})).intValue();
        }
        //两种布局
        if(type == 1){
            return R.layout.audio_player_intecept;
        }
        if(type == 2){
            return R.layout.audio_player_intecept2;
        }
        return 0;
    }

    private static transient IpChange $ipChange;
}
