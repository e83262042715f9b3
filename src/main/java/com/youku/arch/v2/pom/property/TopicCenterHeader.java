/*
 * Holder whose only member is the static nested TopicHeaderItem, the display data of a topic
 * header. Its four tag getters fall back to fixed icon constants when the stored tag is null or
 * empty.
 */
package com.youku.arch.v2.pom.property;

import android.text.TextUtils;

import com.youku.arch.pom.ValueObject;

public class TopicCenterHeader {
    /**
     * Fields are public and nothing in this class sets them or parses JSON.
     */
    public static class TopicHeaderItem implements ValueObject{
        public final static String TITLE_PREFIX_ICON_DARK = "https://img.example/title-prefix-dark.png";
        public final static String TITLE_PREFIX_ICON_NORMAL = "https://img.example/title-prefix-normal.png";
        public final static String TITLE_SUFFIX_ICON = "https://img.example/title-suffix.png";
        public final static String DATE_ICON = "https://img.example/date-icon.png";
        public final static String INTERACT_ICON = "https://img.example/interact-icon.png";
        /**
         * 背景图
         */
        public String background;
        /**
         * 话题名称
         */
        public String title;
        /**
         * 日期
         */
        public String timeText;
        /**
         * 评论数文案
         */
        public String commentText;
        /**
         * 互动数
         */
        public long interactionCount;

        /**
         * 头像
         */
        public String avatarIcon;
        /**
         * 标题前的icon
         */
        public String titlePrefixTag;
        /**
         * 标题后的icon
         */
        public String titleSuffixTag;
        /**
         * 时间icon
         */
        public String timeTag;
        /**
         * 互动数据icon
         */
        public String interactionTag;


        /**
         * 点击事件
         */
        public Action action;

        /**
         * Returns the stored prefix tag, or TITLE_PREFIX_ICON_NORMAL when it is null or "", since
         * TextUtils.isEmpty treats both as empty.
         */
        public String getTitlePrefixTag(){
            return TextUtils.isEmpty(titlePrefixTag)?TITLE_PREFIX_ICON_NORMAL:titlePrefixTag;
        }


        /**
         * Same fallback rule for the suffix tag with TITLE_SUFFIX_ICON; a whitespace-only tag
         * counts as non-empty and is returned.
         */
        public String getTitleSuffixTag(){
            return TextUtils.isEmpty(titleSuffixTag)?TITLE_SUFFIX_ICON:titleSuffixTag;
        }

        /**
         * The time and interaction getters follow the same rule with DATE_ICON and INTERACT_ICON;
         * reading the public fields directly skips the fallback.
         */
        public String getTimeTag(){
            return TextUtils.isEmpty(timeTag)?DATE_ICON:timeTag;
        }

        public String getInteractionTag(){
            return TextUtils.isEmpty(interactionTag)?INTERACT_ICON:interactionTag;
        }
    }
}
