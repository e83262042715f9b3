// Stand-in for the UIKit widget library (outside code, not served by any registry).
package com.taobao.uikit.extend.feature.features;

import com.taobao.phenix.bitmap.BitmapProcessor;

/** Load options an image view hands to the image loader. */
public class PhenixOptions {
    public BitmapProcessor[] bitmapProcessors;
    public int schedulePriority;
    public int memoryCachePriority;

    public PhenixOptions bitmapProcessors(BitmapProcessor... processors) {
        this.bitmapProcessors = processors;
        return this;
    }

    public PhenixOptions schedulePriority(int priority) {
        this.schedulePriority = priority;
        return this;
    }

    public PhenixOptions memoryCachePriority(int priority) {
        this.memoryCachePriority = priority;
        return this;
    }
}
