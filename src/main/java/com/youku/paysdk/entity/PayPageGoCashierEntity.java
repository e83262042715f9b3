/*
 * Serializable parameter bag for going from a pay page to the cashier. It holds a page key and
 * tracking ids, products as plain strings or as ProductBuyParam entries, a show id and code,
 * dialog texts with their tracking ids, and a mode. Only mode has a default (0); every other field
 * is null until set. The accessors store and return values without copying or checks.
 */
package com.youku.paysdk.entity;

import com.youku.android.paysdk.payManager.entity.ProductBuyParam;

import java.io.Serializable;
import java.util.List;

public class PayPageGoCashierEntity implements Serializable{

    /**
     * Unlike ExternalGoPayParamsEntity, there is no default page key here, so an unset key stays
     * null.
     */
    private String pageKey;
    private String spm;
    private String sbm;
    //开通金额参数
    private List<String> products;
    //升级
    private List<ProductBuyParam> product_buy_param;
    //区分跳转到哪个视频页面
    private String show_id;
    private String code;

    //区分降级和取消升级
    private String dialog_title;
    /**
     * The three description strings are separate fields, and each stays null unless set.
     */
    private String dialog_desc1;
    private String dialog_desc2;
    private String dialog_desc3;
    //降级：继续降级 取消升级：返回观看
    private String spm_cancel;
    private String spm_ok;
    /**
     * This is the only primitive field; it defaults to 0, so an entity never given a mode reads as
     * mode 0.
     */
    private int mode = 0;

    /**
     * Getter names keep the snake_case, e.g. getActivity_code, so JavaBeans property names derived
     * from them are activity_code, show_id and so on.
     */
    private String activity_code;
    private String scm;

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

    /**
     * The list reference is shared, not copied.
     */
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

    public String getSpm_ok() {
        return spm_ok;
    }

    public void setSpm_ok(String spm_ok) {
        this.spm_ok = spm_ok;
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

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this entity.
     */
    public List<ProductBuyParam> getProduct_buy_param() {
        return product_buy_param;
    }

    public void setProduct_buy_param(List<ProductBuyParam> product_buy_param) {
        this.product_buy_param = product_buy_param;
    }


}
