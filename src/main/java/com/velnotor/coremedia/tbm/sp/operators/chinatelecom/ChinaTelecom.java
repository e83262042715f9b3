/*
 * Talks to the carrier's QoS service through blocking OkHttp calls. request first gets or reuses a
 * session token for the request's level, copies it into the request, then runs the OpAction
 * registered for the operation. Only activation and deactivation are registered, and both post the
 * same form: activation stores the customerOrderId and orderId from the reply, and deactivation
 * sends them back and then clears them. Those ids decide getCurrentState, and the token and level
 * stay on the instance between calls.
 */
package com.velnotor.coremedia.tbm.sp.operators.chinatelecom;

import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velnotor.coremedia.tbm.sp.Operator;
import com.velnotor.coremedia.tbm.utils.StatsUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.FormBody;

public class ChinaTelecom implements Operator {
    /**
     * Shared by all instances. request ignores operations with no entry here, but only after it
     * has authenticated.
     */
    private static HashMap<Operation, OpAction> ACTIONS = new HashMap<>();
    private String customerOrderId = "";
    private String orderId = "";
    private String mSessionId;
    private Operator.Level currentLevel = Level.NONE;

    /**
     * Builds a new client with a 30-second read timeout for each call. On success the body goes
     * through Html.fromHtml to strip markup before JSON parsing, and each id is overwritten only
     * when its key is present under data. A failed status only closes the response, and an
     * IOException is printed; both leave the ids unchanged.
     */
    private static OpAction requestAction = new OpAction() {
        @Override
        public void run(ChinaTelecom telecom, OperatorRequest request, OperatorCallback callback) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(30, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();
            Request logRequest = new Request.Builder()
                    .url("https://qos-partner.example/getApsQos")
                    .post(buildRequestBody(request, telecom.customerOrderId, telecom.orderId))
                    .build();
            Log.d("Telecom", "Request:"+logRequest.toString());
            try {
                long start = SystemClock.elapsedRealtime();
                Response response = client.newCall(logRequest).execute();
                long end = SystemClock.elapsedRealtime();
                StatsUtil.commitApiStatus(new StatsUtil.ApiStatus("Telecom_" + request.operation.name(), response.isSuccessful(), end - start, 0));
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it, which is why only the failure
                    // branch closes the response explicitly.
                    String body = Html.fromHtml(response.body().string()).toString();
                    try {
                        JSONObject obj = JSONObject.parseObject(body);
                        if (obj.containsKey("data")) {
                            JSONObject dataObject = obj.getJSONObject("data");
                            if (dataObject.containsKey("customerOrderId")) {
                                telecom.customerOrderId = dataObject.getString("customerOrderId");
                            }
                            if (dataObject.containsKey("orderId")) {
                                telecom.orderId = dataObject.getString("orderId");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("Telecom", "Response:" + response.toString());
                    Log.d("Telecom", "body:" + body);
                } else {
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    static {
        ACTIONS.put(Operation.UNLIMIT_SPEED_ACTIVATE, new OpAction() {
            @Override
            public void run(ChinaTelecom telecom, OperatorRequest request, OperatorCallback callback) {
                // The action is counted after the call returns, whatever its outcome.
                requestAction.run(telecom, request, callback);
                StatsUtil.commitAction(StatsUtil.QosAction.QOS_UNLIMIT_ACTIVE);
            }
        });
        ACTIONS.put(Operation.UNLIMIT_SPEED_DEACTIVATE, new OpAction() {
            @Override
            public void run(ChinaTelecom telecom, OperatorRequest request, OperatorCallback callback) {
                // The ids are cleared after the call whatever the reply, so getCurrentState
                // becomes IDLE even when the deactivation did not succeed.
                requestAction.run(telecom, request, callback);
                telecom.customerOrderId = "";
                telecom.orderId = "";
                StatsUtil.commitAction(StatsUtil.QosAction.QOS_UNLIMIT_DEACTIVE);
            }
        });
    }

    /**
     * Reuses the token while the level is unchanged. For example, a MAXIMUM activation fetches a
     * token, a second MAXIMUM request reuses it, and the MINIMUM deactivation sent on video end
     * fetches a new one. NONE appends no appid. A reply with an error key, a failed status or an
     * exception leaves mSessionId and currentLevel as they were, so the next call tries again.
     */
    private void authenticate(OperatorRequest operatorRequest) {
        if (mSessionId != null && operatorRequest.level == currentLevel) {
            return;
        }
        StatsUtil.commitAction(StatsUtil.QosAction.QOS_AUTH_REQ);
        OkHttpClient client = new OkHttpClient();
        String url = "https://qos.189.cn/qos-api/getToken?appid=";
        switch (operatorRequest.level) {
            case MAXIMUM:
                url += "APP_ID_MAXIMUM";
                break;
            case MINIMUM:
                url += "APP_ID_MINIMUM";
                break;
            case NONE:
                break;
        }
        Request request
            = new Request.Builder()
                .url(url)
                .method("GET", null)
                .build();
        Log.d("Telecom", "authenticate:" + request.url().toString());
        try {
            long start = SystemClock.elapsedRealtime();
            Response response = client.newCall(request).execute();
            long end = SystemClock.elapsedRealtime();
            StatsUtil.commitApiStatus(new StatsUtil.ApiStatus("Telecom_" + Operation.AUTHENTICATION.name(), response.isSuccessful(), end - start, 0));
            if (response.isSuccessful()) {
                String data = response.body().string();
                JSONObject result = JSONObject.parseObject(data);
                // the response carries the session token, so its body is not logged
                Log.d("Telecom", "Response received");
                if (!result.containsKey("error")) {
                    String sessionId = (String)(result.getString("result"));
                    mSessionId = sessionId;
                    currentLevel = operatorRequest.level;
                }
            } else {
                Log.d("Telecom", "authenticate failed:" + response.message());
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean request(OperatorRequest request, OperatorCallback callback) {
        // Runs before the operation lookup, so even an unsupported operation triggers
        // authentication before request returns false.
        authenticate(request);
        // Can still be null if no token has been obtained; buildRequestBody then sends an empty
        // qosToken.
        request.sessionId = mSessionId;
        if (ACTIONS.containsKey(request.operation)) {
            ACTIONS.get(request.operation).run(this, request, callback);
            return true;
        }
        return false;
    }

    @Override
    public State getCurrentState() {
        // SPEEDINGUP while either order id is non-empty, and IDLE when both are null or empty.
        return TextUtils.isEmpty(customerOrderId)
                && TextUtils.isEmpty(orderId) ? Operator.State.IDLE : Operator.State.SPEEDINGUP;
    }


    /**
     * networkPackage is 0 for MAXIMUM and 1 for MINIMUM, and is omitted for NONE. serviceType is 0
     * to activate and 1 to deactivate; deactivation also echoes the stored order ids. Other
     * operations get only the three common fields.
     */
    private static RequestBody buildRequestBody(OperatorRequest request, String customerOrderId, String orderId) {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("phoneId", "0");
        bodyBuilder.add("userIdentity", request.userIdentity);
        bodyBuilder.add("qosToken", request.sessionId == null ? "" : request.sessionId);
        switch (request.level) {
            case MAXIMUM:
                bodyBuilder.add("networkPackage", "0");
                break;
            case MINIMUM:
                bodyBuilder.add("networkPackage", "1");
                break;
            case NONE:
                break;
        }
        switch (request.operation) {
            case UNLIMIT_SPEED_ACTIVATE:
                bodyBuilder.add("serviceType", "0");
                break;
            case UNLIMIT_SPEED_DEACTIVATE:
                bodyBuilder.add("serviceType", "1");
                bodyBuilder.add("customerOrderId", customerOrderId);
                bodyBuilder.add("orderId", orderId);
                break;
        }
        return bodyBuilder.build();
    }

    @Override
    public long getDefaultOutdated() {
        // One hour in milliseconds. After each monitor pass, the handler schedules a deactivation
        // and a new pass this long later.
        return 3600000;
    }

    public interface OpAction {
        void run(ChinaTelecom telecom, OperatorRequest request, OperatorCallback callback);
    }
}
