/*
 * Empty serializable base type that share payloads such as ImageInfo extend.
 */
package com.youku.share;

import java.io.Serializable;

public abstract class Info implements Serializable {
	
}
