/*
 * Shares an encrypted auth record through passport_auth_file in the host package's files
 * directory. Whether the running package is that host is decided once, when the singleton is built
 * from the application context. Only the host may replace or delete the record. Any package may
 * read it through a restricted package context and decrypt it with EncryptUtil. isAuthInfoValid
 * builds on getAuthInfo and checks that the JSON carries a display name or portrait URL.
 */
package com.youku.usercenter.passport.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.usercenter.passport.util.EncryptUtil;
import com.youku.usercenter.passport.util.FileUtil;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AuthSyncHelper {

    private static final String TAG = "YKLogin.AuthSyncHelper";
    private static final String AUTH_SYNC_FILE = "passport_auth_file";
    /**
     * Kept in the same directory as the record, so the save step replaces the record by a rename.
     */
    private static final String AUTH_TEMP_FILE = "passport_auth_file.tmp";

    /**
     * volatile lets the unsynchronized first check in getInstance safely read a fully constructed
     * instance.
     */
    private static volatile AuthSyncHelper sInstance;

    public static AuthSyncHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AuthSyncHelper.class) {
                if (sInstance == null) {
                    // The application context avoids holding an activity, and arguments from later
                    // calls are ignored.
                    sInstance = new AuthSyncHelper(context.getApplicationContext());
                }
            }
        }

        return sInstance;
    }

    private WeakReference<Context> mContextRef;
    private File mAuthFilePath;
    private boolean mAuthHost;
    private String mPkgName;

    private AuthSyncHelper(Context context) {
        mContextRef = new WeakReference<>(context);
        mPkgName = context.getPackageName();
        mAuthHost = "com.youku.phone".equals(mPkgName);
        try {
            if (mAuthHost) {
                mAuthFilePath = new File(context.getFilesDir(), AUTH_SYNC_FILE);
            } else {
                // A missing host package throws here and leaves mAuthFilePath null, so every later
                // save fails and every read returns null.
                Context authContext = context.createPackageContext("com.youku.phone", Context.CONTEXT_RESTRICTED);
                mAuthFilePath = new File(authContext.getFilesDir(), AUTH_SYNC_FILE);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private Context getContext() {
        return mContextRef != null ? mContextRef.get() : null;
    }

    @SuppressLint("SetWorldReadable")
    @WorkerThread
    public boolean saveAuthInfo(String authInfo) {
        boolean result = false;

        // Non-host packages cannot write: they skip straight to logging and return false.
        if (mAuthFilePath != null && mAuthHost) {
            try {
                Context context = getContext();
                if (TextUtils.isEmpty(authInfo)) {
                    // An empty value clears the record. delete returns false when no file existed.
                    result = mAuthFilePath.delete();
                } else if (context == null) {
                    AdapterForTLog.loge(TAG, "Cannot encrypt auth info, the Context is null.");
                } else {
                    authInfo = EncryptUtil.sdkStaticEncrypt(context, authInfo);
                    File temp = new File(mAuthFilePath.getParent(), AUTH_TEMP_FILE);
                    result = FileUtil.writeFile(temp, authInfo) && temp.renameTo(mAuthFilePath);
                    if (result) {
                        // If the readable flag cannot be set, the call reports false even though
                        // the record was already replaced.
                        result &= mAuthFilePath.setReadable(true, false);
                    }
                }
            } catch (Throwable t) {
                AdapterForTLog.loge(TAG, "save auth info into " + mAuthFilePath, t);
                t.printStackTrace();
            }
        }

        AdapterForTLog.logd(TAG, "saveAuthInfo: " + result);
        return result;
    }

    @WorkerThread
    public String getAuthInfo() {
        String authInfo = mAuthFilePath != null ? FileUtil.readFile(mAuthFilePath) : null;
        // Only whether the content is empty is logged, not the content.
        AdapterForTLog.logd(TAG, mPkgName + " getAuthInfo, empty: " + TextUtils.isEmpty(authInfo));
        Context context = getContext();
        // Null results from a missing or empty file, or from a collected context.
        return !TextUtils.isEmpty(authInfo) && context != null ? EncryptUtil.sdkStaticDecrypt(context, authInfo) : null;
    }

    @WorkerThread
    public boolean isAuthInfoValid() {
        boolean valid = false;

        try {
            JSONObject info = new JSONObject(getAuthInfo());
            // optString without a fallback gives "" for a missing key. So {"portraitUrl":"x"} is
            // valid, while {} or a null decrypted string (caught below) stays false.
            valid = !(TextUtils.isEmpty(info.optString("displayName")) && TextUtils.isEmpty(info.optString("portraitUrl")));
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return valid;
    }

}
