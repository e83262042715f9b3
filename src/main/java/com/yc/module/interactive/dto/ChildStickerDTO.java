package com.yc.module.interactive.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * A sticker of an interactive game: id 0 is "no sticker"; the zip holds its resources.
 */
public class ChildStickerDTO extends BaseDTO {
    public long id;
    public String thumbnail;
    public String stickerZipUrl;
}
