package com.youku.middlewareservice.provider.youku.nobel;

import java.util.List;
import java.util.Map;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku.nobel.NobelSDKProviderImpl, which callers load by class name.
 */
public interface NobelSDKProvider {
    Map<String, String> addUtparam(Map<String, String> req);

    List<String> split(String source, String regex);

    String hitAB(String scene);
}
