package com.youku.arch.v3.io;

/**
 * The answer to an IRequest; the same answer as com.youku.arch.io.IResponse, with its source.
 */
public interface IResponse extends com.youku.arch.io.IResponse {
    String getSource();
}
