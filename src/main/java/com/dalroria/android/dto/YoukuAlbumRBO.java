/*
 * Serializable album reference carrying only its id, nullable because it is a boxed Long.
 */
package com.dalroria.android.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.io.Serializable;

public class YoukuAlbumRBO extends BaseDTO implements Serializable {
    public Long id; // 合集ID
}
