/*
 * Holds the two extra string fields of a banner ad request on top of the shared RequestInfo data.
 * Each setter stores its argument unchanged and returns this, so several values can be set in one
 * chained expression.
 */
package com.alimm.xadsdk.request.builder;

public class BannerAdRequestInfo extends RequestInfo {
    private String mVid;
    private String mRequestPoint;

    public String getVid() {
        return mVid;
    }

    public BannerAdRequestInfo setVid(String vid) {
        mVid = vid;
        return this;
    }

    public String getRequestPoint() {
        return mRequestPoint;
    }

    public BannerAdRequestInfo setRequestPoint(String requestPoint) {
        mRequestPoint = requestPoint;
        return this;
    }

    @Override
    public String toString() {
        // Prints this class's fields first, then appends the parent's toString after "} ". An
        // unset field shows as 'null' in quotes.
        StringBuilder sbString = new StringBuilder();
        sbString.append("BannerAdRequestInfo{");
        sbString.append("mVid='").append(mVid).append('\'');
        sbString.append(", mRequestPoint='").append(mRequestPoint).append('\'');
        sbString.append("} ");
        sbString.append(super.toString());
        return sbString.toString();
    }
}
