/*
 * Holds a response payload in a public field. Here success only means the payload is non-null, and
 * the subclasses shown override that test.
 */
package com.yc.foundation.framework.network.dto;

import mtopsdk.mtop.domain.BaseOutDo;

public class BaseMtopPojo<T> extends BaseOutDo {
    public T data = null;

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return data != null;
    }
}
