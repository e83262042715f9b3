/*
 * Response data holding two ChildShowDTO lists, one of shows and one of recommended shows.
 */
package com.dalroria.android.dto.huluwa;

import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class FavorResDto extends BaseDTO {
    public List<ChildShowDTO> showList;
    public List<ChildShowDTO> showRecommendList;
}
