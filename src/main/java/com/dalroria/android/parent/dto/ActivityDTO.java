/*
 * Carries a banner image link and the link it opens, with a toString that prints both for logging.
 */
package com.dalroria.android.parent.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class ActivityDTO extends BaseDTO {
    public String bannerUrl;
    public String url;

    @Override
    public String toString() {
        return "ActivityDTO{" +
                "bannerUrl='" + bannerUrl + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
