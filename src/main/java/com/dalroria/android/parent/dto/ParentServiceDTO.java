/*
 * One promotion card with a title, background image and jump link, parsed as a list element.
 */
package com.dalroria.android.parent.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class ParentServiceDTO extends BaseDTO {

    public String title;//标题
    public String backImg;//背景图
    public String jumpUrl; //跳转页面

}
