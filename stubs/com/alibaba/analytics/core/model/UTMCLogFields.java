// Stand-in for the analytics SDK's extra log field names (outside code, not served by any registry).
package com.alibaba.analytics.core.model;

public enum UTMCLogFields {
    DEVICE_ID
}
