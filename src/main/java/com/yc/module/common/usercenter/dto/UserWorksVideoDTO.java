/*
 * Card data for one of a user's video works. It holds the work's ids, path, title, publish time
 * and state, and answers the card interface by giving thumbUrl as the image and title as the
 * caption. Every other hook returns a neutral value: no mark, no tracking parameters, mode 0 and
 * the default size. Click and long click do nothing.
 */
package com.yc.module.common.usercenter.dto;

import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.CardSizes;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;

import java.util.HashMap;

public class UserWorksVideoDTO extends BaseDTO implements ICardData {
    public long id;
    public String path;
    public String thumbUrl;
    public String title;
    public String taskId;
    public String videoId;//视频id
    public Long videoLongId;//视频作品id
    public Long publishTime;//发布时间
    public String state;//作品状态

    /**
     * Defaults to false, and nothing in this class reads it.
     */
    public boolean local = false;


    @Override
    public String toString() {
        return super.toString();
    }


    @Override
    public String getCDImgUrl() {
        return thumbUrl;
    }

    @Override
    public String getCDTitle() {
        return title;
    }

    @Override
    public String getCDMarkIcon() {
        return null;
    }

    @Override
    public String getCDMarkText() {
        return null;
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        return null;
    }

    @Override
    public int cardMode() {
        return 0;
    }

    @Override
    public float[] viewSize() {
        return CardSizes.DEFAULT_SIZE;
    }

    @Override
    public RouteParams clickAction(BaseCardVH holder, boolean jump) {
        return null;
    }

    @Override
    public boolean longClickAction(BaseCardVH holder) {
        return false;
    }

    @Override
    public void handleMark(BaseCardVH holder) {

    }
}
