/*
 * Declares the navigation bar operations a host app supplies for Weex pages: each receives the
 * calling instance and, for most, a JSON argument, and reports its outcome as a CallResult.
 * Operations that add items also take an OnItemClickListener so the host can report clicks back by
 * index.
 */
package com.alibaba.aliweex.adapter;

import android.view.Menu;

import com.alibaba.aliweex.CallResult;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

public abstract class INavigationBarModuleAdapter {

    /**
     * Receives an int index from the implementing adapter when an item is clicked.
     */
    public interface OnItemClickListener {
        void onClick(int index);
    }

    public abstract CallResult getNavBarState(WXSDKInstance instance);

    public abstract CallResult setNavBarStyle(WXSDKInstance instance, JSONObject item);

    public abstract CallResult addMenuItem(WXSDKInstance instance, JSONObject item, OnItemClickListener listener);

    /**
     * The only abstract operation that returns a boolean instead of a CallResult; it works on an
     * Android Menu passed in by the caller.
     */
    public abstract boolean onPrepareMenu(WXSDKInstance instance, Menu menu);

    /**
     * Reports the menu as not supported unless overridden.
     */
    public CallResult showMenu2(WXSDKInstance instance, JSONObject param) {
        // The default result carries the code WX_NOT_SUPPORTED and a message, with options left
        // null, so callers learn of the missing override from the result rather than from an
        // exception.
        CallResult result = new CallResult();
        result.result = "WX_NOT_SUPPORTED";
        result.message = "Only Taobao app support showMenu(), check implement in TBNavBarAdapter";
        return result;
    }

    public abstract CallResult clearMenu(WXSDKInstance instance);

    public abstract CallResult setTitle(WXSDKInstance instance, JSONObject item);

    public abstract CallResult setRightItem(WXSDKInstance instance, JSONObject item, OnItemClickListener listener);

    public abstract CallResult setBackground(WXSDKInstance instance, JSONObject item);

    public abstract CallResult addRightItem(WXSDKInstance instance, JSONObject item, OnItemClickListener listener);

    public abstract CallResult setTitleColor(WXSDKInstance instance, JSONObject item);

    public abstract CallResult setLeftItem(WXSDKInstance instance, JSONObject item);

    public abstract CallResult setLoading(WXSDKInstance instance, JSONObject item);

    public abstract CallResult hideNavBar(WXSDKInstance instance, JSONObject item);

}
