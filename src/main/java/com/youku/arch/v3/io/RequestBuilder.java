/*
 * Builds a request from a configuration map; callers treat null as no request.
 */
package com.youku.arch.v3.io;

import java.util.Map;

public interface RequestBuilder {
    IRequest build(Map<String, Object> config);
}
