/*
 * Request object for the pseudocode URL API, implementing the mtop data-object marker interface.
 * The name and version default to fixed strings and both flags to false, each overridable through
 * its setter; mobile is the only value the caller supplies.
 */
package com.taobao.chargecenter.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlicomAlicardFreeflowGetPseudocodeURLRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alicom.alicard.freeflow.getPseudocodeURL";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Stays null unless setMobile is called; no format check is done on it.
     */
    private String mobile = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
