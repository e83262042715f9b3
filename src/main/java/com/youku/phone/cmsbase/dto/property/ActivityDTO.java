package com.youku.phone.cmsbase.dto.property;

import com.youku.phone.cmsbase.dto.BaseDTO;

/**
 * The activity (campaign) an item belongs to, as the server sends it.
 */
public class ActivityDTO extends BaseDTO {
}
