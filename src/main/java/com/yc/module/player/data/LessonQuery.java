/*
 * Top-level lesson payload bundling the guide, the question list and the word list; each stays
 * null unless filled.
 */
package com.yc.module.player.data;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.ArrayList;

public class LessonQuery extends BaseDTO {

    public LessonGuide guides;
    public ArrayList<LessonQuestion> questions;
    public ArrayList<LearnWordQuery> words;

}
