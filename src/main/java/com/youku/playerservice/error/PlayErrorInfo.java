/*
 * Holds the details of one playback error: code, info text, description, message, connection
 * statistics, type, source and retry count. It also holds the video info the error belongs to. It
 * is a mutable holder in which each getter returns the field as last stored. Each accessor first
 * offers the call to the $ipChange hook. The video info is fixed at construction and has no
 * setter.
 */
package com.youku.playerservice.error;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.data.ConnectStat;

public class PlayErrorInfo {
    /**
     * Patch hook checked first in each accessor; when the runtime supports the key, the call is
     * forwarded and the field is neither read nor written here.
     */
    private static transient IpChange $ipChange;
    /**
     * -1 until setErrorCode is called, so a freshly built object reports code -1.
     */
    private int mErrorCode = -1;
    private String errorInfo;
    private String errorDesc;
    private String errorMsg;
    private ConnectStat mConnectStat;
    /**
     * 0 until setErrorType is called.
     */
    private int errorType = 0;
    private String errorSource;
    /**
     * 0 until setRetryCount is called.
     */
    private int retryCount;
    /**
     * Video the error belongs to. It is stored as passed to the constructor, so it is null if null
     * was given.
     */
    private SdkVideoInfo videoInfo;

    /**
     * All other fields keep their initial values: code -1, type 0, retry count 0, and the strings
     * and connection statistics null.
     */
    public PlayErrorInfo(SdkVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getErrorSource() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12541")) {
            return (String) change.ipc$dispatch("12541", new Object[]{this});
        }
        return errorSource;
    }

    public int getErrorType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12583")) {
            return (Integer) change.ipc$dispatch("12583", new Object[]{this});
        }
        return errorType;
    }

    public void setErrorType(int errorType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12595")) {
            change.ipc$dispatch("12595", new Object[]{this, errorType});
            return;
        }
        this.errorType = errorType;
    }

    public void setErrorInfo(String errorInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12589")) {
            change.ipc$dispatch("12589", new Object[]{this, errorInfo});
            return;
        }
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12539")) {
            return (String) change.ipc$dispatch("12539", new Object[]{this});
        }
        return errorInfo;
    }

    public void setErrorDesc(String errorDesc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12586")) {
            change.ipc$dispatch("12586", new Object[]{this, errorDesc});
            return;
        }
        this.errorDesc = errorDesc;
    }

    public String getErrorDesc() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12530")) {
            return (String) change.ipc$dispatch("12530", new Object[]{this});
        }
        return errorDesc;
    }

    public String getErrorMsg() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12580")) {
            return (String) change.ipc$dispatch("12580", new Object[]{this});
        }
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12592")) {
            change.ipc$dispatch("12592", new Object[]{this, errorMsg});
            return;
        }
        this.errorMsg = errorMsg;
    }

    /**
     * Overwrites rather than adds, so a caller tracking retries must pass the running total.
     */
    public void setRetryCount(int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12597")) {
            change.ipc$dispatch("12597", new Object[]{this, count});
            return;
        }
        retryCount = count;
    }

    public int getRetryCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12584")) {
            return (Integer) change.ipc$dispatch("12584", new Object[]{this});
        }
        return retryCount;
    }

    public ConnectStat getConnectStat() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12533")) {
            return (ConnectStat) change.ipc$dispatch("12533", new Object[]{this});
        }
        return mConnectStat;
    }

    public void setConnectStat(ConnectStat mConnectStat) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12587")) {
            change.ipc$dispatch("12587", new Object[]{this, mConnectStat});
            return;
        }
        this.mConnectStat = mConnectStat;
    }

    /**
     * Any int is stored as given, with no check against -1 or any other value.
     */
    public void setErrorCode(int errorCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12588")) {
            change.ipc$dispatch("12588", new Object[]{this, errorCode});
            return;
        }
        this.mErrorCode = errorCode;
    }

    public int getErrorCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12535")) {
            return (Integer) change.ipc$dispatch("12535", new Object[]{this});
        }
        return mErrorCode;
    }

    public SdkVideoInfo getVideoInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12585")) {
            return (SdkVideoInfo) change.ipc$dispatch("12585", new Object[]{this});
        }
        return videoInfo;
    }
}
