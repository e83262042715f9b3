/*
 * Carries the sku id and product id for a cashier purchase and turns them into a JSONObject.
 */
package com.yc.sdk.business.cashier;

import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDTO extends BaseDTO {

    public String skuId;
    public String productId;

    public JSONObject toJson(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("skuId",skuId);
            jsonObject.put("productId",productId);
            return jsonObject;
        } catch (JSONException e) {
            Logger2.error(e.getMessage());
            return null;
        }
    }

}
