/*
 * Pairs a success flag with a payload; the constructor accepts any data whatever the flag.
 */
package com.yc.module.player.data;

public class Result<T> {

    public T data;
    public boolean isSuccess;

    public Result(boolean isSuccess, T data) {
        this.isSuccess = isSuccess;
        this.data = data;
    }

    public T getData() {
        return data;
    }

}
