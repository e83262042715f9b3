/*
 * Groups the message shapes and lookup data for heartbeat traffic. Two payload classes mark an
 * upload (msgType 1) or a confirm (msgType 99). A private table maps stream-type names to
 * quality-code strings, and a public static cmdId is shared by every caller in the process. The
 * payload classes expose public fields so fastjson can serialize them directly, as
 * AccsConfirmUtils does with the confirm payload.
 */
package com.youku.player.accs.heartbeat;

import java.util.HashMap;
import java.util.Map;

public class HeartbeatAccsCore {

    public static class HeartbeatUploadInfo {
        public int msgType = 1;
        public HeartbeatUploadContent content = new HeartbeatUploadContent();
    }

    /**
     * msgType 99 sets a confirmation apart from the heartbeat upload's 1; content starts as a
     * fresh AccsConfirmCmdContent rather than null.
     */
    public static class AccsConfirmCommandInfo {
        public int msgType = 99;
        public AccsConfirmCmdContent content = new AccsConfirmCmdContent();
    }

    /**
     * Codes jump from 5 to 10: codes 0 to 5 cover the flv, mp4, mp5 and 3gp names, 10 to 17 cover
     * the hls names, and 98 covers the Dolby variants.
     */
    private static String qualityCode1 = "1";
    private static String qualityCode2 = "2";
    private static String qualityCode3 = "3";
    private static String qualityCode4 = "4";
    private static String qualityCode5 = "5";
    private static String qualityCode10 = "10";
    private static String qualityCode11 = "11";
    private static String qualityCode12 = "12";
    private static String qualityCode13 = "13";
    private static String qualityCode14 = "14";
    private static String qualityCode15 = "15";
    private static String qualityCode16 = "16";
    private static String qualityCode17 = "17";
    private static String qualityCode98 = "98";//杜比
    private static String ZERO = "0";

    // stream type -> quality code
    private static Map<String, String> streamFormatCodes = new HashMap<String, String>() {
        {
            // Lookups need the exact lowercase name, and a name that is not listed returns null
            // from get, not ZERO. Several codec or version spellings share one code; for example,
            // "mp4hd2v3" and "mp5hd2" both give "2".
            put("flv", ZERO);
            put("flvhd", ZERO);
            put("flvhdv3", ZERO);
            put("mp4sd", ZERO);
            put("mp5sd", ZERO);
            put("mp5sdv3", ZERO);

            put("mp4hd", qualityCode1);
            put("mp4hdv3", qualityCode1);
            put("mp5hd", qualityCode1);
            put("mp5hdv3", qualityCode1);

            put("mp4hd2", qualityCode2);
            put("mp4hd2v2", qualityCode2);
            put("mp4hd2v3", qualityCode2);
            put("mp5hd2", qualityCode2);
            put("mp5hd2v3", qualityCode2);

            put("mp4hd3", qualityCode3);
            put("mp4hd3v2", qualityCode3);
            put("mp4hd3v3", qualityCode3);
            put("mp5hd3", qualityCode3);
            put("mp5hd3v3", qualityCode3);

            put("3gp", qualityCode4);
            put("3gphd", qualityCode4);
            put("3gphdv3", qualityCode4);

            put("mp5hd4", qualityCode5);
            put("mp5hd4v3", qualityCode5);

            // Every atmos, vision and dolby variant maps to 98 whatever its hd level.
            put("mp5hd3v2vision_atmos", qualityCode98);
            put("mp5hd3v3vision_atmos", qualityCode98);
            put("mp5hd3v3visiontv_atmos", qualityCode98);
            put("mp5hd3v2vision_dolby", qualityCode98);
            put("mp5hd3v3vision_dolby", qualityCode98);
            put("mp5hd3v3visiontv_dolby", qualityCode98);
            put("mp5hd3v2hdr_dolby", qualityCode98);
            put("mp5hd3v3hdr_dolby", qualityCode98);
            put("mp4hd3v2sdr_dolby", qualityCode98);
            put("mp4hd3v3sdr_dolby", qualityCode98);

            // For hls names, sdr and hdr share a code, and only the resolution and the _hfr suffix
            // change it; for example, hls5hd3_hdr gives 14 and hls5hd3_hdr_hfr gives 15.
            put("hls4sd_sdr", qualityCode10);
            put("hls5sd_sdr", qualityCode10);
            put("hls5sd_hdr", qualityCode10);

            put("hls4hd_sdr", qualityCode11);
            put("hls5hd_sdr", qualityCode11);
            put("hls5hd_hdr", qualityCode11);

            put("hls4hd2_sdr", qualityCode12);
            put("hls5hd2_sdr", qualityCode12);
            put("hls5hd2_hdr", qualityCode12);

            put("hls4hd2_sdr_hfr", qualityCode13);
            put("hls5hd2_sdr_hfr", qualityCode13);
            put("hls5hd2_hdr_hfr", qualityCode13);

            put("hls4hd3_sdr", qualityCode14);
            put("hls5hd3_sdr", qualityCode14);
            put("hls5hd3_hdr", qualityCode14);

            put("hls4hd3_sdr_hfr", qualityCode15);
            put("hls5hd3_sdr_hfr", qualityCode15);
            put("hls5hd3_hdr_hfr", qualityCode15);

            put("hls4hd4_sdr", qualityCode16);
            put("hls5hd4_sdr", qualityCode16);
            put("hls5hd4_hdr", qualityCode16);

            put("hls4hd4_sdr_hfr", qualityCode17);
            put("hls5hd4_sdr_hfr", qualityCode17);
            put("hls5hd4_hdr_hfr", qualityCode17);
        }
    };


    /**
     * Shared process-wide and mutable; it holds the string "0" until some caller assigns it.
     */
    public static String cmdId = "0";

}
