// Stand-in for the OSS cloud storage client SDK (upload service not rebuilt) (outside code, not served by any registry).
package com.alibaba.sdk.android.oss.model;

public class ResumableUploadRequest extends OSSRequest {
    public final String bucketName;
    public final String objectKey;
    public final String uploadFilePath;
    public final String recordDirectory;
    private long partSize = 256 * 1024;
    private boolean deleteUploadOnCancelling = true;

    public ResumableUploadRequest(String bucketName, String objectKey, String uploadFilePath, String recordDirectory) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
        this.recordDirectory = recordDirectory;
    }

    public void setPartSize(long partSize) {
        this.partSize = partSize;
    }

    public void setDeleteUploadOnCancelling(boolean delete) {
        deleteUploadOnCancelling = delete;
    }
}
