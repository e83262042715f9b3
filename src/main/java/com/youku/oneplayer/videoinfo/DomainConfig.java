/*
 * Holds the Domain values for default, HLS and MP4 delivery; withDefaultDomain returns the same
 * instance so calls can chain, while the HLS and MP4 setters return nothing.
 */
package com.youku.oneplayer.videoinfo;

import com.youku.upsplayer.module.Domain;

public class DomainConfig {
    private Domain defaultDomain;
    private Domain hlsDomain;
    private Domain mp4Domain;
    
    public DomainConfig withDefaultDomain(Domain defaultDomain) {
        this.defaultDomain = defaultDomain;
        return this;
    }
    
    public void setHlsDomain(Domain hlsDomain) {
        this.hlsDomain = hlsDomain;
    }

    public void setMp4Domain(Domain mp4Domain) {
        this.mp4Domain = mp4Domain;
    }
    
    public Domain getHlsDomain() {
        return hlsDomain;
    }

    public Domain getMp4Domain() {
        return mp4Domain;
    }
}
