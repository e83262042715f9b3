package com.youku.cloudvideo.bean;

import java.io.Serializable;

/**
 * Common base of the cloud album template data objects that are parsed from the template JSON.
 */
public class BaseDTO implements Serializable {
}
