/*
 * Keeps an encrypted auth record in one file, passport_auth_file, inside the files directory of
 * the fixed host package. The singleton works out once, at construction, whether it runs inside
 * that host package. Only the host writes or deletes the file, while other packages reach it
 * through a restricted package context. saveAuthInfo encrypts the text, writes a temp file and
 * renames it onto the record. getAuthInfo reads and decrypts it, and isAuthInfoValid parses that
 * result as JSON.
 */
package com.youku.usercenter.account.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.usercenter.account.util.AuthCipher;
import com.youku.usercenter.account.util.FileUtil2;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AuthSyncHelper {
    /**
     * volatile is what makes the double-checked locking below work, so another thread never sees a
     * half-built instance.
     */
    private static volatile AuthSyncHelper instance = null;

    public static AuthSyncHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthSyncHelper.class) {
                if (instance == null) {
                    // Only the first caller's context is used, reduced to the application context,
                    // and later arguments are ignored.
                    instance = new AuthSyncHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private WeakReference<Context> mContextRef;
    private String packageName;
    private boolean isYoukuPhone;
    private File authFile;

    private AuthSyncHelper(Context context){
        mContextRef = new WeakReference<>(context);
        packageName = context.getPackageName();
        isYoukuPhone = "com.youku.phone".equals(packageName);
        try {
            if (isYoukuPhone) {
                authFile = new File(context.getFilesDir(), "passport_auth_file");
            } else {
                // If the host package is not installed this throws, authFile stays null,
                // saveAuthInfo returns false and getAuthInfo returns null.
                Context context2 = context.createPackageContext("com.youku.phone", Context.CONTEXT_RESTRICTED);
                authFile = new File(context2.getFilesDir(), "passport_auth_file");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private Context getContext() {
        if (mContextRef != null) return mContextRef.get();
        return null;
    }

    @SuppressLint("SetWorldReadable")
    @WorkerThread
    public boolean saveAuthInfo(String authInfo) {
        boolean success = false;
        // Any package other than the host always gets false here, even with a valid file path.
        if (authFile != null && isYoukuPhone) {
            try {
                Context context2 = getContext();
                if (TextUtils.isEmpty(authInfo)) {
                    // Null or empty input deletes the record, and the result is false when there
                    // was no file to delete.
                    success = authFile.delete();
                } else if (context2 == null) {
                    AdapterForTLog.loge("YKLogin.AuthSyncHelper", "Cannot encrypt auth info, the Context is null.");
                } else {
                    authInfo = AuthCipher.encrypt(context2, authInfo);
                    // The temp file sits in the same directory, and success needs the write, the
                    // rename and the readable flag to all succeed. A failed write skips the
                    // rename.
                    File tempFile = new File(authFile.getParent(), "passport_auth_file.tmp");
                    if (FileUtil2.writeFile(tempFile, authInfo) && tempFile.renameTo(authFile)
                            && authFile.setReadable(true, false)) {
                        success = true;
                    }
                }
            } catch (Throwable e) {
                // After the encrypt step, authInfo here holds the encrypted text, not the caller's
                // input.
                AdapterForTLog.loge("YKLogin.AuthSyncHelper", "save " + authInfo + " into " + authFile, e);
                e.printStackTrace();
            }
        }
        AdapterForTLog.logd("YKLogin.AuthSyncHelper", "saveAuthInfo: " + authInfo + " " + success);
        return success;
    }

    @WorkerThread
    public String getAuthInfo() {
        String authInfo = null;
        if (authFile != null) {
            authInfo = FileUtil2.readFile(authFile);
        }
        AdapterForTLog.logd("YKLogin.AuthSyncHelper", packageName + " getAuthInfo: " + authInfo);
        Context context2 = getContext();
        // Null is returned when there is no file, the file is empty, or the context has been
        // collected.
        if (!TextUtils.isEmpty(authInfo) && context2 != null) {
            return AuthCipher.decrypt(context2, authInfo);
        }
        return null;
    }

    @WorkerThread
    public boolean isAuthInfoValid() {
        try {
            // A null or unparsable decrypted string throws, and the catch turns that into false.
            JSONObject jsonObject = new JSONObject(getAuthInfo());
            String displayName = jsonObject.optString("displayName", null);
            String portraitUrl = jsonObject.optString("portraitUrl", null);
            // Either field is enough: {"displayName":"a"} gives true, and {} gives false because
            // optString falls back to null.
            return !TextUtils.isEmpty(displayName) || !TextUtils.isEmpty(portraitUrl);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
