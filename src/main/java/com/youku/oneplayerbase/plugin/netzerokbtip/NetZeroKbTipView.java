/*
 * Renders the zero-kilobyte tip as a LazyInflatedView built from the oneplayerbase_net_zero_kb_tip
 * layout on the given layer. onInflate captures the tip's TextView once the layout exists.
 * setPresenter stores the presenter that the plugin binds. showZeroKbTip makes the layer visible.
 */
package com.youku.oneplayerbase.plugin.netzerokbtip;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.dalroria.android.R;

public class NetZeroKbTipView extends LazyInflatedView implements NetZeroKbTipContract.View {

    private static transient /* synthetic */ IpChange $ipChange;
    private NetZeroKbTipContract.Presenter presenter;
    private TextView zeroKbText;

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast throws ClassCastException if the presenter passed in is not a
        // NetZeroKbTipContract.Presenter.
        bindPresenter((NetZeroKbTipContract.Presenter) presenter);
    }

    public void bindPresenter(NetZeroKbTipContract.Presenter presenter){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3407")) {
            ipChange.ipc$dispatch("3407", new Object[]{this, presenter});
            return;
        }

        this.presenter = presenter;
    }

    @Override
    protected void onInflate(View root) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3405")) {
            ipChange.ipc$dispatch("3405", new Object[]{this, root});
            return;
        }
        // Runs only after the lazy layout is inflated, so zeroKbText stays null until then.
        zeroKbText = (TextView) root.findViewById(R.id.zero_kb_text);

    }

    public NetZeroKbTipView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        super(context, layerManager, layerId, R.layout.oneplayerbase_net_zero_kb_tip);
    }

    @Override
    public void showZeroKbTip(Handler handler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3408")) {
            ipChange.ipc$dispatch("3408", new Object[]{this, handler});
            return;
        }

        // Visibility comes from LazyInflatedView.show().
        show();
    }
}
