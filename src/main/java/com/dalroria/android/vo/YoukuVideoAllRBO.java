/*
 * Serializable holder with only a video id string, referenced from NodeContentVo.
 */
package com.dalroria.android.vo;

import java.io.Serializable;

public class YoukuVideoAllRBO implements Serializable {
    public String videoId;
}
