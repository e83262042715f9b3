/*
 * Request body for combined order creation, holding the orders to create in one list with
 * combineOrderType "1". isArrayOrder checks whether a request carries a sub order in orderParams
 * and reads the remote "isCombine" setting to pick one of two paths. When combining is enabled,
 * the request is left intact and parse then turns it into a two-entry list. Otherwise isArrayOrder
 * folds the sub order into the main order's attributes so a single-order request can be sent.
 * @Keep protects the class from the code shrinker.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.youku.vip.lib.utils.ConfigHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class OrderCreateRequestForArray {
    public String combineOrderType = "1";
    public ArrayList<OrderCreateRequest> orderCreateRequests = new ArrayList<>();

    /**
     * Returns true only when the request and its orderParams are both non-null and the "isCombine"
     * setting equals "true". In every other case it returns false, and whenever a sub order exists
     * it also mutates the request. Example: attributes {"a":"1"} becomes
     * {"a":"1","subsequent_order_param":"<sub order JSON>"}, and orderParams is set to null.
     */
    public static boolean isArrayOrder(OrderCreateRequest orderCreateRequest){
        if(orderCreateRequest != null && orderCreateRequest.orderParams != null){
            // 1. 判断配置是否支持合单
            String isCombine = ConfigHelper.getInstance().getPayConfig("isCombine", "false");
            if("true".equals(isCombine)){
                // 支持合单
                return true;
            }
            // 2. 不支持合单时，子单参数并入主订单的 attributes
            try {
                // A null attributes value starts from an empty object; otherwise the existing keys
                // are kept and the new key is added alongside them.
                JSONObject jsonObject = orderCreateRequest.getAttributes() == null
                        ? new JSONObject() : new JSONObject(orderCreateRequest.getAttributes());
                // The sub order is serialized with fastjson and stored as a string value, not as a
                // nested JSON object.
                jsonObject.put("subsequent_order_param", JSON.toJSONString(orderCreateRequest.orderParams));
                orderCreateRequest.setAttributes(jsonObject.toString());
                // Cleared after merging so the sub order is carried only once, inside attributes.
                orderCreateRequest.orderParams = null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Expects a non-null request, since it is dereferenced immediately. The main order always
     * lands at index 0 and its former orderParams at index 1, so the list always has two entries.
     * If orderParams was null, the second entry is null.
     */
    public static OrderCreateRequestForArray parse(OrderCreateRequest orderCreateRequest){
        OrderCreateRequestForArray orderCreateRequestForArray = null;

        orderCreateRequestForArray = new OrderCreateRequestForArray();
        OrderCreateRequest subOrderCreateRequest = orderCreateRequest.orderParams;
        // Detached before adding so the main entry does not also carry the sub order nested inside
        // it.
        orderCreateRequest.orderParams = null;
        orderCreateRequestForArray.orderCreateRequests.add(orderCreateRequest);
        orderCreateRequestForArray.orderCreateRequests.add(subOrderCreateRequest);

        return orderCreateRequestForArray;
    }

}
