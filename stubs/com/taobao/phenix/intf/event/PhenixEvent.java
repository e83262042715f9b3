// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

public class PhenixEvent extends c_2 {
    public PhenixEvent(String url, PhenixTicket ticket) {
        super(url, ticket);
    }
}
