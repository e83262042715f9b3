/*
 * Holds one child-oriented video entry together with its parent show, and presents it as a card.
 * The card layer reads the image, title and corner mark through the getters. It hands clicks and
 * long presses to services looked up from ServiceManager, passing this object and the view
 * holder's context. handleMark draws a mark only when either corner-mark field is set. The size
 * and mode are fixed, so every video card has the same shape.
 */
package com.yc.sdk.business.common.dto;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.IBlackRecommendDialog;
import com.yc.sdk.base.IDtoClick;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.CardSizes;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.base.card.IRank;
import com.yc.sdk.base.card.IVideoInfo;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.module.route.RouteParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 儿童视频dto
 */
public class ChildVideoDTO extends BaseDTO implements ICardData, IRank, IVideoInfo {
    public String videoId;
    public Long videoLongId;
    public String title;
    public String thumbUrl;
    public String videoW1H1ThumbUrl;
    public String state;
    public ChildCornerMarkDTO cornerMark;
    public MarkVTwoDTO cornerMarkV2;
    public String rcTitle;
    public String showId;
    public Long showLongId;
    public String showState;
    public Long showVideoStage;
    public Long showVideoSubStage;
    public Long showVideoSeq;
    public String showVideoType;
    public List<String> streamTypes;
    public List<String> operationLimit;
    public boolean paid;
    public String showCategory;
    public Double seconds;
    public String language;
    public boolean audioOnly;
    public ArrayList<AudioLangDTO> audiolang;//当前集具备的音轨信息

    /**
     * String labels for kinds of video; nothing in this class reads them.
     */
    public static final String TYPE_HIGHLIGHT = "花絮";
    public static final String TYPE_NORMAL = "正片";
    public static final String TYPE_PREVUE = "预告片";

    /**
     * Leaves out videoW1H1ThumbUrl, both corner marks and audiolang, so those never show up in log
     * output.
     */
    @Override
    public String toString() {
        return "ChildVideoDTO{" +
            "videoId='" + videoId + '\'' +
            ", videoLongId=" + videoLongId +
            ", title='" + title + '\'' +
            ", thumbUrl='" + thumbUrl + '\'' +
            ", state='" + state + '\'' +
            ", rcTitle='" + rcTitle + '\'' +
            ", showId='" + showId + '\'' +
            ", showLongId=" + showLongId +
            ", showState='" + showState + '\'' +
            ", showVideoStage=" + showVideoStage +
            ", showVideoSubStage=" + showVideoSubStage +
            ", showVideoSeq=" + showVideoSeq +
            ", showVideoType='" + showVideoType + '\'' +
            ", streamTypes=" + streamTypes +
            ", operationLimit=" + operationLimit +
            ", paid=" + paid +
            ", showCategory='" + showCategory + '\'' +
            ", seconds=" + seconds +
            ", language='" + language + '\'' +
            ", audioOnly=" + audioOnly +
            '}';
    }

    @Override
    public String getCDImgUrl() {
        return thumbUrl;
    }

    @Override
    public String getCDTitle() {
        return title;
    }

    /**
     * Returns null when there is no cornerMark; cornerMarkV2 is not consulted here.
     */
    @Override
    public String getCDMarkIcon() {
        if (cornerMark != null) {
            return cornerMark.icon;
        }
        return null;
    }

    /**
     * Same null rule as the icon getter, reading the text of cornerMark only.
     */
    @Override
    public String getCDMarkText() {
        if (cornerMark != null) {
            return cornerMark.text;
        }
        return null;
    }

    @Override
    public String getEntityId() {
        return videoId;
    }

    /**
     * Builds a new map on each call, so callers may change it freely; showId or videoId may be
     * stored as null values, which HashMap accepts.
     */
    @Override
    public HashMap<String, String> getUtCommonParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("scm", "show");
        params.put("show_id", showId);
        params.put("video_id", videoId);
        return params;
    }

    @Override
    public float[] viewSize() {
        return CardSizes.SIZE_160X90;
    }

    /**
     * baseCardVH must not be null, since its context is read before the service is called; the
     * returned RouteParams comes straight from IDtoClick.
     */
    @Override
    public RouteParams clickAction(BaseCardVH baseCardVH, boolean needJumpPlayDetail) {
        return ServiceManager.getService(IDtoClick.class).clickVideoDTO(this, baseCardVH.getContext(), needJumpPlayDetail);
    }

    /**
     * The result of IBlackRecommendDialog is returned unchanged as the long-click outcome.
     */
    @Override
    public boolean longClickAction(BaseCardVH baseCardVH) {
        return ServiceManager.getService(IBlackRecommendDialog.class).longClickVideoDTO(this, baseCardVH.getContext());
    }

    /**
     * Creates mark slot 0 if either mark exists; with only cornerMarkV2 set, the text and icon
     * passed are both null.
     */
    @Override
    public void handleMark(BaseCardVH baseCardVH) {
        if (cornerMarkV2 != null || cornerMark != null) {
            baseCardVH.createMark(0)
                .refresh(getCDMarkText(), getCDMarkIcon(), cornerMarkV2);
        }
    }

    /**
     * Mode 0 matches the "show" mode that DailyTaskDTO uses for video-like cards.
     */
    @Override
    public int cardMode() {
        return 0;
    }

    @Override
    public boolean isAudioOnly() {
        return audioOnly;
    }
}
