/*
 * Data object for one vocabulary word: its id, spelling, audio address, level and inflected forms,
 * plus the list of detail entries used by the word popup. Fields are public and nothing here
 * checks them, so verb and noun forms may be null.
 */
package com.yc.module.player.data;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class LearnWordQuery extends BaseDTO {
    public long wordId;              //单词ID
    public String word;              //单词
    public String audio;             //单词语音地址
    public boolean playing;          //是否正在播放

    public String levelEn;           //单词对应的英文级别
    public long levelId;
    public String presentParticiple;    //现在分词
    public String pastParticiple;       // 过去分词
    public String thirdSingular;        // 第三人称单数(动词)
    public String preterit;             // 过去式(动词)
    public String plural;              //复数形式(名词)

    //单词弹窗列表解析
    public List<LearnWordDetail> wordDetailList;
}
