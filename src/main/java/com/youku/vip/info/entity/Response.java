package com.youku.vip.info.entity;

/**
 * Error answer of a membership request.
 */
public class Response {

    public String retCode;
    public String retMsg;
}
