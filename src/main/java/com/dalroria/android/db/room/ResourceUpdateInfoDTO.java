/*
 * Plain data holder carrying the same fields as ResourceUpdateInfo except keyId, on top of
 * BaseDTO.
 */
package com.dalroria.android.db.room;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class ResourceUpdateInfoDTO extends BaseDTO {
    public long id;
    public String version;
    public String name;
    public String desc;
    public String resourceUrl;
    public String resourceMd5;
    public int sort;
    public long startTime;
    public long endTime;
}
