/*
 * Sets up the player screen's title bar. init inflates the player title layout, gives the back
 * button a selector drawable and makes it finish the hosting activity, and the bar reports its
 * minimum height from a fixed dimension resource.
 */
package com.yc.module.player.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.R;
import com.yc.sdk.flutter.FlutterDrawables;
import com.yc.sdk.widget.TitleBar;

public class PlayerTitleWidget extends TitleBar {


    private transient static IpChange $ipChange;

    public PlayerTitleWidget(@NonNull Context context) {
        super(context);
    }

    /**
     * mContext is cast to Activity, so the widget must be built with an activity context.
     */
    @Override
    protected void init() {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22695")) {
            ips.ipc$dispatch("22695", new Object[]{this});
            return;
        }
        layoutId = R.layout.player_title;
        // Inflated without a parent, so the layout root's XML layout params are not applied at
        // this point.
        rootView = LayoutInflater.from(mContext).inflate(layoutId, null);
        ivBack = (ImageView) findById(R.id.detail_back);
        ivBack.setBackground(FlutterDrawables.getBackButtonSelector(rootView.getContext()));
        tvTitle = (TextView) findById(R.id.detail_title);
        setBackClickFinish((Activity) mContext);
    }

    @Override
    public int getMinimumHeight() {
        IpChange ips = $ipChange;
        if (AndroidInstantRuntime.support(ips, "22691")) {
            return (int) ips.ipc$dispatch("22691", new Object[]{this});
        }
        // The minimum height comes from a dimension resource, not from the measured layout.
        return mContext.getResources().getDimensionPixelOffset(R.dimen.child_normal_dp57);
    }

}
