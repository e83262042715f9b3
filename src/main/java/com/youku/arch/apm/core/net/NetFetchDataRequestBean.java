package com.youku.arch.apm.core.net;

import java.util.HashMap;
import java.util.Map;

/** The parameters of an APM request. */
public class NetFetchDataRequestBean {
    public Map<String, String> mRequestParams = new HashMap<>();
}
