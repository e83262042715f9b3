package com.alibaba.aliweex;

import java.util.Map;

/**
 * Result of a navigation bar call.
 */
public class CallResult {

    /**
     * Result code of the call.
     */
    public String result;

    /**
     * Message describing the result.
     */
    public String message;

    /**
     * Extra options of the result.
     */
    public Map<String, String> options;
}
