/*
 * Describes the request that asks the server to generate a taid: its API name, version "1.0", and
 * ecode and session flags that are both false.
 */
package com.yunos.tvhelper.support.biz.taid;

import com.yunos.tvhelper.support.api.MtopPublic;

public class MtopTaTaidGenerateReq extends MtopPublic.MtopBaseReq {

    public String API_NAME = "mtop.yunos.alitvvideo.ta.taid.generate";
    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    /**
     * The request carries no fields of its own, so there is nothing to check and it is always
     * reported valid.
     */
    @Override
    public boolean checkValidMtopDo() {
        return true;
    }
}
