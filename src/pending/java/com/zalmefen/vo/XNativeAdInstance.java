/*
 * Subclass of XAdInstance adding a State enum and a protected null-argument constructor.
 */
package com.zalmefen.vo;

public class XNativeAdInstance extends XAdInstance
{

	public enum State
	{
		UNKNOWN, CACHING, DELIVERABLE, FAKE_ZOMBIE, REAL_ZOMBIE,
	}

	protected XNativeAdInstance()
	{
		super(null, null);
	}

}
