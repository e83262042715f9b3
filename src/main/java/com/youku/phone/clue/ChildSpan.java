/*
 * Builds nested spans under a parent. Each child takes its parent's scene and gets an id made from
 * the parent's id and child counter. It also copies the id and start time of the RootSpan at the
 * top of its chain into the yc_traceId and yc_traceSt tags. Sampling flags are copied from the
 * parent and then narrowed by the scene's span blacklist. Spans wait in the same deferral queues
 * RootSpan uses while scenes are not loaded or not known.
 */
package com.youku.phone.clue;

import android.util.Log;

import java.util.Map;

public class ChildSpan extends Span
{
    private String traceId;
    private long traceStartTime;

    ChildSpan(final String name, final Span parent) {
        super(name, parent);
        this.traceId = "";
        this.traceStartTime = -1L;
        // A FakeSpan stops here, so it keeps a null scene, trace id "" and start time -1, and its
        // sampling flags stay null.
        if (this instanceof FakeSpan) {
            return;
        }
        if (this.parent != null) {
            this.scenes = this.parent.scenes;
            // Starts the walk at this span; because parent is non-null, the first step moves
            // straight to the parent.
            this.findTraceRoot(this);
        }
        this.resolveSampling();
    }

    @Override
    protected void resolveSampling() {
        if (this.parent == null) {
            return;
        }
        if (!ScenesManager.initialized.get() && ScenesManager.addUnInitCache(this)) {
            if (ClueConfig.isDebug()) {
                Log.e("Clue", "push Scenes: " + this.scenes + " to unInitRefreshControllerCache.");
            }
            return;
        }
        if (!ScenesManager.unKnowQueueOpen.get() && ScenesManager.isSceneUnknown(this.scenes) && ScenesManager.addUnKnowCache(this)) {
            Log.e("Clue", "push Scenes: " + this.scenes + " to unKnowSceneControllerCache.");
            return;
        }
        // The parent may still be parked in a deferral queue with null flags; resolving it here
        // first lets the child copy real values.
        if (this.parent.isWhite == null) {
            this.parent.resolveSampling();
        }
        this.isWhite = this.parent.isWhite;
        this.isHit = this.parent.isHit;
        if (this.isWhite != null && this.isWhite) {
            // Null (scenes not loaded) counts as false, so a white child of a white parent stays
            // white only when its scene is known and its name is not on the blacklist.
            final Boolean ret = ScenesManager.isSpanBlocked(this.scenes, this.name);
            this.isWhite = (ret != null && ret);
        }
    }

    @Override
    protected String generateId() {
        // Example: parent id "P" gives children "P.1" and "P.2", and a child of "P.1" gets
        // "P.1.1". This runs from the Span constructor, which assigns parent before calling it.
        return this.parent.id + "." + this.parent.sequence.incrementAndGet();
    }

    @Override
    protected void appendTags(final Map<String, String> tags, final String thread, final String page, final String lastPage, final Constants.EventType type) {
        super.appendTags(tags, thread, page, lastPage, type);
        tags.put("yc_traceId", this.traceId);
        tags.put("yc_traceSt", this.traceStartTime + "");
    }

    private void findTraceRoot(final Span parent) {
        if (parent == null) {
            Log.e("Clue", "get traceId error, span is null.");
            return;
        }
        // If the chain ends in a span that is not a RootSpan, the next call gets null, and the
        // trace fields keep "" and -1.
        if (parent.parent == null && parent instanceof RootSpan) {
            this.traceId = parent.id;
            this.traceStartTime = parent.startTime;
        }
        else {
            this.findTraceRoot(parent.parent);
        }
    }
}
