/*
 * Response wrapper for the pseudocode URL call; its getData override narrows the return type to
 * the matching data class stored through setData.
 */
package com.taobao.chargecenter.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlicomAlicardFreeflowGetPseudocodeURLResponse extends BaseOutDo {
    private MtopAlicomAlicardFreeflowGetPseudocodeURLResponseData data;
    @Override
    public MtopAlicomAlicardFreeflowGetPseudocodeURLResponseData getData() {
        return data;
    }

    public void setData(MtopAlicomAlicardFreeflowGetPseudocodeURLResponseData data) {
        this.data = data;
    }
}
