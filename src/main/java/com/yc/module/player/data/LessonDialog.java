/*
 * Data object for one line of guide dialogue: score text, scene, voice, subtitle text, animation
 * info and a type string.
 */
package com.yc.module.player.data;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class LessonDialog extends BaseDTO {
    public String scoreText;  //得分描述
    public String scene;      //IP场景
    public String voice;      //Ip语音
    public String text;       //ip对话内容对应的字幕
    public String lottie;     //动画信息
    public String type;
}
