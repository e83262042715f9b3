// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

/** The failure event under this version's names. */
public class a_2 extends FailPhenixEvent {
    public a_2(String url, PhenixTicket ticket, int resultCode, int httpCode, String resultDesc) {
        super(url, ticket, resultCode, httpCode, resultDesc);
    }
}
