/*
 * Serializable holder of four strings describing one game: title, address, video id and cover
 * image, each null until set.
 */
package com.dalroria.android.lexue.dto;

import java.io.Serializable;

public class LexueGameDTO implements Serializable {

    /**
     * 游戏标题
     */
    public String gameTitle;

    /**
     * 游戏地址
     */
    public String gameUrl;

    /**
     * 游戏视频id
     */
    public String gameVid;

    /**
     * 游戏封面图
     */
    public String gameCoverUrl;

}
