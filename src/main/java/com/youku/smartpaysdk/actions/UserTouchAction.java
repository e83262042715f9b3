/*
 * Reports a user interaction through UserTouchMtopManager. doAction passes the map to the shared
 * manager along with a listener bound to that same map. When the request finishes, the listener
 * logs the response and, on success, sends the parameters plus the response data to the alarm
 * platform. It then cancels the manager on every path.
 */
package com.youku.smartpaysdk.actions;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.youku.smartpaysdk.interfaces.IAction;
import com.youku.smartpaysdk.manager.UserTouchMtopManager;
import com.youku.smartpaysdk.util.AlarmUtils;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * 交互动作：通过MTOP接口上报交互数据
 */

@Keep
public class UserTouchAction implements IAction {

    public static final String TAG = "UserTouchAction";

    public static HashMap<String, String> actionUtArgs = null;

    public static String cashierUrl = null;
    public static String firstCancelCashierUrl = null;
    public static String lastCancelCashierUrl = null;

    /**
     * Set on each doAction call and read by the listener's finally block through the enclosing
     * instance.
     */
    UserTouchMtopManager userTouchMtopManager;

    @Override
    public void doAction(Map map) {
        userTouchMtopManager = UserTouchMtopManager.getInstance();
        userTouchMtopManager.reportUserTouch(map, new UserTouchMtopListener(map));
    }

    /**
     * Non-static so it can reach the enclosing action's manager field; it keeps the request
     * parameters for the alarm message.
     */
    public class UserTouchMtopListener implements MtopCallback.MtopFinishListener {
        private Map params;

        public UserTouchMtopListener(Map params){
            this.params = params;
        }

        @Override
        public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
            try{
                // A missing response or data object throws here and ends in the catch below.
                MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                if (mtopResponse.isApiSuccess()) {
                    JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    LogUtils2.i(TAG,"UserTouchAction:" + jsonObject.toString());
                    AlarmUtils.alarm("vip_smartpay_sdk",TAG, JSON.toJSONString(params) + jsonObject.toString());
                }else{
                    LogUtils2.e(TAG,"MtopRequestListener:ERROR");
                }
            }catch (Exception e){
                LogUtils2.errorWithException(TAG+":MtopRequestListener.onFinished.fail",e);
            }finally{
                // Runs after success, API failure and exceptions alike, so the manager is
                // cancelled once for each finished request.
                if(userTouchMtopManager != null){
                    userTouchMtopManager.cancel();
                }
            }
        }

    }
}
