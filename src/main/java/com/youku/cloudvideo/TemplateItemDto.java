package com.youku.cloudvideo;

import java.io.Serializable;

/**
 * The template list item a cloud album template was opened from.
 */
public class TemplateItemDto implements Serializable {
}
