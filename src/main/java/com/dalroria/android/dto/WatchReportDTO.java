/*
 * Network pojo holding a count with creation-time and week-of-year strings.
 */
package com.dalroria.android.dto;

import com.yc.foundation.framework.network.dto.BaseEduMtopPojo;

public class WatchReportDTO extends BaseEduMtopPojo {
    public int count;
    public String gmtCreate;
    public String weekOfYear;
}
