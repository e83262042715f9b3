// Stand-in for the OSS cloud storage client SDK (upload service not rebuilt) (outside code, not served by any registry).
package com.alibaba.sdk.android.oss.model;

public class PutObjectRequest extends OSSRequest {
    public final String bucketName;
    public final String objectKey;
    public final String uploadFilePath;

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }
}
