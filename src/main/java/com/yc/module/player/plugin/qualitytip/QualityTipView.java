/*
 * Lazily inflated layer view that holds the single text line of the quality tip shown by
 * QualityTipPlugin.
 */
package com.yc.module.player.plugin.qualitytip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.yc.module.player.R;
import com.youku.oneplayer.view.LazyInflatedView;

public class QualityTipView extends LazyInflatedView {
    private static final String TAG = ("b");

    private QualityTipPlugin owner;
    private View rootView;
    private TextView qualityText;

    public QualityTipView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        super(context, layerManager, layerId, R.layout.child_player_plugin_quality_tip);
    }

    public void setOwner(QualityTipPlugin plugin) {
        this.owner = plugin;
    }

        @Override
        protected void onInflate(View view) {
                rootView = view;
                // The text view is found once when the layout is inflated and reused for every
                // tip.
                qualityText = rootView.findViewById(R.id.functip_quality_text);
        }

    public void showWithText(CharSequence text) {
        // qualityText is assigned only in onInflate, so the text is set after show() is called.
        super.show();
        qualityText.setText(text);
    }
}
