/*
 * Serializable holder with only an album id, referenced from NodeContentVo.
 */
package com.dalroria.android.vo;

import java.io.Serializable;

public class YoukuAlbumRBO implements Serializable {
    public Long id;
}
