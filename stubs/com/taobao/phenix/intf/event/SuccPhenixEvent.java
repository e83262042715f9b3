// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;
import com.taobao.phenix.intf.PhenixTicket;

public class SuccPhenixEvent extends PhenixSuccessEvent {
    public SuccPhenixEvent(String url, PhenixTicket ticket, BitmapDrawable drawable, boolean fromMemory, boolean fromDisk) {
        super(url, ticket, drawable, fromMemory, fromDisk);
    }
}
