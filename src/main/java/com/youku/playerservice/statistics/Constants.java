/*
 * Holds string keys for extras carrying ABR, player, netm3s and video information.
 */
package com.youku.playerservice.statistics;

public class Constants {

    public interface Extras {
        String EXTRAS_ABR_INFO = "extras_abr_info";
        String EXTRAS_PLAYER_INFO = "extras_player_info";
        String EXTRAS_NETM3S_INFO = "extras_netm3s_info";
        String EXTRAS_VIDEO_INFO = "extras_video_info";
    }

}
