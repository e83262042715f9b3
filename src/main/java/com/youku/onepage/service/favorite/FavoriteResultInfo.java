/*
 * Serializable result of a favorite check, add or cancel request. The constructor fixes the
 * request type and ids, and the public outcome fields are filled in afterwards.
 */
package com.youku.onepage.service.favorite;

import java.io.Serializable;

public class FavoriteResultInfo implements Serializable {

    /**
     * Request-type codes stored in type. isCheck, isAdd and isCancel each compare against one of
     * them, so a type outside 1 to 3 makes all three return false.
     */
    public static final int FAV_TYPE_CHECK = 1;
    public static final int FAV_TYPE_ADD = 2;
    public static final int FAV_TYPE_CANCEL = 3;

    public String showId;
    public String videoId;
    public String playlistId;
    public String src;
    public boolean result;
    public String errorMsg;
    public String displayMsg;
    /**
     * Stays false unless the result code sets it, so an unfilled result reads as not favorited.
     */
    public boolean isFavorite = false;
    public String subCode;
    public int type;


    public FavoriteResultInfo(int type, String showId, String videoId, String playlistId, String src) {
        this.type = type;
        this.showId = showId;
        this.videoId = videoId;
        this.playlistId = playlistId;
        this.src = src;
    }

    public boolean isCheck() {
        return type == FAV_TYPE_CHECK;
    }

    public boolean isAdd() {
        return type == FAV_TYPE_ADD;
    }

    public boolean isCancel() {
        return type == FAV_TYPE_CANCEL;
    }
}
