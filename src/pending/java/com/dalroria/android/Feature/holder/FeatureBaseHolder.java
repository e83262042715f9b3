/*
 * Base class for the feature-page list holders. bindData casts the adapter's item to a Modules
 * instance and hands it through bindModules to the subclass's renderModules, which does all the
 * per-type drawing. initView injects the annotated view fields of the concrete holder into
 * rootView with ButterKnife. checkNoNetwork is a shared guard that the subclasses' click handlers
 * call before acting.
 */
package com.dalroria.android.Feature.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.draralor.utils.Util;
import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Feature.netBean.FeatureResult;
import com.dalroria.android.R;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;

/**
 * ******************************************
 * 类描述: feature 基类
 */
public abstract class FeatureBaseHolder extends BaseHolder {

    public FeatureBaseHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {
        ButterKnife.inject(this, rootView);
    }

    @Override
    public void bindData(Object object) {
        // The item must be a Modules instance or the cast throws ClassCastException; a null item
        // passes through, so every renderModules must handle null.
        FeatureResult.Result.Modules modules = (FeatureResult.Result.Modules) object;
        bindModules(modules);
    }

    public void bindModules(FeatureResult.Result.Modules modules) {
        renderModules(modules);
    }

    protected abstract void renderModules(FeatureResult.Result.Modules modules);

    /**
     * 点击item 检查网络
     */
    public boolean checkNoNetwork() {
        if (!Util.isNetworkAvailable()) {
            Utils.showToastRes(R.string.none_network);
            AudioUtils.playResource(getActivity(),
                    R.raw.audio_no_internet, null);
            return true;
        }
        return false;
    }

}
