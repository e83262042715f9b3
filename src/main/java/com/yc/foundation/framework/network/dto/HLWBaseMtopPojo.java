/*
 * Typed view of a response whose data is an HLWBaseData envelope. Success only checks that the
 * envelope is non-null, and getResult returns its result or null.
 */
package com.yc.foundation.framework.network.dto;

public class HLWBaseMtopPojo<T> extends BaseMtopPojo<HLWBaseData<T>> {

    @Override
    public boolean isSuccess() {
        return getData() != null;
    }

    public T getResult() {
        HLWBaseData<T> baseEduData = getData();
        return baseEduData != null ? baseEduData.result : null;
    }

    @Override
    public HLWBaseData<T> getData() {
        return (HLWBaseData<T>) super.getData();
    }
}
