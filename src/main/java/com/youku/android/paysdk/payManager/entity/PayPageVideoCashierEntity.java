/*
 * Carries the cashier data for the play page: codes, product ids, show and video ids, the request
 * mode and page key, the text of a purchase dialog, spm values for its two buttons, and the buy
 * parameters for each product. Its getters and setters move values in and out unchanged.
 */
package com.youku.android.paysdk.payManager.entity;

import java.io.Serializable;
import java.util.List;

/**
 * desc: 播放页收银台Entity
 */
public class PayPageVideoCashierEntity implements Serializable {

    /**
     * Every String field here starts null, unlike the "" defaults in DoPayData.
     */
    private String code;

    private String activity_code;

    /**
     * 场景
     */
    private String scm;

    /**
     * Both lists stay null until set; getProducts returns the very list that was passed to
     * setProducts, so edits through either reference show up in both.
     */
    private List<String> products;

    /**
     * 剧集id
     */
    private String show_id;

    private String spm;

    private String sbm;

    /**
     * 请求的参数模式
     */
    private int mode;
    /**
     * 当前请求的pagekey
     */
    private String pageKey;
    /**
     * 弹窗文案里面的标题
     */
    private String dialog_title;
    /**
     * 弹窗文案里面的描述1
     */
    private String dialog_desc1;
    /**
     * 弹窗文案里面的描述2
     */
    private String dialog_desc2;
    /**
     * 弹窗文案里面的描述3
     */
    private String dialog_desc3;
    /**
     * 点击【取消】spm
     */
    private String spm_cancel;
    /**
     * 点击【立即购买】spm
     */
    private String spm_ok;

    /**
     * Holds ProductBuyParam objects; like products, it is stored and returned by reference.
     */
    private List<ProductBuyParam> product_buy_param;


    private String url;

    private String video_id;


    public String getActivity_code() {
        return activity_code;
    }

    public void setActivity_code(String activity_code) {
        this.activity_code = activity_code;
    }

    public String getScm() {
        return scm;
    }

    public void setScm(String scm) {
        this.scm = scm;
    }

    public List<String> getProducts() {
        return products;
    }

    public void setProducts(List<String> products) {
        this.products = products;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShow_id() {
        return show_id;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    public String getSbm() {
        return sbm;
    }

    public void setSbm(String sbm) {
        this.sbm = sbm;
    }

    /**
     * Returns 0 if setMode was never called.
     */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public String getDialog_title() {
        return dialog_title;
    }

    public void setDialog_title(String dialog_title) {
        this.dialog_title = dialog_title;
    }

    public String getDialog_desc1() {
        return dialog_desc1;
    }

    public void setDialog_desc1(String dialog_desc1) {
        this.dialog_desc1 = dialog_desc1;
    }

    public String getDialog_desc2() {
        return dialog_desc2;
    }

    public void setDialog_desc2(String dialog_desc2) {
        this.dialog_desc2 = dialog_desc2;
    }

    public String getDialog_desc3() {
        return dialog_desc3;
    }

    public void setDialog_desc3(String dialog_desc3) {
        this.dialog_desc3 = dialog_desc3;
    }

    public String getSpm_cancel() {
        return spm_cancel;
    }

    public void setSpm_cancel(String spm_cancel) {
        this.spm_cancel = spm_cancel;
    }

    public String getSpm_ok() {
        return spm_ok;
    }

    public void setSpm_ok(String spm_ok) {
        this.spm_ok = spm_ok;
    }

    /**
     * May return null when no buy parameters were set, so callers must check before iterating.
     */
    public List<ProductBuyParam> getProduct_buy_param() {
        return product_buy_param;
    }

    public void setProduct_buy_param(List<ProductBuyParam> product_buy_param) {
        this.product_buy_param = product_buy_param;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
