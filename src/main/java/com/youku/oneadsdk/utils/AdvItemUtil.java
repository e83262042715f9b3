/*
 * Builds common report parameters from one ad item, and parses an ad response JSON string into an
 * AdvInfo with fastjson. After parsing it normalises the items: when the outer ad type is
 * positive, it is pushed onto every non-null item, and each item gets a 1-based index from its
 * list position.
 */
package com.youku.oneadsdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.youku.oneadsdk.model.AdvInfo;
import com.youku.oneadsdk.model.AdvItem;

import java.util.HashMap;
import java.util.List;

/**
 * 广告解析相关工具类
 */
public class AdvItemUtil {

    /**
     * 构建item通用参数
     */
    public static HashMap<String, String> buildItemParams(AdvItem item) {
        HashMap<String, String> params = new HashMap<>(16);

        // A null item gives an empty map; otherwise getter results go in as they are, null
        // included, since HashMap accepts null values.
        if (item == null) {
            return params;
        }

        //广告类型，使用 adType
        params.put("adType", String.valueOf(item.getType()));
        //广告类型，使用 ad_type
        params.put("ad_type", String.valueOf(item.getType()));

        params.put("impid", item.getImpId());

        params.put("ca", item.getCastId());

        params.put("ie", item.getResId());

        params.put("rst", item.getResType());

        //template id
        params.put("template_id", String.valueOf(item.getTemplateId()));

        params.put("pst", String.valueOf(item.getPosition()));

        //reqId（大写Id）
        params.put("reqId", item.getExtra("reqId"));
        //reqId（小写Id）
        params.put("reqid", item.getExtra("reqId"));

        return params;
    }

    public static AdvInfo parseAdInfo(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            AdvInfo ad = JSONObject.parseObject(content, AdvInfo.class);
            // A parsed object without items is returned unchanged, not null.
            if (!hasAdvItems(ad)) {
                return ad;
            }
            List<AdvItem> items = ad.getAdvItemList();
            int len = items.size();
            AdvItem item;
            // The index is i + 1, so with three items the first gets 1 and the last gets 3; null
            // slots are skipped but still use up their index number.
            for (int i = len - 1; i >= 0; i--) {
                item = items.get(i);
                if (item != null) {
                    if (ad.getType() > 0) {
                        //外层 type 覆盖 item 的类型
                        item.setType(ad.getType());
                        item.setAdTypeId(ad.getType());
                    }
                    item.setIndex(i + 1);
                }
            }
            return ad;
        } catch (JSONException je) {
            Log.e("AdvItemUtil", "parseAd failed.", je);
        }
        return null;
    }

    public static boolean hasAdvItems(AdvInfo advInfo) {
        return advInfo != null && advInfo.getAdvItemList() != null && !advInfo.getAdvItemList().isEmpty();
    }
}
