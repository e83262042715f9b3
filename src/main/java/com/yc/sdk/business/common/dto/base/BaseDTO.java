/*
 * Base class for the data objects: makes them Serializable and exposes a protected className
 * through a getter.
 */
package com.yc.sdk.business.common.dto.base;

import java.io.Serializable;

public class BaseDTO implements Serializable{

	protected String className;
	
	public String getClassName() {
		return className;
	}
	
}
