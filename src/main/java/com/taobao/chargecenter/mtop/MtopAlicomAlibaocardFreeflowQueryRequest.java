/*
 * Mutable request object for the free-flow query API, implementing the mtop data-object marker
 * interface. The call settings (API name, version and two flags) sit beside seven query fields
 * supplied by the caller. Every field is private and is reached only through its own getter and
 * setter pair. A caller creates the object, fills the query fields it needs through setters and
 * passes it on; nothing here checks or validates any value.
 */
package com.taobao.chargecenter.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlicomAlibaocardFreeflowQueryRequest implements IMTOPDataObject {
    /**
     * Default API name and version; both have setters, so a caller can override them on one
     * instance without touching others.
     */
    private String API_NAME = "mtop.alicom.alicard.freeflow.query";
    private String VERSION = "1.0";
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Query fields start null, and any field left unset stays null because neither a setter nor a
     * constructor fills a default.
     */
    private String phoneNumber = null;
    private String ispCode = null;
    private String appName = null;
    private String privateIp = null;
    private String fromUserCode = null;
    private String publicIp = null;
    private String pseudocode = null;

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

    public String getPhoneNumber() {
        return phoneNumber;
    }
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getIspCode() {
        return ispCode;
    }

    public void setIspCode(String ispCode) {
        this.ispCode = ispCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPrivateIp() {
        return privateIp;
    }

    public void setPrivateIp(String privateIp) {
        this.privateIp = privateIp;
    }

    public String getFromUserCode() {
        return fromUserCode;
    }

    public void setFromUserCode(String fromUserCode) {
        this.fromUserCode = fromUserCode;
    }

    public String getPublicIp() {
        return publicIp;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public String getPseudocode() {
        return pseudocode;
    }

    public void setPseudocode(String pseudocode) {
        this.pseudocode = pseudocode;
    }
}
