/*
 * Holds the home-page A/B layout: which of four modules sits in the gallery and in each of the
 * three bottom slots. updateToMap builds a reverse map from module to slot name.
 * checkDataIsCorrect accepts that map only if the four slots hold four different known modules.
 * parseFavoriteABTestBucket parses JSON into a temporary instance, validates it, and only then
 * copies its slots, map and flags into this one. parseIPABTestBucket separately records whether an
 * IP-circle bucket string parsed.
 */
package com.dalroria.android.HomePage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.draralor.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 存放AB Test的数据
 */
public class HomeABTestResult {
    
    public static final String ABTEST_FAVORITE = "favorite";
    public static final String ABTEST_SELECTNESS = "selectness";
    public static final String ABTEST_FRIEND = "friend";
    public static final String ABTEST_TV = "tv";

    private boolean mFavoriteInABTest = false;
    private boolean isHomeIpCircleABTest = false;

    // 0-No test 1-A,B test
    private int mTestType = 0;

    public int getmTestType() {
        return mTestType;
    }

    public boolean isFavoriteInABTest() {
        return mFavoriteInABTest;
    }


    public HomeABTestResult() {
        mFavoriteInABTest = false;
        // With the defaults the map is favorite→gallery, selectness→bottomLeft,
        // friend→bottomMiddle, tv→bottomRight.
        updateToMap();
        this.mTestType = 0;
    }

    /**
     * Keyed by module name and valued by slot name, so getValue("tv") returns "bottomRight" with
     * the default layout.
     */
    private Map<String, String> datas;
    public String gallery = ABTEST_FAVORITE;
    public String bottomLeft = ABTEST_SELECTNESS;
    public String bottomMiddle = ABTEST_FRIEND;
    public String bottomRight = ABTEST_TV;

    public void updateToMap() {
        if (datas == null) {
            datas = new HashMap<>();
        }
        // Cleared and refilled so the map mirrors the current slot fields; two slots holding the
        // same module collapse into one key.
        datas.clear();
        datas.put(gallery, "gallery");
        datas.put(bottomLeft, "bottomLeft");
        datas.put(bottomMiddle, "bottomMiddle");
        datas.put(bottomRight, "bottomRight");
    }

    public boolean checkDataIsCorrect() {
        if (datas == null || datas.isEmpty()) {
            return false;
        }
        // Fewer than four keys means a module was repeated: gallery and bottomLeft both "tv" gives
        // three keys and fails.
        if (datas.size() != 4) {
            return false;
        }
        for (Map.Entry<String, String> entry : datas.entrySet()) {
            String key = entry.getKey();
            if (!(key.equals(ABTEST_FAVORITE) || key.equals(ABTEST_SELECTNESS)
                    || key.equals(ABTEST_FRIEND) || key.equals(ABTEST_TV))) {
                return false;
            }
        }
        // Side effect: a passing check marks the favorite A/B test as active.
        mFavoriteInABTest = true;
        return true;
    }

    public String getValue(String key) {
        return datas != null ? datas.get(key) : null;
    }


    private void checkTestType() {
        // Only the swap with selectness in the gallery and favorite bottom-left counts as type 1;
        // every other layout gives 0.
        if (gallery.equals(HomeABTestResult.ABTEST_SELECTNESS) && bottomLeft.equals(HomeABTestResult.ABTEST_FAVORITE)) {
            //两个模块交换位置, A,B test
            this.mTestType = 1;
        } else {
            this.mTestType = 0;
        }
    }

    public void parseFavoriteABTestBucket(String json) {
        if (null != json && !StringUtil.isEmpty(json)) {
            HomeABTestResult result = null;
            try {
                // Parsing into a separate instance leaves this object unchanged when the JSON is
                // malformed or the layout is invalid.
                result = JSON.parseObject(json, HomeABTestResult.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (null != result) {
                // The constructor built the map from the defaults before parsing assigned the slot
                // fields, so the map is rebuilt from the parsed values here.
                result.updateToMap();
                if (result.checkDataIsCorrect()) {
                    gallery = result.gallery;
                    bottomLeft = result.bottomLeft;
                    bottomMiddle = result.bottomMiddle;
                    bottomRight = result.bottomRight;
                    datas = result.datas;
                    mFavoriteInABTest = result.isFavoriteInABTest();
                    checkTestType();
                }
            }
        }
    }

    public String parseIPABTestBucket(String json) {
        String result = null;
        if (null != json && !StringUtil.isEmpty(json)) {
            try {
                // The flag is set before parsing and reset only if parsing throws, so it ends true
                // whenever the parse does not throw.
                isHomeIpCircleABTest = true;
                result = JSON.parseObject(json, String.class);
            } catch (JSONException e) {
                isHomeIpCircleABTest = false;
            }
        } else {
            isHomeIpCircleABTest = false;
        }
        return result;
    }

    public boolean getIsHomeIpCircleABTest() {
        return isHomeIpCircleABTest;
    }


}
