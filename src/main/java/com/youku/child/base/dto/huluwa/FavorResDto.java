/*
 * Response with two show lists, showList and showRecommendList.
 */
package com.youku.child.base.dto.huluwa;

import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class FavorResDto extends BaseDTO {
    public List<ChildShowDTO> showList;
    public List<ChildShowDTO> showRecommendList;
}
