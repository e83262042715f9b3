// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;
import com.taobao.phenix.intf.PhenixTicket;

/** An image is ready. */
public class PhenixSuccessEvent extends PhenixEvent {
    protected BitmapDrawable drawable;
    protected boolean immediate;
    /**
     * Never set in this stub, so it stays false: no lower-quality image is sent before the full
     * one.
     */
    protected boolean intermediate;
    protected boolean fromMemory;
    protected boolean fromDisk;

    public PhenixSuccessEvent(String url, PhenixTicket ticket, BitmapDrawable drawable, boolean fromMemory, boolean fromDisk) {
        super(url, ticket);
        this.drawable = drawable;
        this.fromMemory = fromMemory;
        this.immediate = fromMemory;
        this.fromDisk = fromDisk;
    }

    public BitmapDrawable getDrawable() {
        return drawable;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public boolean isIntermediate() {
        return intermediate;
    }

    public boolean isFromMemory() {
        return fromMemory;
    }

    public boolean isFromDisk() {
        return fromDisk;
    }
}
