/*
 * Lazily inflated layer view holding the data tip text, shifted down by a dimension resource in
 * fullscreen. showTipText inflates on first use, sets the offset and text, and shows the view.
 * setFullScreenOffset only moves the layout.
 */
package com.youku.player2.plugin.player3gTip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.view.LazyInflatedView;
import com.dalroria.android.R;

public class Tip3gDataView extends LazyInflatedView {
    private LinearLayout tipLayout;
    private TextView tipText;
    /**
     * Read once from a dimension resource in pixels and applied as the Y translation in
     * fullscreen; 0 is used otherwise.
     */
    private float translationDistance;
    private Play3gDataTipPlugin plugin;

    public Tip3gDataView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        super(context, layerManager, layerId, R.layout.free_flow_plugin_play_3g_data_tip);
        translationDistance = context.getResources().getDimension(R.dimen.fullscreen_dialog_btn_width);
    }

    public void setPlugin(Play3gDataTipPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    protected void onInflate(View view) {
        // These fields stay null until inflation. setFullScreenOffset does not inflate, so it
        // needs the layout already inflated; the plugin calls it only for a visible view.
        tipText = (TextView) view.findViewById(R.id.tip_3g_data_text);
        tipLayout = (LinearLayout) view.findViewById(R.id.tip_3g_data_layout);
    }

    public void showTipText(CharSequence text, boolean isFullscreen) {
        // Inflation must come before the translation and text calls, since tipLayout and tipText
        // are set only in onInflate.
        if (!isInflated()) {
            inflate();
        }
        if (isFullscreen){
            tipLayout.setTranslationY(translationDistance);
        }else{
            tipLayout.setTranslationY(0);
        }
        tipText.setText(text);
        show();
    }

    public void setFullScreenOffset(boolean isFullscreen) {
        if (isFullscreen){
            tipLayout.setTranslationY(translationDistance);
        }else{
            tipLayout.setTranslationY(0);
        }
    }
}
