/*
 * A lazily inflated overlay layer holding a loading indicator and a network-speed label for the
 * child player. onInflate caches both child views once the layout exists, isShowing reports
 * visibility only after inflation, setNetSpeed formats a speed into the label, and show wraps the
 * base show so an IllegalStateException is logged instead of thrown.
 */
package com.yc.module.player.plugin.playerbuffer;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.R;
import com.yc.module.player.widget.Loading;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.player.util.PlayerLog;
import com.youku.uplayer.LogTag;

/**
 * 加载view
 */
public class PlayerBufferingView extends LazyInflatedView implements ChildPlayerBufferingContract.View {

    private static transient IpChange $ipChange;

    private TextView speedText;
    private Loading loadingView;

    public void setPresenter(ChildPlayerBufferingContract.Presenter presenter) {
        if (AndroidInstantRuntime.support($ipChange, "13815")) {
            $ipChange.ipc$dispatch("13815", new Object[]{this, presenter});
            return;
        }
    }

    public PlayerBufferingView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerID) {
        super(context, layerManager, layerID, R.layout.child_player_overlay_play_loading);
    }

    public PlayerBufferingView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerID,
                               ViewPlaceholder viewPlaceholder) {
        super(context, layerManager, layerID, R.layout.child_player_overlay_play_loading,
            viewPlaceholder);
    }

    @Override
    public void onInflate(View view) {
        if (AndroidInstantRuntime.support($ipChange, "13810")) {
            $ipChange.ipc$dispatch("13810", new Object[]{this, view});
            return;
        }
        // Both fields stay null until inflation, so setNetSpeed must not be called before it.
        loadingView = view.findViewById(R.id.child_buffering_progressbar_img);
        speedText = view.findViewById(R.id.child_buffering_txt_speed);
    }

    @Override
    public boolean isShowing() {
        if (AndroidInstantRuntime.support($ipChange, "13808")) {
            return (boolean) $ipChange.ipc$dispatch("13808", new Object[]{this});
        }
        // Before inflation this returns false without touching mInflatedView.
        return isInflated && mInflatedView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setNetSpeed(int speed) {
        if (AndroidInstantRuntime.support($ipChange, "13812")) {
            $ipChange.ipc$dispatch("13812", new Object[]{this, speed});
            return;
        }
        // speed is taken as KB/s and divided by 1024 twice with integer truncation: 500 gives
        // 500KB/s, 1536 gives 1MB/s, and 3000000 gives 2929 then 2, so 2GB/s.
        int pSpeed = speed / 1024;
        int pSpeed2 = pSpeed / 1024;
        if (speed > 0) {
            speedText.setVisibility(View.VISIBLE);
            String szSpeed = "";
            if (pSpeed2 > 0) {
                szSpeed += pSpeed2 + "GB/s";
            } else if (pSpeed > 0) {
                szSpeed += pSpeed + "MB/s";
            } else {
                szSpeed += speed + "KB/s";
            }
            // Labels shorter than 8 characters are padded on the right with spaces, e.g. 1MB/s
            // gets three.
            if (szSpeed.length() < 8) {
                int size = 8 - szSpeed.length();
                for (int i = 0; i < size; i++) {
                    szSpeed += " ";
                }
            }
            speedText.setText(szSpeed);
        } else {
            // Zero or negative speeds hide the label entirely.
            speedText.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "13817")) {
            $ipChange.ipc$dispatch("13817", new Object[]{this});
            return;
        }
        // An IllegalStateException from the base show is logged with its stack trace and
        // swallowed, so callers carry on as if the show succeeded.
        try {
            super.show();
        } catch(IllegalStateException e) {
            PlayerLog.e(LogTag.TAG_PLAYER, Log.getStackTraceString(e));
        }
    }


}
