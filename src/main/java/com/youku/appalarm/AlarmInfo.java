/*
 * Holds the eleven string fields of one alarm report, which AlarmHelper.reportInfo reads one
 * getter at a time and passes to the dispatcher. Instances are mutable through plain setters with
 * no validation, so any field may be null. The nested builder collects values through chained
 * calls and copies them into a fresh instance in build().
 */
package com.youku.appalarm;

public class AlarmInfo {

    private String bizType;
    private String errorCode;
    private String errorMsg;
    private String pageName;
    private String pageSpm;
    /**
     * This value travels in the seventh argument position of the dispatcher call, after extraData1
     * rather than after pageSpm.
     */
    private String reqData;
    private String extraData1;
    private String extraData2;
    private String extraData3;
    private String extraData4;
    private String extraData5;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageSpm() {
        return pageSpm;
    }

    public void setPageSpm(String pageSpm) {
        this.pageSpm = pageSpm;
    }

    public String getExtraData1() {
        return extraData1;
    }

    public void setExtraData1(String extraData1) {
        this.extraData1 = extraData1;
    }

    public String getReqData() {
        return reqData;
    }

    public void setReqData(String reqData) {
        this.reqData = reqData;
    }

    public String getExtraData2() {
        return extraData2;
    }

    public void setExtraData2(String extraData2) {
        this.extraData2 = extraData2;
    }

    public String getExtraData3() {
        return extraData3;
    }

    public void setExtraData3(String extraData3) {
        this.extraData3 = extraData3;
    }

    public String getExtraData4() {
        return extraData4;
    }

    public void setExtraData4(String extraData4) {
        this.extraData4 = extraData4;
    }

    public String getExtraData5() {
        return extraData5;
    }

    public void setExtraData5(String extraData5) {
        this.extraData5 = extraData5;
    }

    /**
     * Only bizType, errorCode and errorMsg have with-methods here, so the other eight fields reach
     * build() as their default null.
     */
    public static class AlarmInfoBuilder {

        private String bizType;
        private String errorCode;
        private String errorMsg;
        private String pageName;
        private String pageSpm;
        private String reqData;
        private String extraData1;
        private String extraData2;
        private String extraData3;
        private String extraData4;
        private String extraData5;

        /**
         * Returns this so calls can chain, e.g. new
         * AlarmInfoBuilder().withBizType(t).withErrorCode(c).build().
         */
        public AlarmInfoBuilder withBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public AlarmInfoBuilder withErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public AlarmInfoBuilder withErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        /**
         * Each call makes a new AlarmInfo from the builder's current values. One builder can
         * therefore produce several objects, and later with-calls do not change the ones already
         * built.
         */
        public AlarmInfo build() {
            AlarmInfo info = new AlarmInfo();
            info.setBizType(bizType);
            info.setErrorCode(errorCode);
            info.setErrorMsg(errorMsg);
            info.setPageName(pageName);
            info.setPageSpm(pageSpm);
            info.setExtraData1(extraData1);
            info.setReqData(reqData);
            info.setExtraData2(extraData2);
            info.setExtraData3(extraData3);
            info.setExtraData4(extraData4);
            info.setExtraData5(extraData5);
            // The returned object is not tied to the builder and can still be altered through its
            // own setters before it is reported.
            return info;
        }

    }

}
