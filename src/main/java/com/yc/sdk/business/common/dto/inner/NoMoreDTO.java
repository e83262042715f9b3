package com.yc.sdk.business.common.dto.inner;

/**
 * The footer item shown after the last page.
 */
public class NoMoreDTO extends InnerDto {
}
