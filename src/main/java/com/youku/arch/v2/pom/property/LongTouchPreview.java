/*
 * Plain holder of four string fields, with no parsing or behaviour of its own.
 */
package com.youku.arch.v2.pom.property;

import com.youku.arch.pom.ValueObject;

public class LongTouchPreview implements ValueObject {
    public String apiName;
    public String bizKey;
    public String nodeKey;
    public String msCodes;
}
