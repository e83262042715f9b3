// Stand-in for the OSS cloud storage client SDK (upload service not rebuilt) (outside code, not served by any registry).
package com.alibaba.sdk.android.oss;

import android.content.Context;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The cloud storage client. The storage service is not part of this build: every upload ends in
 * onFailure with a ClientException, on the client's own thread.
 */
public class OSSClient implements OSS {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final String endpoint;
    private OSSCredentialProvider credentialProvider;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider provider) {
        this(context, endpoint, provider, new ClientConfiguration());
    }

    /**
     * Unlike the real client, this stub ignores the context and the configuration, so the
     * timeouts, concurrency limit and retry count set there have no effect; the endpoint is used
     * only in the failure message.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider provider, ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.credentialProvider = provider;
    }

    @Override
    public void updateCredentialProvider(OSSCredentialProvider provider) {
        this.credentialProvider = provider;
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
            final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        return new OSSAsyncTask<>(EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(request, unavailable(), null);
                }
            }
        }));
    }

    @Override
    public OSSAsyncTask<ResumableUploadResult> asyncResumableUpload(final ResumableUploadRequest request,
            final OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> callback) {
        return new OSSAsyncTask<>(EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(request, unavailable(), null);
                }
            }
        }));
    }

    private ClientException unavailable() {
        return new ClientException("storage service " + endpoint + " is not available");
    }
}
