/*
 * Keeps one showing layer and a first-in, first-out waiting list, both guarded by the instance
 * lock. onFail and onWaiting run while that lock is held. onReady and onRemove run after it is
 * released, so those callbacks can call back into this manager.
 */
package com.youku.promptcontrol.interfaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets one layer show at a time: tryOpen shows a layer at once when none is showing (onReady),
 * else queues it (onWaiting); remove takes a layer away and readies the next one in order.
 */
public class PromptControlManager {
    private PromptControlLayerInfo showing;
    private final List<PromptControlLayerInfo> waiting = new ArrayList<>();

    public void tryOpen(PromptControlLayerInfo info) {
        if (info == null) {
            return;
        }
        PromptControlLayerStatusCallback callback = info.getCallback();
        synchronized (this) {
            // These are identity checks, since the shown info class does not override equals:
            // adding the same object twice fails, but a new info with the same layerId is
            // accepted.
            if (info == showing || waiting.contains(info)) {
                if (callback != null) {
                    callback.onFail(PromptControlLayerStatusCallback.PromptErrorCode.LAYER_ALREADY_ADDED);
                }
                return;
            }
            if (showing != null) {
                waiting.add(info);
                if (callback != null) {
                    callback.onWaiting();
                }
                return;
            }
            showing = info;
        }
        if (callback != null) {
            callback.onReady();
        }
    }

    public void remove(PromptControlLayerInfo info) {
        if (info == null) {
            return;
        }
        PromptControlLayerInfo next = null;
        synchronized (this) {
            if (info == showing) {
                // Removing the shown layer promotes the oldest waiter, e.g. waiting [B, C] makes B
                // showing and leaves [C]. Removing a layer that is neither showing nor waiting
                // returns without any callback.
                showing = waiting.isEmpty() ? null : waiting.remove(0);
                next = showing;
            } else if (!waiting.remove(info)) {
                return;
            }
        }
        if (info.getCallback() != null) {
            info.getCallback().onRemove(false);
        }
        if (next != null && next.getCallback() != null) {
            next.getCallback().onReady();
        }
    }
}
