package com.youku.phone.freeflow.mobile.bean;

import java.io.Serializable;

/** The mobile carrier's answer to a PCID request. */
public class HRRequestPCID implements Serializable {
    public String resultcode;
    public String pcId;
}
