/*
 * Reads client-side parameters from JSON into a ClientParamsDTO, which holds only the
 * playSameStyleRoute string. A null input returns null, and a missing key leaves the field null.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class ClientParamsDTO implements ValueObject {

    public String playSameStyleRoute;

    public static ClientParamsDTO formatClientParamsDTO(JSONObject result) {
        if (result == null) {
            return null;
        }
        ClientParamsDTO clientParamsDTO = new ClientParamsDTO();
        if (result.containsKey("playSameStyleRoute")) {
            clientParamsDTO.playSameStyleRoute = JsonUtils
                    .getString(result, "playSameStyleRoute", "");
        }
        return clientParamsDTO;
    }
}
