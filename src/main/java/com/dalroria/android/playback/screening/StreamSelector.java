/*
 * Picks one stream out of a video's stream list and reads a few stream fields, all as static
 * helpers with no shared state. selectStream prefers a stream in the current audio language with
 * the wanted format, falling back to the first same-language stream of a known type. getCdnUrl
 * keeps segment-flagged mp4 streams in one language and returns the first segment's CDN URL for
 * the requested stream type, or for any other type found. The rest map DRM values to integer codes
 * and join encryption fields into a key.
 */
package com.dalroria.android.playback.screening;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.youku.multiscreen.Client;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamTypes;
import com.youku.upsplayer.module.Stream;
import com.yc.module.player.data.PlayerPayScenes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class StreamSelector {
    public static Stream selectStream(SdkVideoInfo videoInfo, int type) {
        if (videoInfo == null || videoInfo.getVideoInfo() == null || videoInfo.getVideoInfo().getStream() == null || videoInfo.getVideoInfo().getStream().length == 0) {
            return null;
        }

        Stream st = null;
        // Compared with equalsIgnoreCase below, so a null current language matches no stream and
        // the method returns null.
        String currentLanguege = videoInfo.getCurrentLanguage();

        for (Stream stream : videoInfo.getVideoInfo().getStream()) {
            StreamTypes.StreamTypeInfo sti = StreamTypes.findByType(stream.stream_type);

            if (sti != null && stream.audio_lang != null && stream.audio_lang.equalsIgnoreCase(currentLanguege)) {
                // An exact format returns at once; otherwise the first same-language stream in
                // array order is kept. Example: A (format 1) and B (format 2), both in the current
                // language, give B for type 2 and A for type 3.
                if (sti.format == type) {
                    return stream;
                } else if (st == null && stream != null) {
                    st = stream;
                }
            }
        }
        return st;
    }

    public static int getDrmCode(Stream stream) {
        int stream_drmType = -1;
        if (stream != null) {
            if ("copyrightDRM".equals(stream.drm_type)) stream_drmType = 2;
            if ("chinaDRM".equals(stream.drm_type)) stream_drmType = 4;

        }
        return stream_drmType;
    }

    /**
     * Examples: 0 gives 1, 2 gives 3, and 3 stays 3.
     */
    public static int getClientDrmType(Client client) {
        // even DRM types are mapped to the following odd value
        if (client.getExtInfo().drm_type % 2 == 0) {
            return client.getExtInfo().drm_type + 1;
        } else {
            return client.getExtInfo().drm_type;
        }
    }

    /**
     * Returns the three values joined by commas, or null when the stream or its stream_ext is
     * null.
     */
    public static String buildStreamKey(SdkVideoInfo videoInfo, Stream stream) {
        if (stream != null && stream.stream_ext != null) {
            return videoInfo.getEncryptR1() + "," + stream.encryptR_server + "," + stream.stream_ext.copyright_key;
        }
        return null;
    }

    public static String getCdnUrl(PlayerPayScenes payScenes, String lang, String stream) {
        if (payScenes.getSdkVideoInfo().getVideoInfo() != null
                && payScenes.getSdkVideoInfo().getVideoInfo().getStream() != null
                && payScenes.getSdkVideoInfo().getVideoInfo().getStream().length != 0) {
            // Only audio_lang is lowercased below, so lang has to be lower case already to match
            // anything.
            if (lang == null) {
                lang = "default";
            }

            Stream[] streams = payScenes.getSdkVideoInfo().getVideoInfo().getStream();
            ArrayList streamArrayList = new ArrayList();

            for (Stream stream1 : streams) {
                if (stream1.stream_ext != null
                        && StringUtils2.hasText(stream1.stream_ext.type)
                        && stream1.stream_ext.one_seg_flag != 0
                        && stream1.stream_ext.type.toLowerCase().equals("mp4")) {
                    streamArrayList.add(stream1);
                }
            }

            if (streamArrayList.size() == 0) {
                return "";
            }

            HashMap<String, Stream> language = new HashMap<>();
            Iterator streamIterator = streamArrayList.iterator();

            while(true) {
                while(streamIterator.hasNext()) {
                    Stream stream1 = (Stream)streamIterator.next();
                    if (StringUtils2.hasText(stream1.audio_lang)
                            && StringUtils2.hasText(stream1.stream_type)) {
                        if (stream1.audio_lang.toLowerCase().equals(lang)) {
                            // Keyed by stream_type, so a later stream with the same type replaces
                            // an earlier one.
                            language.put(stream1.stream_type, stream1);
                        }
                    }
                }

                // The outer loop runs once: the requested type wins, else whichever key the
                // HashMap iterates first, and no language match gives an empty string.
                if (language.containsKey(stream)) {
                    return ((Stream)language.get(stream)).segs[0].cdn_url;
                }

                Iterator streamTypeIter = language.keySet().iterator();
                if (streamTypeIter.hasNext()) {
                    return ((Stream)language.get((String)streamTypeIter.next())).segs[0].cdn_url;
                }
                break;
            }
        }
        return "";
    }
}
