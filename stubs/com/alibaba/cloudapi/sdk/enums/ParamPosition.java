// Stand-in for the cloud API gateway SDK's parameter places (outside code, not served by any registry).
package com.alibaba.cloudapi.sdk.enums;

public enum ParamPosition {
    QUERY
}
