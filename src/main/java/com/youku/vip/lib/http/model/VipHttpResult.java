package com.youku.vip.lib.http.model;

/**
 * The parsed body of a membership request, of the type the caller asked for.
 */
public class VipHttpResult<T> {
}
