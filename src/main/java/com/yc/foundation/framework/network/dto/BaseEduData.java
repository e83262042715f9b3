package com.yc.foundation.framework.network.dto;

import java.io.Serializable;

/**
 * The data part of an answer from the education services: the result, or the failure flag with an
 * error code and message.
 */
public class BaseEduData<T> implements Serializable {
    public T result;
    public boolean failure;
    public String errorCode;
    public String errorMessage;
}
