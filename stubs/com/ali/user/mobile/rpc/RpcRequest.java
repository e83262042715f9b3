// Stand-in for the Alibaba login SDK's server request record (outside code, not served by any registry).
package com.ali.user.mobile.rpc;

import com.ali.user.mobile.rpc.filter.IAfterFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RpcRequest {

    public String API_NAME;
    public String VERSION;
    public boolean NEED_ECODE;
    public boolean NEED_SESSION;
    public int requestSite;
    public String preDomain;
    public String onlineDomain;
    public Map<String, String> paramMap = new HashMap<String, String>();
    public List<IAfterFilter> afterFilters = new ArrayList<IAfterFilter>();

    public void addParam(String key, String value) {
        paramMap.put(key, value);
    }

    public void addParam(String key, long value) {
        paramMap.put(key, String.valueOf(value));
    }

    /** Runs on the answer before the caller's callback sees it. */
    public void addAfter(IAfterFilter filter) {
        if (filter != null) {
            afterFilters.add(filter);
        }
    }
}
