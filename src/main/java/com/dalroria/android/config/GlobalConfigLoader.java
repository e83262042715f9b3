/*
 * Fetches the global configuration asynchronously through the NetApiService request and stores the
 * result in a public static field that other code reads directly. The field stays null until a
 * successful response with a non-null result arrives. A failed or empty response leaves the
 * previous value untouched.
 */
package com.dalroria.android.config;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.dalroria.android.NetApiService;
import com.dalroria.android.dto.GlobalConfigDTO;

public class GlobalConfigLoader {
    public static GlobalConfigDTO globalConfig;
    public static void fetchGlobalConfig() {
        ServiceManager.getService(NetApiService.class).getGlobalConfig()
                .executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<GlobalConfigDTO>>() {
            @Override
            public void onFinish(boolean success, HLWBaseMtopPojo<GlobalConfigDTO> object, MtopTask task, MtopException exception) {
                if (success && object!=null && object.getResult()!=null) {
                    globalConfig = object.getResult();
                }
            }
        });
    }
}
