package com.youku.playerservice.playinfo;

/**
 * The error of a play info request: its code and message.
 */
public class PlayInfoError {
    private int errorCode;
    private String errorMsg;
    /** The code of the former error scheme, -1 when the request gave none. */
    private int oldErrorCode = -1;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getOldErrorCode() {
        return oldErrorCode;
    }

    public void setOldErrorCode(int oldErrorCode) {
        this.oldErrorCode = oldErrorCode;
    }
}
