/*
 * Holds a video id together with its audio language and language code.
 */
package com.yc.sdk.business.common.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * 声音语言
 */
public class AudioLangDTO extends BaseDTO {

    public String vid;

    public String lang;

    /**
     * 声音语言多语言
     */
    public String langcode;

}
