// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;
import com.taobao.phenix.intf.PhenixTicket;

/** The success event under this version's names. */
public class e_2 extends SuccPhenixEvent {
    public e_2(String url, PhenixTicket ticket, BitmapDrawable drawable, boolean fromMemory, boolean fromDisk) {
        super(url, ticket, drawable, fromMemory, fromDisk);
    }

    /** The image. */
    public BitmapDrawable a() {
        return getDrawable();
    }

    /** Whether the image is an intermediate (lower quality) one. */
    public boolean iJ() {
        return isIntermediate();
    }

    /** Whether the image came back at once (from memory). */
    public boolean iI() {
        return isImmediate();
    }

    /** Whether the image came from the memory cache. */
    public boolean iH() {
        return isFromMemory();
    }

    /** Whether the image came from a secondary cache. */
    public boolean iC() {
        return false;
    }

    /** Whether the image came from the disk cache. */
    public boolean iB() {
        return isFromDisk();
    }
}
