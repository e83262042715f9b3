/*
 * Response that also carries an integer response code and a mapping code. Both values are copied
 * from the Builder after the base Response fields are set, and the setters can change them later.
 * Builder.build is declared to return Response, so callers cast to OneMtopResponse to reach the
 * extra getters. Codes left unset on the builder default to 0 and null.
 */
package com.youku.arch.data;

import com.youku.arch.io.IMtopResponse;

public class OneMtopResponse extends Response implements IMtopResponse {
    private int mResponseCode;
    private String mMappingCode;

    public OneMtopResponse(Builder builder) {
        super(builder);
        mResponseCode = builder.mResponseCode;
        mMappingCode = builder.mMappingCode;
    }

    @Override
    public int getResponseCode() {
        return mResponseCode;
    }

    public void setResponseCode(int mResponseCode) {
        this.mResponseCode = mResponseCode;
    }

    @Override
    public String getMappingCode() {
        return mMappingCode;
    }

    public void setMappingCode(String mMappingCode) {
        this.mMappingCode = mMappingCode;
    }

    public static class Builder extends Response.Builder {
        private int mResponseCode;
        private String mMappingCode;

        public OneMtopResponse.Builder withResponseCode(int responseCode) {
            this.mResponseCode = responseCode;
            return this;
        }

        public OneMtopResponse.Builder withMappingCode(String mappingCode) {
            this.mMappingCode = mappingCode;
            return this;
        }

        @Override
        public Response build() {
            return new OneMtopResponse(this);
        }
    }
}
