/*
 * A Weex card component named by COMPONENT_NAME that maps its "data" prop onto a WeexShowDto and
 * binds that DTO into the inherited card holder for display.
 */
package com.yc.module.weex.component;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.yc.module.weex.dto.WeexShowDto;

public class ShowCardComponent extends BaseCardComponent {
    public static final String COMPONENT_NAME = "new-show-card";
    private WeexShowDto weexShowDto;
    public ShowCardComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public ShowCardComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @WXComponentProp(name = "data")
    public void setData(JSONObject jsonObject) {
        // Serializes the prop and parses it back to fill the DTO fields; a null prop would throw
        // here.
        weexShowDto = JSON.parseObject(jsonObject.toJSONString(), WeexShowDto.class);
        // This back-reference lets the DTO fire "click" and "longClick" events on this component.
        weexShowDto.wxComponent = this;
        // Needs baseCardVH, which exists only once the host view has been created.
        baseCardVH.bindData(0, (Object) weexShowDto, (Object) null);
    }
}
