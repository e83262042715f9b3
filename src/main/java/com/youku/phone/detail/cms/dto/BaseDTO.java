/*
 * Statistics info that also carries a class name readable through a getter.
 */
package com.youku.phone.detail.cms.dto;

import com.youku.detail.vo.StatisticsInfo;

public class BaseDTO extends StatisticsInfo {
    protected String className;

    public String getClassName() {
        return className;
    }

}
