/*
 * Holds a list of play links and writes each one as named string fields to a DetectStream.Output,
 * in list order.
 */
package com.youku.player.detect.model;

import com.youku.player.detect.io.DetectStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DetectLinkList {

    public List<PlayLink> links = new ArrayList<>();


    /**
     * A separator line goes before each link, so an empty list writes nothing and n links give n
     * separators. An IOException from the output stops the loop partway, leaving the links already
     * written in place.
     */
    public void writeTo(DetectStream.Output o) throws IOException {

        for (PlayLink link : links) {
            o.write("-----separate------");
            writeLink(o, link);
        }
    }


    /**
     * The names passed to write are the keys in the output and follow the order of the PlayLink
     * fields. A null field is handed to write as it is.
     */
    private void writeLink(DetectStream.Output o, PlayLink l) throws IOException {
        o.write("vid", l.vid);
        o.write("playUrl", l.playUrl);
        o.write("videoFormat", l.videoFormat);
        o.write("mediaType", l.mediaType);
        o.write("playerCore", l.playerCore);

        o.write("isRtmpe", l.isRtmpe);
        o.write("isAuto", l.isAuto);
        o.write("loadingState", l.loadingState);
        o.write("cdnIP", l.cdnIP);
        o.write("fileId", l.fileId);
        o.write("vvSource", l.vvSource);
        o.write("decodingType", l.decodingType);
        o.write("impairmentDuration", l.impairmentDuration);
        o.write("impairmentInterval", l.impairmentInterval);
        o.write("netSpeed", l.netSpeed);

        o.write("rangeDuration", l.rangeDuration);
        o.write("impairmentPoint", l.impairmentPoint);
    }


    /**
     * Attributes of one played link, all kept as strings, including numeric-looking ones such as
     * netSpeed and the impairment values.
     */
    public static class PlayLink {
        public String vid;
        public String playUrl;
        public String videoFormat;
        public String mediaType;
        public String playerCore;//播放器内核

        public String isRtmpe;
        public String isAuto;//是否自动
        public String loadingState;
        public String cdnIP;
        public String fileId;

        public String vvSource;
        public String decodingType;
        public String impairmentDuration;
        public String impairmentInterval;
        public String netSpeed;//网速

        public String rangeDuration;
        public String impairmentPoint;

    }
}
