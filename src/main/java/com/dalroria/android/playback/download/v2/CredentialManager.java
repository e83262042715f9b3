package com.dalroria.android.playback.download.v2;

import android.content.Context;
import android.text.TextUtils;

import com.dalroria.android.playback.download.interfaces.ICallback;

/**
 * Holds the login tokens that ups requests of the download service carry. The tokens come from the
 * app through the callback registered with the download service; the last values read stand in when
 * the callback is gone or fails.
 */
public class CredentialManager {
    private static final CredentialManager INSTANCE = new CredentialManager();

    private ICallback callback;
    private CredentialInfo last = new CredentialInfo();

    public static CredentialManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, ICallback callback) {
        this.callback = callback;
    }

    /** Reads the current tokens from the app, or hands back the last ones read. */
    public synchronized CredentialInfo resolveCredential() {
        if (callback != null) {
            try {
                CredentialInfo info = new CredentialInfo();
                info.stoken = callback.getSToken();
                info.credential = callback.getCookie();
                info.fromRemote = true;
                info.source = "callback";
                info.passportStatus = TextUtils.isEmpty(info.stoken) ? "0" : "1";
                info.updateTime = String.valueOf(System.currentTimeMillis());
                last = info;
                return info;
            } catch (Exception e) {
                // the app's process is gone: keep the last tokens read
            }
        }
        CredentialInfo info = last.copy();
        info.fromRemote = false;
        info.source = "cache";
        return info;
    }

    public synchronized String getYKTK() {
        if (callback != null) {
            try {
                return callback.getYKTK();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static class CredentialInfo {
        public String credential;
        public String stoken;
        public String source = "none";
        public boolean fromRemote;
        public String passportStatus = "0";
        public String updateTime = "0";

        CredentialInfo copy() {
            CredentialInfo c = new CredentialInfo();
            c.credential = credential;
            c.stoken = stoken;
            c.source = source;
            c.fromRemote = fromRemote;
            c.passportStatus = passportStatus;
            c.updateTime = updateTime;
            return c;
        }
    }
}
