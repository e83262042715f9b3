// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.intf;

/** A running load under this version's name. */
public class d_2 extends PhenixTicket {
    public d_2(String url) {
        super(url);
    }
}
