/*
 * Shows a loading indicator and an optional network-speed label for the buffering layer, inflated
 * lazily from its layout the first time the base view needs it. onInflate captures the two child
 * views, so setNetSpeed must run only after inflation because it writes to the label directly. The
 * presenter supplies raw speeds, which are formatted and padded here. show wraps the base show and
 * logs an IllegalStateException instead of letting it escape.
 */
package com.youku.oneplayerbase.plugin.playerbuffer;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayerbase.view.Loading;
import com.youku.player.PlayerConstants;
import com.youku.player.util.PlayerLog;
import com.dalroria.android.R;

public class BufferingView extends LazyInflatedView implements PlayerBufferingContract.View {

    private Loading loadingView;
    private TextView speedText;

    public BufferingView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerName) {
        super(context, layerManager, layerName, R.layout.oneplayerbase_playerbuffer);
    }

    @Override
    public void onInflate(View inflatedView) {
        loadingView = inflatedView.findViewById(R.id.buffering_progressbar_img);
        speedText = inflatedView.findViewById(R.id.buffering_txt_speed);
    }

    @Override
    public boolean isShowing() {
        // False until inflation has happened, so callers can ask before the layout exists without
        // touching a null view.
        return isInflated && mInflatedView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setNetSpeed(int speed) {
        // The labels treat speed as KB/s: 2048 gives kb = 2 and mb = 0, so the label reads
        // "2MB/s", while 500 stays "500KB/s". Integer division truncates, so 1536 also reads
        // "1MB/s".
        int kb = speed / 1024;
        int mb = kb / 1024;
        String result = "";
        if (speed > 0) {
            speedText.setVisibility(View.VISIBLE);
            if (mb > 0) {
                result = mb + "GB/s";
            } else if (kb > 0) {
                result = kb + "MB/s";
            } else {
                result = speed + "KB/s";
            }
            // pad to a fixed width of 8 characters
            if (result.length() < 8) {
                int len = 8 - result.length();
                for (int i = 0; i < len; i++) {
                    result += " ";
                }
            }
            speedText.setText(result);
        } else {
            // A zero or negative speed removes the label from layout instead of showing a value.
            speedText.setVisibility(View.GONE);
        }
    }


    @Override
    public void show() {
        try {
            super.show();
        } catch (IllegalStateException e){
            PlayerLog.e(PlayerConstants.TAG_PLAYER, Log.getStackTraceString(e));
        }
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        bindPresenter((PlayerBufferingContract.Presenter)presenter);
    }

    public void bindPresenter(PlayerBufferingContract.Presenter presenter) {

    }
}
