/*
 * Response wrapper for the mtop render call. getData overrides the BaseOutDo method with a
 * covariant return type, so callers receive MtopAlidmeXmiRenderResponseData without casting.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlidmeXmiRenderResponse extends BaseOutDo {
    private MtopAlidmeXmiRenderResponseData data;

    @Override
    public MtopAlidmeXmiRenderResponseData getData() {
        return data;
    }

    public void setData(MtopAlidmeXmiRenderResponseData data) {
        this.data = data;
    }
}
