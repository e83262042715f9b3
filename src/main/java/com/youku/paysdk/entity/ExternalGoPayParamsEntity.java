/*
 * Extends VipGoPayParamsEntity with the cashier page key, page size and tracking strings that
 * openCashier reads and appends to the page URL. Every field has a non-null default.
 */
package com.youku.paysdk.entity;

public class ExternalGoPayParamsEntity extends VipGoPayParamsEntity{
    /**
     * This is the same key parsePayUrl uses when the key is empty, so leaving it unset or setting
     * it to null or "" opens the same page.
     */
    private String pageKey = "vip.trade.order.render.default";

    /**
     * openCashier appends each tracking string as name=value. For example, en_spm "a.b" becomes
     * &en_spm=a.b, and the empty default gives &en_spm= with no value.
     */
    private String en_spm = "";
    private String en_scm = "";
    private String from = "";
    private String actv_spm = "";
    private String actv_scm = "";
    /**
     * These match openCashier's fallbacks, which also replace any value of 0 or below with 750 or
     * 850, so only positive values take effect.
     */
    private int width = 750;
    private int height = 850;
    private String en_sid = "";
    private String en_vid = "";
    private String en_component_id = "";
    private String refer = "";
    private String en_info = "";

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public String getEn_spm() {
        return en_spm;
    }

    public void setEn_spm(String en_spm) {
        this.en_spm = en_spm;
    }

    public String getEn_scm() {
        return en_scm;
    }

    public void setEn_scm(String en_scm) {
        this.en_scm = en_scm;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getActv_spm() {
        return actv_spm;
    }

    public void setActv_spm(String actv_spm) {
        this.actv_spm = actv_spm;
    }

    public String getActv_scm() {
        return actv_scm;
    }

    public void setActv_scm(String actv_scm) {
        this.actv_scm = actv_scm;
    }

    public String getEn_sid() {
        return en_sid;
    }

    public void setEn_sid(String en_sid) {
        this.en_sid = en_sid;
    }

    public String getEn_vid() {
        return en_vid;
    }

    public void setEn_vid(String en_vid) {
        this.en_vid = en_vid;
    }

    public String getEn_component_id() {
        return en_component_id;
    }

    public void setEn_component_id(String en_component_id) {
        this.en_component_id = en_component_id;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getEn_info() {
        return en_info;
    }

    public void setEn_info(String en_info) {
        this.en_info = en_info;
    }
}
