// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/** A bridge answer: a result code and a JSON data object. */
public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";
    public static final String PARAM_ERR = "HY_PARAM_ERR";
    public static final String NO_METHOD = "HY_NO_HANDLER";
    public static final WVResult RET_SUCCESS = new WVResult(SUCCESS);
    public static final WVResult RET_FAIL = new WVResult(FAIL);
    public static final WVResult RET_PARAM_ERR = new WVResult(PARAM_ERR);
    public static final WVResult RET_NO_METHOD = new WVResult(NO_METHOD);

    private String ret = FAIL;
    private JSONObject data = new JSONObject();

    public WVResult() {
    }

    public WVResult(String ret) {
        this.ret = ret;
    }

    public void setResult(String ret) {
        this.ret = ret;
    }

    public void setSuccess() {
        this.ret = SUCCESS;
    }

    public void setData(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, value instanceof java.util.Map ? new JSONObject((java.util.Map<?, ?>) value) : value);
        } catch (JSONException ignored) {
        }
    }

    public void addData(String key, String value) {
        addData(key, (Object) value);
    }

    public void addData(String key, boolean value) {
        addData(key, Boolean.valueOf(value));
    }

    public void addData(String key, int value) {
        addData(key, Integer.valueOf(value));
    }

    public String toJsonString() {
        try {
            JSONObject out = new JSONObject(data.toString());
            out.put("ret", ret);
            return out.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
