/*
 * Holds one launch splash resource from the server: phone and large-screen image URLs, jump route,
 * countdown seconds, start and end times, and sort order.
 */
package com.dalroria.android.home.launchoperation;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class LaunchOperationResDTO extends BaseDTO {

    //资源ID
    public Long id;
    //资源地址
    public String imgUrl;
    //大屏资源地址
    public String imgUrlHd;
    //跳转协议
    public String jumpUrl;
    //显示秒数
    public Integer countDownTime;
    //开始时间
    public Long startTime;
    //结束时间
    public Long endTime;
    //排序
    public Integer sort;
    public String type;

    @Override
    public String toString() {
        // Returns BaseDTO's string form unchanged; no fields are added.
        return super.toString();
    }
}
