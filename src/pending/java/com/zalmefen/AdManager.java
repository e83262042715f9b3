/*
 * A minimal IAdManager that stores a location for contexts to read, and creates a new
 * AdApplicationContext bound to itself on every getApplicationContext call.
 */
package com.zalmefen;

import android.location.Location;

import com.zalmefen.ad.interfaces.IAdApplicationContext;
import com.zalmefen.ad.interfaces.IAdManager;

public class AdManager implements IAdManager {
	
	private Location location;

	@Override
	public Location getLocation() {
		return this.location;
	}
	
	@Override
	public IAdApplicationContext getApplicationContext() {
		return new AdApplicationContext(this);
	}

	@Override
	public void setLocation(Location location) {
		this.location = location;
	}
	
}
