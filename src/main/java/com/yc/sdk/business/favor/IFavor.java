/*
 * Asynchronous favourite actions keyed by show id, each reporting its outcome through an
 * IFavorCallback.
 */
package com.yc.sdk.business.favor;

public interface IFavor {
	void addFavor(String showId, IFavorCallback iFavorCallback);
	void removeFavor(String showId, IFavorCallback iFavorCallback);
	void isFavor(String showId, IFavorCallback iFavorCallback);

}
