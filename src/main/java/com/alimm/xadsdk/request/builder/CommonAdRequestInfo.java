/*
 * Adds a single URL string to the shared RequestInfo data. The setter returns this for chaining,
 * and toString prints the URL ahead of the parent's description.
 */
package com.alimm.xadsdk.request.builder;

public class CommonAdRequestInfo extends RequestInfo {
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }

    public CommonAdRequestInfo setUrl(String url) {
        mUrl = url;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sbString = new StringBuilder();
        sbString.append("CommonAdRequestInfo{");
        sbString.append("mUrl='").append(mUrl).append('\'');
        sbString.append("} ");
        sbString.append(super.toString());
        return sbString.toString();
    }
}
