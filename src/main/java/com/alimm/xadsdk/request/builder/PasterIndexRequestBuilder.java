/*
 * Extends the paster request with one key: after the parent fills and processes its parameters, a
 * PasterAdRequestInfo's index is written as ps.
 */
package com.alimm.xadsdk.request.builder;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * PasterIndexRequest
 */

public class PasterIndexRequestBuilder extends PasterAdRequestBuilder {

    @Override
    protected void fillParams(@NonNull RequestInfo info, @NonNull Map<String, String> params) {
        super.fillParams(info, params);

        if (info instanceof PasterAdRequestInfo) {
            params.put("ps", String.valueOf(((PasterAdRequestInfo) info).getIndex()));
        }
    }
}
