/*
 * Builds requests to the video server and decrypts its data with the key in DataManager.cpKey.
 * sendRequest AES-encrypts the caller's map as JSON under "data", next to "cpid" and "appid", and
 * posts it. register posts the map as plain JSON. Results reach the ServerCallback through
 * HttpResponseHandler or HttpResponseRegisterHandler. The decrypt helpers reverse the encryption
 * for response fields and return null on any failure.
 */
package com.unicom.iap.dataengine;

import com.unicom.iap.utils.AESUtil;
import com.unicom.iap.utils.DataManager;
import com.unicom.iap.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据引擎
 */
public class ServerEngine {
    private static String cachedCpid = "";
    private static String cachedAppid = "";
    private static String cachedKey = "";
    private static String cachedIv = "";
    private static String lastResult = "false";


    public static void sendRequest(Map<String, String> map, final ServerCallback callBack) {
        Map<String, String> dataMap = new HashMap<>();
        // cpid comes from DataManager.appSecret and appid from DataManager.serviceId. A null
        // source leaves its key out of the body.
        if (DataManager.appSecret != null) {
            dataMap.put("cpid", DataManager.appSecret);
        }
        if (DataManager.serviceId != null) {
            dataMap.put("appid", DataManager.serviceId);
        }

        // With a null map no "data" entry is sent. An encryption failure is reported as code
        // "1000", and nothing is posted.
        if (map != null){
            String encstr = "";

            try {
                encstr =  AESUtil.encrypt(JsonUtil.toJsonString(map), DataManager.cpKey);
            } catch (Exception e) {
                e.printStackTrace();
                if (callBack != null) {
                    callBack.onResult(false, "1000", "网络请求失败!", null);
                }
                return;
            }
            dataMap.put("data", encstr);
        }

        String content =  JsonUtil.toJsonString(dataMap);

        HttpResponseHandler httpHandler = new HttpResponseHandler();
        httpHandler.setCallback(callBack);
        // A new handler and client are created for every call.
        MyAsyncHttpClient myAsyncHttpClients = new MyAsyncHttpClient();


        String  url = "https://203.0.113.10:8091/wo-video/video.do";
        myAsyncHttpClients.postData(url, content, httpHandler);
    }



    public static void register(Map<String, String> map, final ServerCallback callBack) {


        String content =  JsonUtil.toJsonString(map);

        HttpResponseRegisterHandler httpHandler = new HttpResponseRegisterHandler();
        httpHandler.setCallback(callBack);
        MyAsyncHttpClient myAsyncHttpClients = new MyAsyncHttpClient();


        String  url = "https://203.0.113.10:8091/wo-video/register.do";
        myAsyncHttpClients.postData(url, content, httpHandler);
    }

    /**
     * Returns null if decryption or parsing throws. decryptToList follows the same rule.
     */
    public static Map<String, String> decryptToMap(String encStr){

        Map<String, String> resultMap = null;
        try {
            String str = AESUtil.decrypt(encStr, DataManager.cpKey);
            resultMap = (Map<String, String>) JsonUtil.parseObject(str, Map.class);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultMap;
    }

    public static List<?> decryptToList(String encStr){

        List resultList = null;
        try {
            String str = AESUtil.decrypt(encStr, DataManager.cpKey);
            resultList = (List) JsonUtil.parseObject(str, List.class);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }

    /**
     * result is never assigned, so any failure returns null.
     */
    public static String decryptToString(String encStr){

        String result = null;
        try {
            return AESUtil.decrypt(encStr, DataManager.cpKey);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


}
