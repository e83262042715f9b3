/*
 * Defines the request type whose builder writes device and mode flags into the data parameters
 * before handing them to the base builder, so every request built through it carries the same four
 * flags. The two constructors pass a builder or an existing request straight to the base class.
 */
package com.youku.aipartner.request;

import com.alibaba.responsive.util.ResponsiveUtil;
import com.youku.arch.data.Request;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy;
import com.youku.middlewareservice.provider.youku.mode.ElderModeProviderProxy;

import java.util.Map;

/**
 * 基础请求对象
 */
public class ChildAiPartnerBaseRequest extends Request {
    public ChildAiPartnerBaseRequest(ChildAiPartnerRequestBuilder builder) {
        super(builder);
    }

    public ChildAiPartnerBaseRequest(Request request) {
        super(request);
    }

    /**
     * 请求参数构造类
     */
    public static class ChildAiPartnerRequestBuilder extends Builder {
        @Override
        public Builder setDataParams(Map<String, Object> map) {
            // Flags are written into the caller's own map, so they are present when the base
            // builder receives it; a null map gets no flags but still reaches the base builder.
            addDeviceParams(map);
            return super.setDataParams(map);
        }

        private void addDeviceParams(Map<String, Object> map) {
            if (null == map) {
                return;
            }
            map.put("isResponsiveDevice", ResponsiveUtil.isSupportResponsiveLayout(AppInfoProvider2.getApplication()) ? "1" : "0");
            map.put("isCar", "0");
            // "1" when either elder mode or browse mode is on, so browse mode sets both this flag
            // and isBrowseMode.
            map.put("isOld",(ElderModeProviderProxy.isElderMode() ||DesignateModeProviderProxy.isBrowseMode(AppInfoProvider2.getApplication())) ? "1" : "0");
            map.put("isBrowseMode",!DesignateModeProviderProxy.isBrowseMode(AppInfoProvider2.getAppContext()) ? "0" : "1");
        }

        @Override
        public Builder setApiClass(String apiClass) {
            return super.setApiClass(apiClass);
        }

        @Override
        public Builder setApiMethod(String apiClassApiMethod) {
            return super.setApiMethod(apiClassApiMethod);
        }
    }
}
