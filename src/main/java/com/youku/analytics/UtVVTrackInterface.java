package com.youku.analytics;

import java.util.HashMap;

/**
 * The tracking values that go with a video view (VV): spm, track info, link, scg id, scm and
 * the ut params, and the args of the last control click.
 */
public interface UtVVTrackInterface {
    void setSpm_urlForVV(String s);

    String getSpm_urlForVV();

    void setTrack_info_urlForVV(String url);

    String getTrack_info_urlForVV();

    void setVvlink(String vvlink);

    String getVvlink();

    void setScgid(String scgid);

    String getScgid();

    void setScm(String scm);

    String getScm();

    void setUtParamUrl(String utParamUrl);

    String getUtParamUrl();

    void setLastControlArgsMap(HashMap<String, String> control_args);
}
