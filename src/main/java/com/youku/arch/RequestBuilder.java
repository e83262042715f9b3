/*
 * Contract for turning a parameter map into an IRequest, with separately settable request
 * parameters.
 */
package com.youku.arch;

import com.youku.arch.io.IRequest;

import java.util.Map;

public interface RequestBuilder {
    IRequest build(Map<String,Object> p);
    void setRequestParams(Map<String,Object> params);
}
