package com.youku.network.converter;

import com.youku.network.NetworkResponse;

/**
 * Turns a transport's response (mtop, HTTP) into the app's NetworkResponse.
 */
public interface Converter<T> {
    NetworkResponse responseConvert(T response);
}
