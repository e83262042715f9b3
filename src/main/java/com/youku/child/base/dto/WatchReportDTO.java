/*
 * Network record pairing a watch count with its week and creation time.
 */
package com.youku.child.base.dto;

import com.yc.foundation.framework.network.dto.BaseEduMtopPojo;

public class WatchReportDTO extends BaseEduMtopPojo {

    public String weekOfYear;
    public String gmtCreate;
    public int count;

}
