/*
 * Serializable holder for one account's membership and profile fields. Each field is private and
 * reached through a get/set pair whose name keeps the field's underscores, so under JavaBean
 * naming the properties read as member_id, is_vip and so on. Java serialization can write it whole
 * because every field is a String or an int.
 */
package com.dalroria.android.User.Utils;

import java.io.Serializable;

public class VipInfoResult implements Serializable {
    private String member_id;
    /**
     * The int fields max_expire, is_vip and expire are 0 when never set, which cannot be told
     * apart from an explicit 0.
     */
    private int max_expire;
    private String login_email;
    /**
     * Kept as an int, not a boolean, so any nonzero value passes through unchanged.
     */
    private int is_vip;
    /**
     * mobile and login_mobile are separate fields with separate accessors; neither is filled from
     * the other.
     */
    private String mobile;
    private String uname;

    /**
     * Icon fields hold whatever string arrives; nothing here builds or checks a URL from them.
     */
    private String user_icon_small;
    private String reg_source;//账户类型
    private String starttime;//开始时间
    private String login_mobile;//手机号
    private String ytid;
    private String uid;
    /**
     * The expiry moments stay unparsed Strings while the day counts are ints; nothing here relates
     * the two.
     */
    private String exptime;//到期时间
    private int expire;//到期天数
    private String vip_icon;

    private String tiny_name;
    private String user_icon;
    private String max_exptime;

    /**
     * Accessors only store and return; no value is checked, trimmed or converted, and every setter
     * accepts null.
     */
    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public int getMax_expire() {
        return max_expire;
    }

    public void setMax_expire(int max_expire) {
        this.max_expire = max_expire;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getLogin_email() {
        return login_email;
    }

    public void setLogin_email(String login_email) {
        this.login_email = login_email;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUser_icon_small() {
        return user_icon_small;
    }

    public void setUser_icon_small(String user_icon_small) {
        this.user_icon_small = user_icon_small;
    }

    public String getReg_source() {
        return reg_source;
    }

    public void setReg_source(String reg_source) {
        this.reg_source = reg_source;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getLogin_mobile() {
        return login_mobile;
    }

    public void setLogin_mobile(String login_mobile) {
        this.login_mobile = login_mobile;
    }

    public String getYtid() {
        return ytid;
    }

    public void setYtid(String ytid) {
        this.ytid = ytid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExptime() {
        return exptime;
    }

    public void setExptime(String exptime) {
        this.exptime = exptime;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public String getVip_icon() {
        return vip_icon;
    }

    public void setVip_icon(String vip_icon) {
        this.vip_icon = vip_icon;
    }

    public String getTiny_name() {
        return tiny_name;
    }

    public void setTiny_name(String tiny_name) {
        this.tiny_name = tiny_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getMax_exptime() {
        return max_exptime;
    }

    public void setMax_exptime(String max_exptime) {
        this.max_exptime = max_exptime;
    }
}
