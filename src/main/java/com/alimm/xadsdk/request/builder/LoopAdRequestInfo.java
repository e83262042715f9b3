/*
 * Carries the fields of a loop ad request on top of RequestInfo: a cid, a style number, a width
 * and height, and a request point. Each setter returns this for chaining. Numbers default to 0 and
 * strings to null until they are set.
 */
package com.alimm.xadsdk.request.builder;

public class LoopAdRequestInfo extends RequestInfo {
    private String mCid;
    private int mLoopAdStyle;
    /**
     * Width and height are stored as given; nothing here rejects zero or negative values.
     */
    private int mWidth;
    private int mHeight;
    private String mRequestPoint;

    public String getCid() {
        return mCid;
    }

    public LoopAdRequestInfo setCid(String cid) {
        mCid = cid;
        return this;
    }

    public int getLoopAdStyle() {
        return mLoopAdStyle;
    }

    public LoopAdRequestInfo setLoopAdStyle(int loopAdStyle) {
        mLoopAdStyle = loopAdStyle;
        return this;
    }

    public int getWidth() {
        return mWidth;
    }

    public LoopAdRequestInfo setWidth(int width) {
        mWidth = width;
        return this;
    }

    public int getHeight() {
        return mHeight;
    }

    public LoopAdRequestInfo setHeight(int height) {
        mHeight = height;
        return this;
    }

    public String getRequestPoint() {
        return mRequestPoint;
    }

    public LoopAdRequestInfo setRequestPoint(String requestPoint) {
        mRequestPoint = requestPoint;
        return this;
    }

    @Override
    public String toString() {
        // Prints fields in declaration order before the parent's output. A null String goes
        // through StringBuilder.append as "null", so an unset cid appears as mCid='null'.
        StringBuilder sbString = new StringBuilder();
        sbString.append("LoopAdRequestInfo{");
        sbString.append("mCid='").append(mCid).append('\'');
        sbString.append(", mLoopAdStyle=").append(mLoopAdStyle);
        sbString.append(", mWidth=").append(mWidth);
        sbString.append(", mHeight=").append(mHeight);
        sbString.append(", mRequestPoint='").append(mRequestPoint).append('\'');
        sbString.append("} ");
        sbString.append(super.toString());
        return sbString.toString();
    }
}
