/*
 * Holds one dub template's settings and, after checking, its parsed subtitles, then produces a
 * trimmed copy for the finished work. checkVaild must run first: it turns the raw subtitleInfo
 * JSON into subtitles and drops the raw string. copy reads subtitles whenever scoring is on, so it
 * depends on that earlier step. copy carries identity and display fields, stores each paragraph's
 * score keyed by its index, and reports to the tracker when no paragraph got a usable score. The
 * two static flags are shared by every instance, and SubtitleVO reads them to choose its timing
 * windows.
 */
package com.yc.module.dub.dto;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.yc.foundation.util.ListUtil;
import com.yc.module.dub.recorder.util.DubRecorderTracker;
import com.yc.module.simplebase.videowork.VideoWorkBaseDTO;

import java.util.HashMap;

/**
 * 配音合成接口的数据
 */
public class DubProductDTO extends VideoWorkBaseDTO {

    /**
     * 所属后台id
     */
    public String businessId;
    /**
     * 所属视频id
     */
    public String videoId;
    /**
     * 配音模板id,日志追踪使用
     */
    public String dubVoiceId;

    /**
     * 作品标签，以逗号分隔
     */
    public String tags;
    /**
     * 品牌logo地址
     */
    public String brandLogoUrl;
    /**
     * 模板压缩包url地址
     */
    public String zipFileUrl;
    /**
     * 模板压缩包校验码
     */
    public String zipFileCode;
    /**
     * 配音字幕
     */
    public String subtitleInfo;
    /**
     * Filled only by checkVaild from subtitleInfo; stays null until then.
     */
    public SubtitleListVO subtitles;

    /**
     * 评分状态，1表示支持评分
     */
    public int scoreStatus;
    /**
     * 字幕的语言
     */
    public String language;
    /**
     * 是否有后台id
     */
    public boolean hasBusinessId;
    /**
     * Only set on copies made by copy while scoring is on; it maps the paragraph index as a string
     * to that paragraph's score.
     */
    public HashMap<String,Integer> scoreMap;
    public int overallScore;//当前界面展示的评分结果

    public static final int PARAGRAPH_SELECT_BEFORE_ITEM_POSITION = 0;
    public static final int PARAGRAPH_SELECT_ITEM_POSITION = 2;//选中的的样式
    /**
     * Static, so one value holds for every instance; SubtitleVO.getRealEndTime reads it.
     */
    public static boolean isRecordByParagraph;//判断是否是分段录制，不是整段整段的录制
    /**
     * Static and shared; SubtitleVO's timing getters read it to switch from the subtitle window to
     * the scene window.
     */
    public static boolean hasRecordVideo;//是否用视频录制过
    public boolean showLecelStatus;//是否显示评分等级
    /**
     * 检查配置是否有效
     *
     */
    public boolean checkVaild() {
        // All five strings must be non-empty, otherwise the method returns false without parsing.
        if(!TextUtils.isEmpty(dubVoiceId) && !TextUtils.isEmpty(videoId)
                && !TextUtils.isEmpty(zipFileUrl) && !TextUtils.isEmpty(zipFileCode) && !TextUtils.isEmpty(subtitleInfo)){
            subtitles = JSON.parseObject(subtitleInfo,SubtitleListVO.class);
            // The raw JSON is cleared after parsing, so a second call sees an empty subtitleInfo
            // and returns false.
            subtitleInfo = null;

            // Valid only when parsing yields an object whose subtitle list is non-empty.
            return (subtitles != null && !ListUtil.isEmpty(subtitles.subtitles));
        }

        return false;
    }

    /**
     * 获取标签
     */
    public String[] getTagList() {
        // Null and "" both give null; otherwise split keeps inner empty items and drops trailing
        // ones, so "a,,b," gives ["a","","b"].
        if (TextUtils.isEmpty(tags)) {
            return null;
        } else {
            return tags.split(",");
        }
    }


    /**
     * 拷贝一份数据，支持评分时带上每段字幕的评分
     */
    public DubProductDTO copy(String makeVideoPath) {
        DubProductDTO param = new DubProductDTO();
        param.dubVoiceId = this.dubVoiceId;
        param.tags = this.tags;
        param.businessName = this.businessName;
        param.title = this.title;
        // Taken from the argument, not from this object.
        param.makeVideoPath = makeVideoPath;
        param.businessId = this.businessId;
        param.targetUrl = this.targetUrl;
        param.scoreStatus = this.scoreStatus;
        param.language = this.language;
        param.overallScore = this.overallScore;
        param.topicId = this.topicId;
        param.categoryId = this.categoryId;
        // True only when scoring is supported and no paragraph holds a score other than SCORE_FAIL or SCORE_NONE;
        // SCORE_ING counts as scored.
        boolean isAllFail = isSupportScore();
        if(isSupportScore()){
            param.scoreMap = new HashMap<>();
            int size = subtitles.subtitles.size();
            for(int i=0;i<size;i++){
                SubtitleVO value = subtitles.subtitles.get(i);
                // For example, scores [-2, 85] give {"0": -2, "1": 85}.
                param.scoreMap.put(String.valueOf(i),value.score);
                if (value.score != SubtitleVO.SCORE_FAIL && value.score != SubtitleVO.SCORE_NONE) {
                    isAllFail = false;
                }
            }
        }

        // Scores [-2, -3] leave this true and send the report, while [-2, 85] clear it. With
        // scoring on and an empty list it also stays true.
        if(isAllFail){
            DubRecorderTracker.trackDubAllScoreFail(dubVoiceId);
        }
        return param;
    }

    public boolean isEnglish(){
        // Exact, case-sensitive match, so "en" or a null language gives false.
        return "EN".equals(language);
    }

    public boolean isSupportScore(){
        // Only the value 1 turns scoring on; 0 and any other value leave it off.
        return scoreStatus == 1;
    }

}
