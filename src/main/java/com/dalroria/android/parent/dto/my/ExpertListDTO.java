/*
 * Splits experts into those the user follows and all others, each in its own list.
 */
package com.dalroria.android.parent.dto.my;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class ExpertListDTO extends BaseDTO {
    public List<ExpertDTO> other;
    public List<ExpertDTO> follow; //关注的专家
}
