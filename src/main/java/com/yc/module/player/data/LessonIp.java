/*
 * Data object for a lesson's guide character: scene, identifier and subtitle prompt.
 */
package com.yc.module.player.data;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class LessonIp extends BaseDTO {
    public String scene; //IP场景
    public String ip;
    public String promptText; //ip对话内容对应的字幕
}
