/*
 * Four option texts A to D plus correctOption, held as a plain string with no link enforced to the
 * options.
 */
package com.yc.module.player.data;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class LessonQuestionDetail extends BaseDTO {
    public String optionA;
    public String optionB;
    public String optionC;
    public String optionD;
    public String correctOption;
}
