package com.youku.arch.v3.io;

/**
 * A data request of the page framework (v3); the same request as com.youku.arch.io.IRequest.
 */
public interface IRequest extends com.youku.arch.io.IRequest {
}
