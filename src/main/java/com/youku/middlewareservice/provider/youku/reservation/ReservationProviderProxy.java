/*
 * Returns a lazily created, statically cached implementation loaded by name via jOOR; creation
 * errors are not caught here and propagate to the caller.
 */
package com.youku.middlewareservice.provider.youku.reservation;

import org.joor.Reflect;

public class ReservationProviderProxy {
	private static ReservationProvider provider = null;
	public static ReservationProvider getProvider() {
		 if (provider == null) {
		 	provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.reservation.ReservationProviderImpl").create().get();
		 } 
		 return provider;
	}

}
