package com.yc.module.common.filter;

import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.CommonSdkApiService;

import java.util.Map;

/**
 * Requests of the filter page: the filter parameters (rows of options) are fetched over MTOP and
 * handed to the caller's callback.
 */
public class FilterApi {
    private static final FilterApi INSTANCE = new FilterApi();

    public static FilterApi getInstance() {
        return INSTANCE;
    }

    /**
     * @param caller the page that asks (not sent)
     * @param params extra request parameters, or null
     */
    public MtopTask requestFilterParams(Class<?> caller, Map<String, Object> params, MtopResultCallback callback) {
        WrapMtop task = ServiceManager.getService(CommonSdkApiService.class).getFilterParams();
        if (params != null) {
            task.putParams(params);
        }
        return task.executeWithCallback(null, callback);
    }
}
