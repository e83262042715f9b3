package com.yc.sdk.business.common.dto.inner;

/**
 * The footer item shown while the next page loads.
 */
public class LoadMoreDTO extends InnerDto {
}
