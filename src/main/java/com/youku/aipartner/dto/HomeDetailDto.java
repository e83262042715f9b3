/*
 * Plain data holders for a home-detail response. HomeDetailDto wraps a failure flag, a logSuccess
 * flag and a HomeDetailResult. That result groups lists of function icons, topic guides, IP
 * resources, knowledge items and quit advice with single cartoon, bubble and feedback entries.
 * Every type has public fields and no logic, so any field stays null, false or 0 until assigned.
 */
package com.youku.aipartner.dto;

import com.youku.phone.cmsbase.dto.BaseDTO;

import java.util.List;

public class HomeDetailDto extends BaseDTO {

    public boolean failure;
    public boolean logSuccess;
    /**
     * Kept separately from failure; nothing here checks or clears result when failure is true.
     */
    public HomeDetailResult result;

    public static class HomeDetailResult extends BaseDTO {
        public List<IpFunctionIconDTO> ipFunctionIconList;
        public List<IPTopicGuideDTO> ipTopicGuideList;
        public List<IPResourceDTO> ipResourceList;
        public List<IPKnowledgeDTO> ipKnowledgeList;
        public IPCartoonBubbleDTO ipCartoonBubbleDTO;
        public IPCartoonDTO ipCartoonDTO;
        public FeedbackConfigDTO feedbackConfig;
        public List<IpQuitAdviseDTO> ipQuitAdviseList;
    }

    /**
     * 功能ICON
     */
    public static class IpFunctionIconDTO extends BaseDTO {
        public boolean xxykDisplay;
        public boolean ottDisplay;
        public String iconKey;
        public String icon;
        public String text;
        public String actionUrl;
    }

    /**
     * 随机问题
     */
    public static class IPTopicGuideDTO extends BaseDTO {
        public long id;
        public String ipKey;
        public String topicGuideKey;
        public String type;
        public String text;
        public String audio;
        /**
         * Start and end of the entry as longs. Nothing here fixes their unit or checks that
         * beginTime comes before endTime.
         */
        public long beginTime;
        public long endTime;
    }

    /**
     * 欢迎语
     */
    public static class IPResourceStateDTO extends BaseDTO {
        public String title;
        public String gift;
        public String audio;
    }

    /**
     * 静息语音
     */
    public static class QuitAudio extends BaseDTO {
        public String quitAudio;
    }

    public static class IpQuitAdviseDTO extends BaseDTO {
        public long id;
        public String title;
        public String subtitle;
        public String img;
        /**
         * Each QuitAudio element wraps a single quitAudio string.
         */
        public List<QuitAudio> quitAudioList;
    }

    /**
     * IP资源信息
     */
    public static class IPResourceDTO extends BaseDTO {
        public String ipKey;
        public long id;
        public String name;
        public long roleId;
        public String ipImage;
        /**
         * Three lists of the same IPResourceStateDTO shape (title, gift, audio); any of them may
         * be null or empty.
         */
        public List<IPResourceStateDTO> breathingState;
        public List<IPResourceStateDTO> clickState;
        public List<IPResourceStateDTO> speakingState;
        public String ipEnterImage;
        public String ipAudio;
        public String ipSadImage;
        public String ipSadAudio;

        public String ipHappyImage;
        public String ipHappyImage2;
        public String ipHappyAudio;
        public String ipLaughAudio;
        public String ipBreatheImage;
        public String ipBreatheAudio;
        public String selectAudio;
        public String selectAudioText;
        public String ipChangeImage;
        public String xxykBgImg;
        public String ipMainBgImgPad;//ip主页背景图-pad字段
        public String ipMainBgImg;//ip主页背景图字段

    }

    public static class IPKnowledgeDTO extends BaseDTO {
        public long id;
        public String knowledgeKey;
        public String topic;
        public String topicTitle;
        public String topicImage;
        public String bubbleImage;
        public long scgId;
        /**
         * A plain int; nothing here orders the knowledge list by it.
         */
        public int sort;
        public String showId;
        public String showThumbUrl;
    }

    public static class IPCartoonBubbleDTO extends BaseDTO {
        public long id;
        public String cartoonBubbleKey;
        public String cartoonBubbleImage;
        public String title;

    }

    public static class IPCartoonDTO extends BaseDTO {
        public long id;
        public int sort;
        public String cartoonKey;
        public String showId;
        public String showName;
        public String showW3H4ThumbUrl;
        public boolean isTop;

    }


    public static class FeedbackConfigDTO extends BaseDTO {
        /**
         * Independent fields: nothing here requires betaFeedbackUrl to be set when isBeta is true.
         */
        public boolean isBeta;
        public String betaFeedbackUrl;
    }
}
