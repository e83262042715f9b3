/*
 * Holds the pre-upload answer for a normal upload: the vid, an upload token, STS temporary
 * credentials, the bucket and object key, the endpoint and an expiry time. isTokenValid and
 * isOssValid build on each other to tell whether enough of it arrived to start a transfer.
 */
package com.yc.module.upload.dto;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class PreUploadDTO extends BaseDTO {

    private static transient  IpChange $ipChange;

    public String vid;//返回vid

    public String upload_token;// 上传凭证

    public String temp_access_id;//  STS临时访问ID

    public String temp_access_secret;// STS临时访问密钥

    public String security_token;//  STS临时安全令牌

    public String oss_bucket;

    public String oss_object;

    public String endpoint; // OSS上传服务域名

    public long expire_time;//过期时间戳

    /**
     * True when both oss_bucket and oss_object are non-empty by TextUtils.isEmpty, which treats
     * null and "" alike; the credential fields are not looked at here.
     */
    public boolean isTokenValid() {
                if (AndroidInstantRuntime.support($ipChange, "29229")) {
                    return (boolean)$ipChange.ipc$dispatch("29229",new Object[]{this});
                }

        return !TextUtils.isEmpty(oss_bucket) && !TextUtils.isEmpty(oss_object);
    }

    /**
     * Adds the three STS fields to isTokenValid: for example, with bucket and object set but
     * security_token null the result is false. upload_token, endpoint and expire_time are not
     * checked.
     */
    public boolean isOssValid() {
                if (AndroidInstantRuntime.support($ipChange, "29227")) {
                    return (boolean)$ipChange.ipc$dispatch("29227",new Object[]{this});
                }

        return isTokenValid() &&
                !TextUtils.isEmpty(temp_access_id) &&
                !TextUtils.isEmpty(temp_access_secret) &&
                !TextUtils.isEmpty(security_token);
    }

    @Override
    public String toString() {
                if (AndroidInstantRuntime.support($ipChange, "29231")) {
                    return (String)$ipChange.ipc$dispatch("29231",new Object[]{this});
                }

        return "PreUploadDTO{" +
                "vid=" + vid +
                "endPoint='" + endpoint + '\'' +
                ", upload_token='" + upload_token + '\'' +
                ", securityToken='" + security_token + '\'' +
                ", bucketName='" + oss_bucket + '\'' +
                ", oss_object=" + oss_object +
                ", expire_time=" + expire_time +
                '}';
    }
}
