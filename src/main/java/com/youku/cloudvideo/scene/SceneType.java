/*
 * String constants name the scene content, animation, transition, playback rule and scale mode
 * kinds, and integer constants give the scene source type codes. The animation strings scale and
 * fade sit beside the integer codes in AX3DAnimationType, where scale is 0 and fade is 1.
 */
package com.youku.cloudvideo.scene;

public interface SceneType {
    // 场景合成
    String SCENE_CONTENT_TYPE_MATERIAL = "material";

    // 场景动画类型
    String SCENE_ANIMATION_TYPE_SCALE = "scale";
    /**
     * Fade is listed as a scene animation, while mixFade below is listed as a transition.
     */
    String SCENE_ANIMATION_TYPE_FADE = "fade";

    // 场景转场动画
    String SCENE_TRANSFER_TYPE_MOVE_LEFT = "move_left";
    String SCENE_TRANSFER_TYPE_MOVE_BOTTOM = "move_bottom";
    String SCENE_TRANSFER_TYPE_PAGE_UP = "page_up";
    String SCENE_TRANSFER_TYPE_VIDEO = "video"; // 视频
    String SCENE_TRANSFER_TYPE_MIXFADE = "mixFade"; // 混合
    String SCENE_TRANSFER_TYPE_ROTATE = "rotate"; // 3D旋转

    // 场景播放规则
    String SCENE_FRAME_RULE_LOOP       = "loop"; // 循环播放
    String SCENE_FRAME_RULE_KEEPLAST   = "keepLast"; // 保留播放
    String SCENE_FRAME_RULE_ONCE       = "once"; // 播放完为止

    /**
     * Source type codes run from 0 to 7 without gaps, so each code is distinct.
     */
    int SCENE_SOURCE_TYPE_VIDEO                     = 0;
    int SCENE_SOURCE_TYPE_IMAGE                     = 1;
    int SCENE_SOURCE_TYPE_TEXT                      = 2;
    int SCENE_SOURCE_TYPE_AUDIO                     = 3;
    int SCENE_SOURCE_TYPE_WEBP                      = 4; // 眼睛合成的webp多个合成一个webp
    int SCENE_SOURCE_TYPE_IMAGE_LIST                = 5; // 图片列表，直接播放图片列表
    int SCENE_SOURCE_TYPE_MIX_VIDEO                 = 6; // 多个视频转成一个视频
    int SCENE_SOURCE_TYPE_DUB_VIDEO                 = 7;

    // 场景缩放模式
    String SCENE_CONTENT_MODE_CLIP = "clip"; // 裁剪
    String SCENE_CONTENT_MODE_FUZZY = "fuzzy"; // 模糊
}
