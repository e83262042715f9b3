// Stand-in for the Alibaba login SDK's registration request record (outside code, not served by any registry).
package com.ali.user.mobile.register.model;

import java.util.Map;

public class OceanRegisterParam {

    public String loginSourcePage;
    public String loginSourceSpm;
    public String loginSourceType;
    public String traceId;
    public Map<String, String> externParams;
}
