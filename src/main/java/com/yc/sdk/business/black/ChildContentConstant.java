/*
 * String keys naming content kinds, from game, star and album through picture book, audio,
 * playlist, video and show series, shared as constants of an interface.
 */
package com.yc.sdk.business.black;

public interface ChildContentConstant {
    String GAME_TYPE = "game";
    String STAR_TYPE = "star";
    String ALBUM_TYPE = "album";
    String BOOK_SERIE_TYPE = "bookseries";
    String BOOK_TYPE = "picturebook";
    String AUDIO_TYPE = "audio";
    String PLAYLIST_TYPE = "playlist";
    String RECOMMEND_TYPE = "recommend";
    String VIDEO_TYPE = "video";
    String COLLECT_TYPE = "collect";
    String SHOW_TYPE = "show";
    String SHOW_SERIE_TYPE = "showseries";
}
