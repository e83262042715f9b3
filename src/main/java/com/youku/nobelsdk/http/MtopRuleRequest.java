/*
 * Request object for the rule-matching MTOP call; buildRequestParams sends the caller-set
 * ruleIdList together with the system information string taken from the NobelManagerImpl
 * singleton's tools.
 */
package com.youku.nobelsdk.http;

import com.youku.nobelsdk.NobelManagerImpl;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * MTOP rule request
 */
public class MtopRuleRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.youku.rules.match.json";
    public String VERSION = "1.0";

    public String ruleIdList;

    public Map<String, String> buildRequestParams() {
        Map map = new HashMap<String, String>(1);
        map.put("ruleIdList", ruleIdList);
        map.put("propertyStr", NobelManagerImpl.getInstance().getNobelTools().getSystemInfo());
        return map;
    }

}
