/*
 * Reuses all of MtopBaseRequest's sending behaviour and only names the API that score reports go
 * to.
 */
package com.youku.disneyplugin.mtop;

public class ReportRelatedAppMtopRequest extends MtopBaseRequest {

    @Override
    public String getApiName() {
        return "mtop.youku.huluwa.interact.app.addAppReport";
    }
}
