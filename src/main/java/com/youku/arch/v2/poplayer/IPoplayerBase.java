/*
 * Lists what the manager needs from a pop layer. The layer-info type here is a type parameter, not
 * the prompt-control class.
 */
package com.youku.arch.v2.poplayer;

import com.youku.kubus.Event;

public interface IPoplayerBase <PromptControlLayerInfo> {
    String getShowEvent();

    PromptControlLayerInfo getLayerInfo();

    boolean preRequest();

    void initCallBack();

    void setCloseCb(PopLayerManager.CloseCallback closeCb);

    boolean needRemovedOnFragmentDestroy();

    void onReceiveEvent(Event message);
}
