/*
 * Pairs a lesson's guide character with its ordered list of dialogue lines.
 */
package com.yc.module.player.data;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.ArrayList;

public class LessonGuide extends BaseDTO {
    public LessonIp ip;

    public ArrayList<LessonDialog> dialogs;
}
