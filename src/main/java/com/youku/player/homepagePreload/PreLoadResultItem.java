/*
 * Serializable record of one preload entry, holding six string fields behind plain getters and
 * setters.
 */
package com.youku.player.homepagePreload;

import java.io.Serializable;

public class PreLoadResultItem implements Serializable {
    /**
     * Each field starts as an empty string, so a getter returns "" rather than null until a setter
     * stores another value.
     */
    private String vid = "";
    private String cdn_url = "";
    private String stream_type = "";
    private String fileid = "";
    private String encodeid = "";
    private String showid = "";



    public String getShowid() {
        return showid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }

    public String getEncodeid() {
        return encodeid;
    }

    public void setEncodeid(String encodeid) {
        this.encodeid = encodeid;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }


    public String getCdn_url() {
        return cdn_url;
    }

    public void setCdn_url(String cdn_url) {
        this.cdn_url = cdn_url;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    @Override
    public String toString() {
        // Only vid, cdn_url and stream_type are printed, and only vid's label has a colon: vid
        // "a", cdn_url "u" and stream_type "s" give "vid:acdn_urlustream_types".
        return "vid:" + vid + "cdn_url" + cdn_url + "stream_type" + stream_type;
    }
}
