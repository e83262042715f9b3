/*
 * Data object for one word-popup entry: part of speech, Chinese definition and an image.
 */
package com.yc.module.player.data;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class LearnWordDetail extends BaseDTO {
    public String partOfSpeech;
    public String chineseDefinition;
    public String showImage;
}
