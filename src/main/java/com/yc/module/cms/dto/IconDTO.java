package com.yc.module.cms.dto;

import java.io.Serializable;

/**
 * The icon of a CMS module title: an image url.
 */
public class IconDTO implements Serializable {
    public String icon;
}
