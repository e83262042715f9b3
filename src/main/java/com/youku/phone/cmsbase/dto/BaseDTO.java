package com.youku.phone.cmsbase.dto;

import java.io.Serializable;

/**
 * Common base of the CMS data objects that fastjson fills from server JSON; each subclass names
 * its server-side class in its own className field.
 */
public class BaseDTO implements Serializable {
}
