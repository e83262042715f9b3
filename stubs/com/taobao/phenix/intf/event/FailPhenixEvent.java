// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

/** A load failed: a result code (HTTP status or a negative loader code) and the HTTP status. */
public class FailPhenixEvent extends PhenixEvent {
    public static final int RESULT_NETWORK_ERROR = -1;
    public static final int RESULT_DECODE_ERROR = -2;
    public static final int RESULT_BAD_URL = -3;
    protected int resultCode;
    protected int httpCode;
    protected String resultDesc;

    public FailPhenixEvent(String url, PhenixTicket ticket, int resultCode, int httpCode, String resultDesc) {
        super(url, ticket);
        this.resultCode = resultCode;
        this.httpCode = httpCode;
        this.resultDesc = resultDesc;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }
}
