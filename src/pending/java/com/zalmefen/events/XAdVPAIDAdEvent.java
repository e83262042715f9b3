/*
 * A VPAID ad event that also holds the ad instance it concerns, kept in a private field.
 */
package com.zalmefen.events;

import com.zalmefen.vo.XAdInstance;

import org.openad.events.VPAIDAdEvent;

public class XAdVPAIDAdEvent extends VPAIDAdEvent {

	private XAdInstance adInstance;

	public XAdVPAIDAdEvent(String type, XAdInstance adInstance) {
		super(type);
		
		this.adInstance = adInstance;
	}
}
