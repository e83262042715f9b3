/*
 * Holds one environment setting: an app key, a url, an access token string and an EnvEnums value.
 * Each has a plain getter and setter and no validation.
 */
package com.youku.ai.speech.entity;

import com.youku.ai.sdk.common.enums.EnvEnums;

import java.io.Serializable;

public class EnvConfigEntity implements Serializable {

    private static final long serialVersionUID = -787732502118926257L;
    private String appkey;
    private String url;
    private String accessTokey;
    /**
     * Null until setEnv is called. Nothing here supplies a default environment.
     */
    private EnvEnums env;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAccessTokey() {
        return accessTokey;
    }

    public void setAccessTokey(String accessTokey) {
        this.accessTokey = accessTokey;
    }

    public EnvEnums getEnv() {
        return env;
    }

    public void setEnv(EnvEnums env) {
        this.env = env;
    }

    /**
     * Includes accessTokey and appkey verbatim, so any log that prints this object also prints
     * those values.
     */
    @Override
    public String toString() {
        return "EnvConfigEntity{" +
                "appkey='" + appkey + '\'' +
                ", url='" + url + '\'' +
                ", accessTokey='" + accessTokey + '\'' +
                ", env=" + env +
                '}';
    }
}
