/*
 * Contract offering a settable location and access to an ad application context.
 */
package com.zalmefen.ad.interfaces;

import android.location.Location;

public interface IAdManager {
        Location getLocation();

        public void setLocation(Location location);

        IAdApplicationContext getApplicationContext();
}
