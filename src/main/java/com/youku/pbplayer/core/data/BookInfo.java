/*
 * Holds book metadata that fastjson maps from JSON, with the descriptive fields nested in
 * InnerInfo under the "info" key. isValid judges whether the book is usable from that nested page
 * count alone.
 */
package com.youku.pbplayer.core.data;

import com.alibaba.fastjson.annotation.JSONField;

public class BookInfo {

    @JSONField(name = "bookCode")
    public String bookCode;

    @JSONField(name = "fileVersion")
    public String fileVersion;

    @JSONField(name = "info")
    public InnerInfo innerInfo;

    /**
     * Unlike every other field here, it has no JSONField annotation.
     */
    public long zipFileSize;


    public static final class InnerInfo {

        @JSONField(name = "title")
        public String title;

        @JSONField(name = "subTitle")
        public String subTitle;

        @JSONField(name = "highlight")
        public boolean highlight;

        @JSONField(name = "providerName")
        public String providerName;

        @JSONField(name = "providerId")
        public String providerId;

        /**
         * Stays "landscape" when the JSON has no orientation key.
         */
        @JSONField(name = "orientation")
        public String orientation = "landscape";

        @JSONField(name = "tags")
        public String[] tags;

        @JSONField(name = "size")
        public CustomData.Size size;

        @JSONField(name = "authors")
        public CustomData.AuthorInfo[] authors;

        @JSONField(name = "abstract")
        public String abstrt;

        @JSONField(name = "languages")
        public String[] languages;

        @JSONField(name = "ageStart")
        public int ageStart;

        @JSONField(name = "ageEnd")
        public int ageEnd;

        @JSONField(name = "pageCount")
        public int pageCount;
    }

    /**
     * 检查绘本信息是否有效（至少要有必要的字段）
     *
     * @return true表示绘本有效，false表示信息不完整，不可以用
     */
    public boolean isValid() {
        // A missing info block, or a page count of 0 or below, marks the book unusable. No other
        // field is checked.
        if (innerInfo == null) {
            return false;
        } else {
            return innerInfo.pageCount > 0;
        }
    }


}
