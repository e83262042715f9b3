/*
 * Wraps one page's list of login items and keeps the given list by reference. A null list counts
 * as size 0, and getItem returns null for any out-of-range index instead of throwing.
 */
package com.youku.usercenter.passport.view;

import java.util.List;

public class SNSLoginGroup {

    private List<SNSLoginItem> mLoginItems;

    public int size() {
        return mLoginItems == null ? 0 : mLoginItems.size();
    }

    public SNSLoginItem getItem(int index) {
        if (index < 0 || index >= size()) {
            return null;
        }
        return mLoginItems.get(index);
    }

    public List<SNSLoginItem> getLoginItems() {
        return mLoginItems;
    }

    public void setLoginItems(List<SNSLoginItem> loginItems) {
        if (mLoginItems != loginItems) {
            mLoginItems = loginItems;
        }
    }
}
