/*
 * Adds only a request point string to RequestInfo, with a chaining setter and a toString that
 * prints it before the parent's text.
 */
package com.alimm.xadsdk.request.builder;

public class NativeExpressAdRequestInfo extends RequestInfo {
    private String mRequestPoint;

    public String getRequestPoint() {
        return mRequestPoint;
    }

    public NativeExpressAdRequestInfo setRequestPoint(String requestPoint) {
        mRequestPoint = requestPoint;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sbString = new StringBuilder();
        sbString.append("NativeExpressAdRequestInfo{");
        // An unset request point prints as mRequestPoint='null', because StringBuilder writes
        // "null" for a null String.
        sbString.append("mRequestPoint='").append(mRequestPoint).append('\'');
        sbString.append("} ");
        sbString.append(super.toString());
        return sbString.toString();
    }
}
