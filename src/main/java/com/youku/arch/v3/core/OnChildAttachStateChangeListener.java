package com.youku.arch.v3.core;

import com.youku.arch.v3.Addressable;

/**
 * Told when a child is added to or removed from a container, so child indices can be renewed.
 */
public interface OnChildAttachStateChangeListener {

    void onChildAdded(Addressable addressable);

    void onChildRemoved(Addressable addressable);
}
