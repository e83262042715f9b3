/*
 * Narrows the generic pop-layer contract to the prompt-control layer info type, redeclaring each
 * base method so that implementations work with PromptControlLayerInfo directly.
 */
package com.youku.arch.v2.poplayer;

import com.youku.kubus.Event;
import com.youku.promptcontrol.interfaces.PromptControlLayerInfo;

public interface IPoplayer extends IPoplayerBase<PromptControlLayerInfo> {
    @Override
    PromptControlLayerInfo getLayerInfo();

    @Override
    String getShowEvent();

    @Override
    boolean preRequest();

    @Override
    void initCallBack();

    @Override
    void setCloseCb(PopLayerManager.CloseCallback closeCb);

    @Override
    boolean needRemovedOnFragmentDestroy();

    @Override
    void onReceiveEvent(Event message);
}
