/*
 * Keeps one process-wide object storage client built from temporary token credentials and an
 * endpoint taken from an upload DTO, and computes the SHA-256 hex digest of a file. getClient
 * builds the client lazily and replaces it whenever new DTO data is passed, under the same lock,
 * so callers always get the latest client. fileSha256 and its hex helper are static and
 * independent of the client.
 */
package com.yc.module.upload;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.yc.foundation.framework.Debugger;
import com.yc.foundation.util.AppInfo2;
import com.yc.module.upload.dto.PreUploadDTO;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OssManager {

    /**
     * Created lazily under the class lock in getInstance, so concurrent first calls still yield a
     * single instance.
     */
    private static OssManager instance;
    private final String TAG = "OssManager";
    /**
     * Replaced, not updated, by initClient; a client returned earlier keeps the credentials it was
     * built with.
     */
    private OSS client;

    private OssManager() {
    }

    public synchronized static OssManager getInstance() {
        if (instance == null) {
            instance = new OssManager();
        }
        return instance;
    }

    /**
     * The client is built on the first call and rebuilt whenever a DTO is given, so the latest
     * credentials and endpoint are used. A null DTO reuses the current client.
     */
    public synchronized OSS getClient(PreUploadDTO preUploadDTO) {
        if (client == null || preUploadDTO != null) {
            initClient(preUploadDTO);
        }
        return client;
    }

    /**
     * Called only from getClient, which holds the instance lock, so the client field is never
     * built by two threads at once.
     */
    private void initClient(PreUploadDTO preUploadDTO) {
        if (Debugger.INSTANCE.isDebug()) {
            OSSLog.enableLog();
        }
        OSSCredentialProvider credentialProvider = null;
        if (preUploadDTO == null) {
            credentialProvider = new OSSStsTokenCredentialProvider("", "", "");
        } else {
            credentialProvider = new OSSStsTokenCredentialProvider(preUploadDTO.temp_access_id, preUploadDTO.temp_access_secret, preUploadDTO.security_token);
        }
        // 15-second connection and socket timeouts, up to 5 parallel requests and 2 retries per
        // failed request apply to every client built here.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        conf.setHttpDnsEnable(true);
        // Default endpoint, used when there is no DTO or its endpoint is empty.
        String endpoint = "oss-cn-shanghai.aliyuncs.com";
        if (preUploadDTO != null) {
            if (!TextUtils.isEmpty(preUploadDTO.endpoint)) {
                endpoint = preUploadDTO.endpoint;
            }
        }
        // The application context is used so the client holds no reference to an activity.
        client = new OSSClient(AppInfo2.getApplication().getApplicationContext(), endpoint,
                credentialProvider);
    }


    /**
     * Reads the file in 1 KB chunks until read returns -1, feeding each chunk to the digest, and
     * always returns 64 lowercase hex characters, since SHA-256 yields 32 bytes.
     */
    public static String fileSha256(String filePath) throws IOException,
            NoSuchAlgorithmException {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            MessageDigest complete = MessageDigest.getInstance("SHA-256");
            int numRead = 0;
            while (numRead != -1) {
                numRead = fileInputStream.read(buffer);
                if (numRead > 0) {
                    complete.update(buffer, 0, numRead);
                }
            }
            return convertHashToString(complete.digest());
        } catch (Exception e) {
            throw e;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Adding 0x100 forces each byte to three hex digits before the first is dropped, which keeps
     * leading zeros: byte 0x0a gives 266, then "10a", then "0a".
     */
    private static String convertHashToString(byte[] md5Bytes) {
        String returnVal = "";
        for (int i = 0; i < md5Bytes.length; i++) {
            returnVal += Integer.toString((md5Bytes[i] & 0xff) + 0x100, 16)
                    .substring(1);
        }
        return returnVal.toLowerCase();
    }

}
