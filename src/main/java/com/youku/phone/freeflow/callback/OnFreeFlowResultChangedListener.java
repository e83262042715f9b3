package com.youku.phone.freeflow.callback;

/** Told by ResultListenerRegistry each time the cached free-flow results change. */
public interface OnFreeFlowResultChangedListener {
    void onFreeFlowResultChanged();
}
