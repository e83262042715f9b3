/*
 * Holds a pair of domain strings keyed "wifi" and "cellular", parsed from a fastjson object;
 * formatUpsDomainDTO returns null for a null input and otherwise copies only the keys present.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class UpsDomainDTO implements ValueObject {
    public String wifi;
    public String cellular;

    public static UpsDomainDTO formatUpsDomainDTO(JSONObject json) {
        UpsDomainDTO upsDomainDTO = null;
        if (json != null) {
            upsDomainDTO = new UpsDomainDTO();
            if (json.containsKey("wifi")) {
                upsDomainDTO.wifi = JsonUtils.getString(json, "wifi", "");
            }
            if (json.containsKey("cellular")) {
                upsDomainDTO.cellular = JsonUtils.getString(json, "cellular", "");
            }
        }
        return upsDomainDTO;
    }
}
