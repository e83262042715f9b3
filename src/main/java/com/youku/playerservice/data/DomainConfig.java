/*
 * Holds up to three Domain objects: a general one whose cellular and wifi host strings are read
 * through null-guarded getters, plus separate HLS and MP4 entries returned unchanged.
 */
package com.youku.playerservice.data;

import com.youku.upsplayer.module.Domain;

public class DomainConfig {

    private Domain domain;
    private Domain hlsDomain;
    private Domain mp4Domain;

    public DomainConfig() {

    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public DomainConfig setDomain(final Domain domain) {
        this.domain = domain;
        return this;
    }

    public String getCellularDomain() {
        return domain != null ? domain.cellularDomain : null;
    }

    public String getWifiDomain() {
        return domain != null ? domain.wifiDomain : null;
    }

    public void setHlsDomain(Domain domain) {
        hlsDomain = domain;
    }

    public void setMp4Domain(Domain domain) {
        mp4Domain = domain;
    }

    public Domain getHlsDomain() {
        return hlsDomain;
    }

    public Domain getMp4Domain() {
        return mp4Domain;
    }
}
