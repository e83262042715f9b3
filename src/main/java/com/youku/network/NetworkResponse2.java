package com.youku.network;

/**
 * Data class representing a response from a network request.
 */
public class NetworkResponse2 {

    /**
     * The response body of byte array.
     */
    public byte[] bytes;

    /**
     * The content type of response header.
     */
    public String contentType;
}
