/*
 * Album reference that carries only an identifier.
 */
package com.youku.child.base.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.io.Serializable;

public class YoukuAlbumRBO extends BaseDTO implements Serializable {

    public Long id;
}
