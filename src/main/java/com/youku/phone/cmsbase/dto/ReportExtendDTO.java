package com.youku.phone.cmsbase.dto;

/**
 * UT report fields of an item or action, as the server sends them; extra carries the ids of the
 * component and drawer the click came from.
 */
public class ReportExtendDTO extends BaseDTO {
    public String pageName;
    public String arg1;
    public String spm;
    public String spmAB;
    public String spmC;
    public String spmD;
    public String scm;
    public String scmAB;
    public String scmC;
    public String scmD;
    public String trackInfo;
    public String utParam;
    public Extra extra;

    public static class Extra extends BaseDTO {
        public String componentId;
        public String drawerId;
    }
}
