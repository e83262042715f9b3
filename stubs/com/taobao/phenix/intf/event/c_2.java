// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

/** Base of the image loader's events: the URL it is about and the load's ticket. */
public class c_2 {
    protected String url;
    protected PhenixTicket ticket;

    public c_2(String url, PhenixTicket ticket) {
        this.url = url;
        this.ticket = ticket;
    }

    public String getUrl() {
        return url;
    }

    public PhenixTicket getTicket() {
        return ticket;
    }
}
