/*
 * The result of selecting a level, a single boolean flag.
 */
package com.yc.sdk.business.learn;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class LearnLevelSelect extends BaseDTO {
    public boolean result;
}
