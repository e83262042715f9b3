/*
 * Shared player-module constants: activity request codes, content-type strings, and enums for what
 * is played and whether it comes from cache or the network.
 */
package com.yc.module.player.constant;

public class PlayerConstant {


    /**
     * Request codes must stay distinct so an activity result can be matched to the request that
     * started it.
     */
    public interface RequestCode{
        int REQUEST_CODE_DETAIL_VIP = 100;
        int REQUEST_CODE_DETAIL_LOGIN = 101;
        int REQUEST_CODE_DETAIL_VOD = 1122;
        /**
         * 类教育包
         */
        int REQUEST_CODE_DETAIL_EDU_PACKAGE = 1123;
    }

    public interface ContentType {
        String playlist = "playlist";
        String show = "show";
        String knowledge = "knowledge";
    }

    public enum PLAYTYPE {
        TV,
        VIDEO,
        MUSIC,
        COURSES
    }

    public enum PLAYFROM {
        CACHE, NET
    }
}
