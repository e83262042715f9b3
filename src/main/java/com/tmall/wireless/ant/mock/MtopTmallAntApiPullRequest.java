/*
 * Mtop request data object for the pull API. It holds the API name, the version, the ecode and
 * session flags, and a global version, each with a getter and a setter. The flags default to false
 * and the version string to "1.0".
 */
package com.tmall.wireless.ant.mock;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTmallAntApiPullRequest implements IMTOPDataObject {

    /**
     * API name
     */
    private String API_NAME = "mtop.tmall.ant.api.pull";

    /**
     * 版本号
     */
    private String VERSION = "1.0";

    /**
     * 是否需要ecode
     */
    private boolean NEED_ECODE = false;

    /**
     * 是否需要登陆
     */
    private boolean NEED_SESSION = false;

    /**
     * Starts at 0; TMAntAllExptListActivity builds its request without setting it, so 0 is what
     * that request carries.
     */
    private long globalVersion = 0;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String api_name) {
        this.API_NAME = api_name;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String version) {
        this.VERSION = version;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public long getGlobalVersion() {
        return globalVersion;
    }

    public void setGlobalVersion(long globalVersion) {
        this.globalVersion = globalVersion;
    }
}
