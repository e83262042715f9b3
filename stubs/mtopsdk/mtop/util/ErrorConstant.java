// Stand-in for the MTOP gateway client's return codes (outside code, not served by any registry).
package mtopsdk.mtop.util;

public class ErrorConstant {

    public static final String ERRCODE_SUCCESS = "SUCCESS";
    public static final String ERRCODE_NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String ERRMSG_NETWORK_ERROR = "Network error";
    public static final String ERRCODE_NO_NETWORK = "ANDROID_SYS_NO_NETWORK";
    public static final String ERRCODE_API_LOCKED = "ANDROID_SYS_API_FLOW_LIMIT_LOCKED";

    public static boolean isSuccess(String retCode) {
        return ERRCODE_SUCCESS.equals(retCode);
    }

    public static boolean isNetworkError(String retCode) {
        return ERRCODE_NETWORK_ERROR.equals(retCode) || ERRCODE_NO_NETWORK.equals(retCode);
    }

    public static boolean isNoNetwork(String retCode) {
        return ERRCODE_NO_NETWORK.equals(retCode);
    }

    public static boolean isApiLockedResult(String retCode) {
        return ERRCODE_API_LOCKED.equals(retCode);
    }

    public static boolean isSessionInvalid(String retCode) {
        return "FAIL_SYS_SESSION_EXPIRED".equals(retCode) || "ERR_SID_INVALID".equals(retCode);
    }

    public static boolean isExpiredRequest(String retCode) {
        return "FAIL_SYS_REQUEST_EXPIRED".equals(retCode) || "FAIL_SYS_EXPIRED_REQUEST".equals(retCode);
    }

    public static boolean isIllegelSign(String retCode) {
        return "FAIL_SYS_ILEGEL_SIGN".equals(retCode);
    }

    public static boolean isMtopSdkError(String retCode) {
        return retCode != null && retCode.startsWith("ANDROID_SYS_");
    }

    public static boolean isMtopServerError(String retCode) {
        return retCode != null && retCode.startsWith("FAIL_SYS_");
    }

    public static boolean isSystemError(String retCode) {
        return isMtopSdkError(retCode) || isMtopServerError(retCode);
    }
}
