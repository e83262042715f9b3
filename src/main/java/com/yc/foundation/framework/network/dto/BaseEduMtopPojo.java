/*
 * Typed view of a response whose data is a BaseEduData envelope. Success needs a non-null envelope
 * whose failure flag is false, and getResult unwraps its result or returns null.
 */
package com.yc.foundation.framework.network.dto;

public class BaseEduMtopPojo<T> extends BaseMtopPojo<BaseEduData<T>> {
    @Override
    public boolean isSuccess() {
        BaseEduData<T> baseEduData = getData();
        return baseEduData != null && !baseEduData.failure;
    }

    public T getResult() {
        BaseEduData<T> baseEduData = getData();
        return baseEduData != null ? baseEduData.result : null;
    }

    @Override
    public BaseEduData<T> getData() {
        return (BaseEduData<T>) super.getData();
    }
}
