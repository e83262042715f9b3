/*
 * A raw speech-understanding response. The domain, intent group and intent fields form the routing
 * address, and extensions may hold a title array used for the keyword. The data field is a JSON
 * string that is parsed according to resType.
 */
package com.yc.module.common.voice;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.Map;

public class SpeechResDTO extends BaseDTO {
    public String version;
    public String nameSpcace;
    public String domain;
    public String intent;
    public String intentGroup;
    public Map<String, Object> extensions;
    public String resType;
    public String data;

    @Override
    public String toString() {
        return "SpeechResDTO{" +
                "version='" + version + '\'' +
                ", nameSpcace='" + nameSpcace + '\'' +
                ", domain='" + domain + '\'' +
                ", intent='" + intent + '\'' +
                ", intentGroup='" + intentGroup + '\'' +
                ", extensions=" + extensions +
                ", resType='" + resType + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
