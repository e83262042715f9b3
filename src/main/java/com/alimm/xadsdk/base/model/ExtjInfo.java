/*
 * Holds an ad's extra JSON payload: an item-card style block, a Taobao item, four banner fold and
 * unfold times, and the raw adm object. ItemCardInfo keeps its start and end as strings and turns
 * them into ints lazily. It caches each result in a field that JSON serialization skips.
 */
package com.alimm.xadsdk.base.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.detail.TaoBaoItem;

import java.io.Serializable;

public class ExtjInfo implements BaseInfo {
    @JSONField(name = "itemCard")
    public ItemCardInfo itemCard;
    @JSONField(name = "taobaoItem")
    public TaoBaoItem taoBaoItem;
    @JSONField(name = "banner_unfold_sta")
    public long bannerUnFoldSta;
    @JSONField(name = "banner_unfold_end")
    public long bannerUnFoldEnd;
    @JSONField(name = "banner_fold_sta")
    public long bannerFoldSta;
    @JSONField(name = "banner_fold_end")
    public long bannerFoldEnd;
    /**
     * The field and both accessors name the same adm key, so renaming the key means changing all
     * three.
     */
    @JSONField(name = "adm")
    private JSONObject mAdm;

    @JSONField(name = "adm")
    public JSONObject getAdm() {
        return mAdm;
    }

    @JSONField(name = "adm")
    public void setAdm(JSONObject mAdm) {
        this.mAdm = mAdm;
    }

    public static class ItemCardInfo implements Serializable {
        private static final String TAG = "ItemCardInfo";

        //角标底色
        @JSONField(name = "itemCardBgColor")
        public String itemCardBgColor;

        //角标投放开始时间
        @JSONField(name = "itemCardStart")
        private String itemCardStart;

        //角标投放结束时间
        @JSONField(name = "itemCardEnd")
        private String itemCardEnd;

        //角标投放开始时间的整型值
        @JSONField(serialize = false)
        private int itemCardStartInt = -1;

        //角标投放结束时间的整型值
        @JSONField(serialize = false)
        private int itemCardEndInt = -1;

        //按钮左侧颜色
        @JSONField(name = "buttonColorLeft")
        public String buttonColorLeft;

        //按钮右侧颜色
        @JSONField(name = "buttonColorRight")
        public String buttonColorRight;

        //按钮文字
        @JSONField(name = "buttonText")
        public String buttonText;

        //按钮图标
        @JSONField(name = "buttonIcon")
        public String buttonIcon;

        //角标图资源
        @JSONField(name = "itemCardImg")
        public String itemCardImg;

        //角标Lottie资源
        @JSONField(name = "itemCardLottie")
        public String itemCardLottie;

        /**
         * The setter does not clear itemCardStartInt, so it must run before the first
         * getItemCardStart call that parses a value.
         */
        public void setItemCardStart(String itemCardStart) {
            this.itemCardStart = itemCardStart;
        }

        public void setItemCardEnd(String itemCardEnd) {
            this.itemCardEnd = itemCardEnd;
        }

        /**
         * Uses -1 to mean not parsed yet: "30" is parsed once to 30, and later calls return the
         * cached 30. An empty string returns 0 without caching, and text such as "abc" is logged
         * and cached as 0. A stored "-1" parses to the marker itself, so it is reparsed on every
         * call.
         */
        public int getItemCardStart() {
            if (itemCardStartInt != -1) {
                return itemCardStartInt;
            }

            if (TextUtils.isEmpty(itemCardStart)) {
                return 0;
            }
            // Set before parsing so that a failed parse leaves 0 cached rather than -1.
            itemCardStartInt = 0;
            try {
                itemCardStartInt = Integer.parseInt(itemCardStart);
            } catch (Exception e) {
                Log.e(TAG, "getItemCardStart: ", e);
            }
            return itemCardStartInt;
        }

        /**
         * Same lazy parse and -1 marker as getItemCardStart, applied to itemCardEnd; its setter
         * likewise leaves the cache untouched.
         */
        public int getItemCardEnd() {
            if (itemCardEndInt != -1) {
                return itemCardEndInt;
            }

            if (TextUtils.isEmpty(itemCardEnd)) {
                return 0;
            }
            itemCardEndInt = 0;
            try {
                itemCardEndInt = Integer.parseInt(itemCardEnd);
            } catch (Exception e) {
                Log.e(TAG, "getItemCardEnd: ", e);
            }
            return itemCardEndInt;
        }
    }
}
