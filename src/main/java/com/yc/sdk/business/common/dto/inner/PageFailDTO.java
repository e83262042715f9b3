package com.yc.sdk.business.common.dto.inner;

/**
 * The footer item shown when loading the next page failed.
 */
public class PageFailDTO extends InnerDto {
}
