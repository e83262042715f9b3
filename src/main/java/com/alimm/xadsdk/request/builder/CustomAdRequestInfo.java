/*
 * Extends the player request data with one integer index. The index stays 0 until setIndex is
 * called, and the setter returns this so it can be chained.
 */
package com.alimm.xadsdk.request.builder;

public class CustomAdRequestInfo extends PlayerAdRequestInfo {
    private int mIndex;

    public int getIndex() {
        return mIndex;
    }

    public CustomAdRequestInfo setIndex(int index) {
        mIndex = index;
        return this;
    }

    @Override
    public String toString() {
        // Output nests from the most specific class outward: mIndex first, then whatever
        // PlayerAdRequestInfo.toString returns.
        StringBuilder sbString = new StringBuilder();
        sbString.append("CustomAdRequestInfo{");
        sbString.append("mIndex=").append(mIndex);
        sbString.append("} ");
        sbString.append(super.toString());
        return sbString.toString();
    }
}
