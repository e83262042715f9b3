/*
 * Provides shared behavior for pop layers built from a configuration bean and a host fragment. The
 * show event comes from the bean. The prompt-control layer info is created lazily from the bean's
 * name and the status callback. Closing removes that info from the prompt-control manager and then
 * notifies the registered close callback. Subclasses supply initCallBack, which the constructor
 * calls so that callBack exists before getLayerInfo first uses it.
 */
package com.youku.arch.v2.poplayer;

import android.app.Activity;

import com.youku.arch.v2.page.GenericFragment;
import com.youku.kubus.Event;
import com.youku.promptcontrol.interfaces.PromptControlFactory;
import com.youku.promptcontrol.interfaces.PromptControlLayerInfo;
import com.youku.promptcontrol.interfaces.PromptControlLayerStatusCallbackV2;

public abstract class AbsPoplayer implements IPoplayer {
    protected final GenericFragment genericFragment;
    protected final Activity activity;
    protected final PoplayerConfigure.PoplayersBean poplayersBean;
    protected PromptControlLayerInfo layerInfo;
    protected PopLayerManager.CloseCallback closeCb;

    protected abstract class StatusCallback extends PromptControlLayerStatusCallbackV2 {
    }

    protected StatusCallback callBack;
    private final String TAG = "OneArch.AbsPoplayer";

    public AbsPoplayer(PoplayerConfigure.PoplayersBean poplayersBean, GenericFragment genericFragment) {
        this.poplayersBean = poplayersBean;
        this.genericFragment = genericFragment;
        // The activity is captured once here and is null if the fragment is not attached at
        // construction time.
        this.activity = genericFragment.getActivity();
        // Runs the subclass's initCallBack before the subclass's own field initializers have run,
        // so it must not depend on them.
        initCallBack();
    }

    @Override
    public String getShowEvent() {
        return poplayersBean.getShowTime();
    }

    @Override
    public void setCloseCb(PopLayerManager.CloseCallback closeCb) {
        this.closeCb = closeCb;
    }

    @Override
    public PromptControlLayerInfo getLayerInfo() {
        // The info is created once and then cached, so it keeps whatever callBack held on the
        // first call.
        if (layerInfo == null) {
            layerInfo = new PromptControlLayerInfo(poplayersBean.getName(), callBack);
        }
        return layerInfo;
    }

    @Override
    public boolean preRequest() {
        return true;
    }

    public void close() {
        // Removes the cached layerInfo, which is still null if getLayerInfo was never called.
        PromptControlFactory.createPromptControlManager().remove(layerInfo);
        onClose();
    }

    public void onClose() {
        if (closeCb != null) {
            // With the manager's callback, this drops the layer from the shown list.
            closeCb.onPoplayerClosed(this);
        }
    }

    @Override
    public boolean needRemovedOnFragmentDestroy() {
        return true;
    }

    @Override
    public void onReceiveEvent(Event msg) {
        // empty, do nothing
    }
}
