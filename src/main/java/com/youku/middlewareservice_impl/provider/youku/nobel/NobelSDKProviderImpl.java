/*
 * Forwards calls to the Nobel SDK. addUtparam and hitAB go through the NobelManagerImpl singleton,
 * while split uses the static CommonUtils2 helper. All results come back unchanged.
 */
package com.youku.middlewareservice_impl.provider.youku.nobel;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.youku.nobel.NobelSDKProvider;
import com.youku.nobelsdk.NobelManagerImpl;
import com.youku.nobelsdk.util.CommonUtils2;

import java.util.List;
import java.util.Map;

/**
 * 诺贝尔相关服务接口
 */
@Keep
public class NobelSDKProviderImpl implements NobelSDKProvider {

    @Override
    public Map<String, String> addUtparam(Map<String, String> req) {
        return NobelManagerImpl.getInstance().addUtparam(req);
    }

    @Override
    public List<String> split(String source, String regex) {
        return CommonUtils2.split(source, regex);
    }

    @Override
    public String hitAB(String scene) {
        return NobelManagerImpl.getInstance().hitAB(scene);
    }
}
