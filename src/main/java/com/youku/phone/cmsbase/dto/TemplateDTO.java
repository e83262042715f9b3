package com.youku.phone.cmsbase.dto;

/**
 * The template a component is drawn with, named by its tag.
 */
public class TemplateDTO extends BaseDTO {
    public String tag;
}
