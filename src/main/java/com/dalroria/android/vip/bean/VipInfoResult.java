/*
 * Describes a user's membership profile and its auto-payment record as a serializable DTO, with
 * isAutoPayUser reducing the nested payment state to a boolean.
 */
package com.dalroria.android.vip.bean;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.io.Serializable;

/**
 * 用户会员信息
 */
@SuppressWarnings("unused")
public class VipInfoResult extends BaseDTO implements Serializable {

    public String user_icon_small;              //用户头像
    public String user_icon;                    //用户头像
    public String uid;                          //用户ID
    public String uname;                        //用户昵称
    public String mobile;                       //用户手机号
    public int is_vip;                          //会员状态
    public int expire;
    public String vip_icon;
    public AutoPayUser auto_data;                    //自动付款信息
    public String ytid;
    public String starttime;
    public String exptime;
    public int max_expire;
    public String max_exptime;
    public String member_id;
    public String tiny_name;
    public String login_mobile;
    public String reg_source;
    public String login_email;

    /**
     * 是否是自动付款用户
     */
    public boolean isAutoPayUser() {
        // A missing auto_data record counts as not auto-paying instead of throwing.
        return auto_data != null && auto_data.isAutoPayUser();
    }


    /**
     * This auto-payment record is nested in auto_data, and its state code drives isAutoPayUser.
     */
    public static class AutoPayUser extends BaseDTO {
        public int state;               //自动付款状态，1 或 2 时为自动付款用户
        public int pay_channel;         //渠道
        public String nextTime; //下次付款时间

        public boolean isAutoPayUser() {
            // For example, state 2 gives true, while 0 or 3 gives false.
            return state == 1 || state == 2;
        }
    }


}
