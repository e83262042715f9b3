/*
 * A Weex card component named by COMPONENT_NAME that parses its "data" prop into a WeexStarDto and
 * binds it into the inherited card holder for display.
 */
package com.yc.module.weex.component;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.yc.module.weex.dto.WeexStarDto;
import com.yc.sdk.base.adapter.CommonAdapter;

public class StarCardComponent extends BaseCardComponent {
    public static final String COMPONENT_NAME = "star-card";
    private WeexStarDto weexStarDto;

    public StarCardComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public StarCardComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @WXComponentProp(name = "data")
    public void setData(JSONObject jsonObject) {
        // Uses a JSON string round trip to fill the DTO; a null prop throws a
        // NullPointerException.
        weexStarDto = JSON.parseObject(jsonObject.toJSONString(), WeexStarDto.class);
        // Without this link, the DTO's click handlers could not fire events back to Weex.
        weexStarDto.wxComponent = this;
        // Position 0 and a null adapter are passed, and baseCardVH must already have been created
        // with the host view.
        baseCardVH.bindData(0, weexStarDto, (CommonAdapter) null);
    }
}
