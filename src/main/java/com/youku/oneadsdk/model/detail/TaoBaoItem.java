/*
 * Holds item, shop and SKU identifiers, an operation-type list and a free-form JSON object, and
 * exposes them through the filter interface it implements.
 */
package com.youku.oneadsdk.model.detail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.interfaces.ITaobaoInfoFilter;

import java.io.Serializable;
import java.util.List;

public class TaoBaoItem implements ITaobaoInfoFilter, Serializable {
	@JSONField(name = "opType")
	private List<String> opType;

	@JSONField(name = "skuId")
	private String skuId;

	@JSONField(name = "shopId")
	private String shopId;

	@JSONField(name = "itemId")
	private String itemId;

	@JSONField(name = "extInfo")
	private JSONObject extInfo;

	/**
	 * Converts the stored object to JSON text on every call. A null or empty object yields an
	 * empty string, so this never returns null. Because the annotation names this getter extInfo,
	 * serialized output writes that key as a string rather than as a nested object.
	 */
	@Override
	@JSONField(name = "extInfo")
	public String getExtInfoString() {
		if (null != extInfo && !extInfo.isEmpty()) {
			return JSON.toJSONString(extInfo);
		}
		return "";
	}

	public void setExtInfo(JSONObject strInfo) {
		this.extInfo = strInfo;
	}

	@Override
	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	@Override
	public List<String> getOpType() {
		return opType;
	}

	public void setOpType(List<String> opType) {
		this.opType = opType;
	}

	@Override
	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	@Override
	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

}
