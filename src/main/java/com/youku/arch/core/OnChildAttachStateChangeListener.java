/*
 * Callbacks told when a child Addressable is added to or removed from its parent.
 */
package com.youku.arch.core;

import com.youku.arch.pom.Addressable;

public interface OnChildAttachStateChangeListener {

    void onChildAdded(Addressable addressable);
    void onChildRemoved(Addressable addressable);
}
