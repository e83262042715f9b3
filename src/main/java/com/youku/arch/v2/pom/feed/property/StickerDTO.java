/*
 * Holds sticker data as public fields with no parse method; the @JSONField annotations make
 * fastjson read and write the two image URLs under the keys pasterImgUrl and pasterImgDarkUrl
 * instead of the field names.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.arch.pom.ValueObject;

public class StickerDTO implements ValueObject {
    public String pasterCategoryID;
    public long id;
    public String linkUrl;
    @JSONField(name = "pasterImgUrl")
    public String stickerImageUrl;
    @JSONField(name = "pasterImgDarkUrl")
    public String stickerImageDarkUrl;
    public PasterSuitInfoDTO pasterSuitInfoDTO;
}
