/*
 * Holds the temporary storage credentials and target for a fast upload: endpoint, access key pair,
 * security token, bucket, object path, expiry and server time, all as public fields filled from
 * outside. Only toString has logic, and it first asks AndroidInstantRuntime.support whether
 * $ipChange holds a replacement for its key, forwarding to it when one exists.
 */
package com.yc.module.upload.dto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class FastPreUploadDTO extends BaseDTO {

    private static transient  IpChange $ipChange;
    public String endpoint;//请求oss服务器地址

    public String accessKeyId;//oss临时accessKeyId

    public String accessKeySecret;//oss临时accessKeySecret

    public String securityToken;//oss临时securityToken

    public String ossBucket;//oss上传bucketName

    public String ossPath;

    public long expiration;//权限有效时间

    public long serverTime;//服务器时间

    @Override
    public String toString() {
                // A registered replacement takes over completely: its result is returned and the
                // string below is never built.
                if (AndroidInstantRuntime.support($ipChange, "29217")) {
                    return (String)$ipChange.ipc$dispatch("29217",new Object[]{this});
                }

        return "OssReadableConfigDTO{" +
                "endPoint='" + endpoint + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", accessKeySecret='" + accessKeySecret + '\'' +
                ", securityToken='" + securityToken + '\'' +
                ", bucketName='" + ossBucket + '\'' +
                ", expiration=" + expiration +
                ", serverTime=" + serverTime +
                '}';
    }
}
