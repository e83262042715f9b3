/*
 * Holder with final fields, pairing a request status with the request model that produced it, its
 * data and an optional error code and message. The static factories fill in code and message only
 * for ERROR; SUCCESS and LOADING leave them null. equals and hashCode compare status, message,
 * code and data but not model, so results from different requests with equal contents are equal.
 */
package com.youku.vip.lib.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.vip.lib.http.request.IVipRequestModel;

/**
 * 数据资源
 */
public class Resource<T> {

    /**
     * 请求状态
     */
    @NonNull
    public final Status status;

    /**
     * Tells callers which request produced this result; it takes no part in equals or hashCode.
     */
    @Nullable
    public final IVipRequestModel model;
    /**
     * 请求数据
     */
    @Nullable
    public final T data;
    /**
     * 请求错误码
     */
    @Nullable
    public final String code;
    /**
     * 请求错误消息
     */
    @Nullable
    public final String message;

    public Resource(@NonNull Status status, @Nullable IVipRequestModel model, @Nullable T data, @Nullable String code, @Nullable String message) {
        this.status = status;
        this.model = model;
        this.data = data;
        this.code = code;
        this.message = message;
    }

    public static <T> Resource<T> success(@Nullable IVipRequestModel model, @Nullable T data) {
        return new Resource<>(Status.SUCCESS, model, data, null, null);
    }

    /**
     * Argument order differs from the constructor: here code comes first, while the constructor
     * takes it after data.
     */
    public static <T> Resource<T> error(String code, String msg, IVipRequestModel model, @Nullable T data) {
        return new Resource<>(Status.ERROR, model, data, code, msg);
    }

    public static <T> Resource<T> loading(IVipRequestModel model, @Nullable T data) {
        return new Resource<>(Status.LOADING, model, data, null, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            Resource<?> resource = (Resource<?>) obj;
            if (this.status != resource.status) {
                return false;
            } else {
                boolean messageEquals = this.message != null ? this.message.equals(resource.message) : resource.message == null;
                boolean codeEquals = this.code != null ? this.code.equals(resource.code) : resource.code == null;
                // data is compared with its own equals, so a data type without value equality
                // compares by identity.
                boolean dataEquals = this.data != null ? this.data.equals(resource.data) : resource.data == null;
                return codeEquals && messageEquals && dataEquals;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals; for example, a status hash h with message, code
        // and data all null gives h*31*31*31.
        int result = this.status.hashCode();
        result = result * 31 + (this.message != null ? this.message.hashCode() : 0);
        result = result * 31 + (this.code != null ? this.code.hashCode() : 0);
        result = result * 31 + (this.data != null ? this.data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Resource{" +
                "status=" + status +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", hashCode=" + hashCode() +
                '}';
    }
}
