package com.yc.foundation.framework.network.dto;

import java.io.Serializable;

/**
 * The data part of an answer from the learning services: the result, or an error code and message.
 */
public class HLWBaseData<T> implements Serializable {
    public T result;
    public String errorCode;
    public String errorMessage;
}
