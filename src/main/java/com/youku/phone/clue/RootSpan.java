/*
 * Starts a trace for one scene. The scene string doubles as the span name, and initial tags are
 * added before sampling is resolved. Whitelist and hit flags come straight from ScenesManager and
 * device sampling rather than from a parent.
 */
package com.youku.phone.clue;

import android.util.Log;

import java.util.Map;

public class RootSpan extends Span
{
    RootSpan(final String scenes, final Map<String, String> tags) {
        super(scenes);
        this.scenes = scenes;
        if (tags != null && !tags.isEmpty()) {
            this.addTags(tags);
        }
        this.resolveSampling();
    }

    @Override
    protected void resolveSampling() {
        if (!ScenesManager.initialized.get() && ScenesManager.addUnInitCache(this)) {
            if (ClueConfig.isDebug()) {
                Log.e("Clue", "push Scenes: " + this.scenes + " to unInitRefreshControllerCache.");
            }
            return;
        }
        if (ScenesManager.isSceneUnknown(this.scenes) && !ScenesManager.unKnowQueueOpen.get() && ScenesManager.addUnKnowCache(this)) {
            if (ClueConfig.isDebug()) {
                Log.e("Clue", "push Scenes: " + this.scenes + " to unKnowSceneControllerCache.");
            }
            return;
        }
        // A device-level hit counts even when the scene's own random draw misses.
        this.isWhite = ScenesManager.isScenesWhite(this.scenes);
        this.isHit = (DeviceSamplingManager.isDeviceHit() || ScenesManager.isScenesHit(this.scenes));
    }

    @Override
    protected String generateId() {
        // Example: with millis M and draws 7, 42 and 5, the id ends in M7425; the draws are not
        // padded, so the length of the tail varies.
        return this.name + "__" + ClueTracer.process + "__" + System.currentTimeMillis() + ClueUtils.nextInt(1000) + ClueUtils.nextInt(1000) + ClueUtils.nextInt(100);
    }
}
