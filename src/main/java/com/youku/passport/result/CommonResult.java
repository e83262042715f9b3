package com.youku.passport.result;

/**
 * A result that carries one value of the call's own type.
 */
public class CommonResult<T> extends AbsResult {

    public T content;
}
