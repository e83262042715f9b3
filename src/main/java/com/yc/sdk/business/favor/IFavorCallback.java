/*
 * One-method callback carrying a success flag and a result value of type T.
 */
package com.yc.sdk.business.favor;

public interface IFavorCallback<T> {
	void finish(boolean isSuccess,T isFav);
}
