/*
 * Checks a parsed result of type T and reports the verdict as an ApiResult.
 */
package com.yc.foundation.framework.network;

public interface IResultCheck<T> {

    ApiResult check(T result);
}
