/*
 * One subtitle paragraph's timing, text, highlights and recording and scoring state. Each timing
 * getter picks either the subtitle window (startTime, duration) or its scene window
 * (sceneStartTime, sceneDuration), based on DubProductDTO's static flags. Their results change
 * whenever those flags change. The float setters truncate toward zero. isMixedContent checks
 * whether the text mixes Latin letters and CJK ideographs and caches the answer, and
 * isSupportScore only reads that cache.
 */
package com.yc.module.dub.dto;

import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.ArrayList;

/**
 * 字幕模板VO
 */

public class SubtitleVO extends BaseDTO {
    public int startTime;
    public int duration;//字幕显示的时长
    public int sceneStartTime;
    public int sceneDuration;//字幕所在场景的时长
    public String text;
    public String translationText;
    public ArrayList<SubtitleHighLightVO> highlightList;
    /**
     * The three negative constants mark states rather than results; DubProductDTO.copy treats any
     * other value as a real score.
     */
    public int score = SCORE_NONE;
    public static final int SCORE_ING = -1;//正在评分
    public static final int SCORE_FAIL = -2;//评分失败
    public static final int SCORE_NONE = -3;//没有评分
    public int currentStyle = DubProductDTO.PARAGRAPH_SELECT_BEFORE_ITEM_POSITION;//字幕当前位置是选中还是没有选中
    public boolean isCompleteOnce = false;//是否已完成过一次录制
    public boolean needPlayOnEnter = false;//进入时是否需要播放
    public boolean hasRecorderFail = false;//这段配音是否已经录制失败

    public int getDuration() {
        if(DubProductDTO.hasRecordVideo){
            return sceneDuration;
        }
        return duration;
    }

    public int getSubtitleDuration() {
        return duration;
    }

    /**
     * The cast drops the fraction, so 1500.9f becomes 1500.
     */
    public void setDuration(float duration) {
        this.duration = (int) duration;
    }
    public void setSceneDuration(float sceneDuration) {
        this.sceneDuration = (int) sceneDuration;
    }
    public void setStartTime(float startTime) {
        this.startTime = (int) startTime;
    }
    public void setSceneStartTime(float sceneStartTime) {
        this.sceneStartTime = (int) sceneStartTime;
    }
    public void setRecorderFail(){
        // Only a scene shorter than the stored preference marks a failure; nothing here sets the
        // flag back to false.
        if(sceneDuration < AppPreferences.getDubSceneDuration()){
            hasRecorderFail = true;
        }
    }
    public int getRealEndTime() {
        // Either flag picks the scene end: scene 1000 plus 5000 gives 6000. Otherwise subtitle
        // 2000 plus 3000 gives 5000.
        if(DubProductDTO.isRecordByParagraph || DubProductDTO.hasRecordVideo){
            return sceneStartTime + sceneDuration;
        }
        return startTime + duration;
    }
    public int getSubtitleEndTime() {
        return startTime + duration;
    }


    public int getStartWaitTimer(){
        if(DubProductDTO.hasRecordVideo){
            // Start 2500 in a scene starting at 1000 waits 1500. A subtitle starting at or before
            // its scene gets 0.
            int offset = startTime - sceneStartTime;
            return offset <= 0?0:offset;
        }
        return 0;
    }
    public int getRealStartTime(){
        if(DubProductDTO.hasRecordVideo){
            return sceneStartTime;
        }
        return startTime;
    }
    public int getMakeStartTime(){
        if(DubProductDTO.hasRecordVideo){
            return 0;
        }
        // Offset of the subtitle inside its scene; unlike getStartWaitTimer it is not clamped, so
        // it can be negative.
        return startTime - sceneStartTime;
    }
    public int getEndSuffixTime(){
        // Scene end 6000 minus subtitle end 5000 gives 1000. With neither flag set both ends match
        // and this is 0.
        return getRealEndTime() - getSubtitleEndTime();
    }

    /**
     * Null means the text has not been checked yet.
     */
    private Boolean isSupportScore = null;

    /**
     * 是否是中英混合内容
     */
    public boolean isMixedContent(){
        if(isSupportScore != null){
            return !isSupportScore;
        }
        // text must be non-null, since matches is called on it directly.
        boolean isIncludeEnglish = text.matches(".*[a-zA-Z].*");
        boolean isIncludeChinese = text.matches(".*[\\u4e00-\\u9fa5].*");
        // "Hello" or "你好" alone counts as scorable, and so does text with neither; "你好 Hi" does
        // not.
        isSupportScore = !isIncludeEnglish||!isIncludeChinese;

        return !isSupportScore;
    }

    /**
     * 是否支持评分，未判断过是否混合内容时返回false
     */
    public boolean isSupportScore(){
        if(isSupportScore != null){
            return isSupportScore;
        }else{
            return false;
        }
    }
}
