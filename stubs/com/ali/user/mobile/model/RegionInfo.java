// Stand-in for the Alibaba login SDK's phone region record (outside code, not served by any registry).
package com.ali.user.mobile.model;

public class RegionInfo {

    public String name;
    public String code;
    public String domain;
    public String checkPattern;
    public String pinyin;
}
