// Stand-in for the MTOP gateway client's response (outside code, not served by any registry).
package mtopsdk.mtop.domain;

import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopStatistics;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MtopResponse implements Serializable, IMTOPDataObject {

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private String mappingCode;
    private String[] ret;
    private byte[] bytedata;
    private transient JSONObject dataJsonObject;
    private Map<String, List<String>> headerFields;
    private int responseCode;
    private transient MtopStatistics mtopStat;

    public MtopResponse() {
    }

    public MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getMappingCode() {
        return mappingCode;
    }

    public void setMappingCode(String mappingCode) {
        this.mappingCode = mappingCode;
    }

    public String[] getRet() {
        return ret;
    }

    public void setRet(String[] ret) {
        this.ret = ret;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    /** The "data" object of the response body, read from the bytes on first use. */
    public JSONObject getDataJsonObject() {
        if (dataJsonObject == null && bytedata != null && bytedata.length > 0) {
            try {
                dataJsonObject = new JSONObject(new String(bytedata, "UTF-8")).optJSONObject("data");
            } catch (Exception e) {
                dataJsonObject = null;
            }
        }
        return dataJsonObject;
    }

    public void setDataJsonObject(JSONObject dataJsonObject) {
        this.dataJsonObject = dataJsonObject;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public MtopStatistics getMtopStat() {
        return mtopStat;
    }

    public void setMtopStat(MtopStatistics mtopStat) {
        this.mtopStat = mtopStat;
    }

    /** Reads "api", "v", "ret" and "data" of the response body into this response. */
    public void parseJsonByte() {
        if (bytedata == null || bytedata.length == 0) {
            return;
        }
        try {
            JSONObject body = new JSONObject(new String(bytedata, "UTF-8"));
            if (api == null) {
                api = body.optString("api", null);
            }
            if (v == null) {
                v = body.optString("v", null);
            }
            org.json.JSONArray retArray = body.optJSONArray("ret");
            if (retArray != null && retArray.length() > 0) {
                ret = new String[retArray.length()];
                for (int i = 0; i < ret.length; i++) {
                    ret[i] = retArray.optString(i);
                }
                String first = ret[0];
                int sep = first.indexOf("::");
                if (sep >= 0) {
                    retCode = first.substring(0, sep);
                    retMsg = first.substring(sep + 2);
                } else {
                    retCode = first;
                }
            }
            dataJsonObject = body.optJSONObject("data");
        } catch (Exception e) {
            retCode = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
        }
    }

    /** An HTTP status from 410 to 419: the gateway's flow control. */
    public boolean is41XResult() {
        return responseCode >= 410 && responseCode <= 419;
    }

    public boolean isApiSuccess() {
        return ErrorConstant.isSuccess(retCode) && bytedata != null;
    }

    public boolean isNetworkError() {
        return ErrorConstant.isNetworkError(retCode);
    }

    public boolean isNoNetwork() {
        return ErrorConstant.isNoNetwork(retCode);
    }

    public boolean isApiLockedResult() {
        return ErrorConstant.isApiLockedResult(retCode);
    }

    public boolean isSessionInvalid() {
        return ErrorConstant.isSessionInvalid(retCode);
    }

    public boolean isExpiredRequest() {
        return ErrorConstant.isExpiredRequest(retCode);
    }

    public boolean isIllegelSign() {
        return ErrorConstant.isIllegelSign(retCode);
    }

    public boolean isMtopSdkError() {
        return ErrorConstant.isMtopSdkError(retCode);
    }

    public boolean isMtopServerError() {
        return ErrorConstant.isMtopServerError(retCode);
    }

    public boolean isSystemError() {
        return ErrorConstant.isSystemError(retCode);
    }

    public String getFullKey() {
        return api + "$" + v;
    }

    @Override
    public String toString() {
        return "MtopResponse[api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg
                + ", responseCode=" + responseCode + "]";
    }
}
