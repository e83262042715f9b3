/*
 * Holds one daily task page payload: an explanatory text, a star count and the list of task
 * entries.
 */
package com.dalroria.android.interaction.dto;

import com.yc.sdk.business.common.dto.DailyTaskDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class DailyTaskPageDTO extends BaseDTO {
    public String explain;
    public int starCount;
    public List<DailyTaskDTO> taskList;
}
