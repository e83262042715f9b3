/*
 * Pairs a vid with its upload token; toString prints both quoted, but first checks
 * AndroidInstantRuntime.support and returns the $ipChange result when a replacement is registered
 * for its key.
 */
package com.yc.module.upload.dto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class UploadSaveDTO extends BaseDTO {
    private static transient  IpChange $ipChange;
    public String vid;

    public String upload_token;

    @Override
    public String toString() {
                if (AndroidInstantRuntime.support($ipChange, "29235")) {
                    return (String)$ipChange.ipc$dispatch("29235",new Object[]{this});
                }

        return "UploadSaveDTO{" +
                "vid='" + vid + '\'' +
                ", upload_token='" + upload_token + '\'' +
                '}';
    }

}
