/*
 * Response wrapper for the free-flow query whose getData override narrows the return type to the
 * query's own data class, held in a settable field.
 */
package com.taobao.chargecenter.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlicomAlibaocardFreeflowQueryResponse extends BaseOutDo {
    private MtopAlicomAlibaocardFreeflowQueryResponseData data;

    @Override
    public MtopAlicomAlibaocardFreeflowQueryResponseData getData() {
        return data;
    }

    public void setData(MtopAlicomAlibaocardFreeflowQueryResponseData data) {
        this.data = data;
    }
}
