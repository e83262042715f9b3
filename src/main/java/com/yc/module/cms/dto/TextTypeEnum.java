package com.yc.module.cms.dto;

/**
 * The kind of a CMS text item.
 */
public enum TextTypeEnum {
}
