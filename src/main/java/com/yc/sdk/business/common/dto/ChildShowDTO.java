/*
 * Holds one show's catalogue data and adapts it to the card interfaces. A card view holder reads
 * the title, image URL, corner-mark text and icon, size and tracking parameters from it, and
 * routes taps and long presses through services looked up in ServiceManager. The image choice and
 * the card size depend on audioOnly, and the image also depends on isVertical, so both flags must
 * be set before a card asks for them. Every method first checks the instant runtime; when it
 * reports support for the method's key, the call goes to the IpChange dispatcher and the method
 * body is skipped.
 */
package com.yc.sdk.business.common.dto;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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

import java.util.HashMap;
import java.util.List;

public class ChildShowDTO extends BaseDTO implements ICardData, IRank, IVideoInfo {
    /**
     * Shared by all instances. Each method reads it once into a local, so the support test and the
     * dispatch use the same object.
     */
    private static transient IpChange $ipChange;
    /**
     * Possible payType values; isVodShow tests payType for the substring "vod", so a combined
     * value such as "mon,vod" also counts.
     */
    public static final String SHOW_PAY_TYPE_MON = "mon";
    public static final String SHOW_PAY_TYPE_VOD = "vod";
    public static final String SHOW_TRY_TYPE_EPISODES = "episodes";
    public static final String SHOW_TRY_TYPE_TIME = "time";
    public String alias;
    public String area;
    /**
     * When true, the card uses the square 160x160 size and getCDImgUrl prefers the square
     * thumbnail, whatever isVertical says.
     */
    public boolean audioOnly;
    public Boolean completed;
    public String copyrightStatus;
    /**
     * Supplies the mark text and icon; handleMark draws a mark when either this or cornerMarkV2 is
     * set.
     */
    public ChildCornerMarkDTO cornerMark;
    public MarkVTwoDTO cornerMarkV2;
    public Long episodeLast;
    public Long episodeTotal;
    public Boolean exclusive;
    public String expireDate;
    public String hasVideoType;
    public boolean isLeXueStudyShow;
    /**
     * Read only when audioOnly is false; it picks the vertical thumbnail pair in getCDImgUrl.
     */
    public boolean isVertical;
    public Long kidsAgeMax;
    public Long kidsAgeMin;
    public String language;
    public Boolean paid;
    public String payType;
    public String production;
    public String releaseDate;
    public String releasedateYouku;
    public String series;
    public Long seriesId;
    public String showCategory;
    public String showDesc;
    public String showDescBackgroundUrl;
    public String showId;
    public String showKind;
    public Long showLongId;
    public String showName;
    public Long showSeq;
    public String showSubtitle;
    public String showThumbUrl;
    public String showThumbUrlHuge;
    public Long showTotalVv;
    public String showVthumbUrl;
    public String showVthumbUrlHuge;
    public String showW1H1ThumbUrl;
    public String state;
    public Long tryEpisodes;
    public Long tryTime;
    public String tryType;
    public List<String> xxykLabels;
    public String xxykShowDesc;
    public List<String> xxykTargets;

    public void setVertical(boolean vertical) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8455")) {
            change.ipc$dispatch("8455", new Object[]{this, Boolean.valueOf(vertical)});
            return;
        }
        this.isVertical = vertical;
    }

    /**
     * Lists most fields for logging; null fields print as null. alias, audioOnly, isVertical,
     * isLeXueStudyShow, production, both corner marks and the xxyk fields are left out.
     */
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8458")) {
            return (String) change.ipc$dispatch("8458", new Object[]{this});
        }
        return "ChildShowDTO{showId='" + this.showId + "', showLongId=" + this.showLongId + ", showName='" + this.showName + "', showSubtitle='" + this.showSubtitle + "', showThumbUrl='" + this.showThumbUrl + "', showVthumbUrl='" + this.showVthumbUrl + "', showThumbUrlHuge='" + this.showThumbUrlHuge + "', showVthumbUrlHuge='" + this.showVthumbUrlHuge + "', showW1H1ThumbUrl='" + this.showW1H1ThumbUrl + "', seriesId=" + this.seriesId + ", kidsAgeMin=" + this.kidsAgeMin + ", kidsAgeMax=" + this.kidsAgeMax + ", showCategory='" + this.showCategory + "', payType='" + this.payType + "', paid=" + this.paid + ", expireDate=" + this.expireDate + ", language=" + this.language + ", episodeTotal=" + this.episodeTotal + ", episodeLast=" + this.episodeLast + ", releaseDate='" + this.releaseDate + "', area='" + this.area + "', showTotalVv=" + this.showTotalVv + ", series='" + this.series + "', showSeq=" + this.showSeq + ", releasedateYouku='" + this.releasedateYouku + "', exclusive=" + this.exclusive + ", showKind='" + this.showKind + "', hasVideoType='" + this.hasVideoType + "', showDesc='" + this.showDesc + "', showDescBackgroundUrl='" + this.showDescBackgroundUrl + "', completed=" + this.completed + ", state='" + this.state + "', copyrightStatus='" + this.copyrightStatus + "', tryType='" + this.tryType + "', tryTime=" + this.tryTime + ", tryEpisodes=" + this.tryEpisodes + '}';
    }

    /**
     * Mode 0. Both star DTOs return 3.
     */
    @Override
    public int cardMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8420")) {
            return ((Integer) change.ipc$dispatch("8420", new Object[]{this})).intValue();
        }
        return 0;
    }

    /**
     * Each layout has a preferred URL and a fallback: audio-only prefers showW1H1ThumbUrl over
     * showThumbUrl, vertical prefers showVthumbUrlHuge over showVthumbUrl, and any other show
     * prefers showThumbUrlHuge over showThumbUrl. A preferred URL that is null or empty is
     * skipped. For example, with audioOnly false, isVertical true, showVthumbUrlHuge "" and
     * showVthumbUrl set, the result is showVthumbUrl. The fallback is not checked and may itself
     * be null.
     */
    @Override
    public String getCDImgUrl() {
        String imageUrl;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8429")) {
            return (String) change.ipc$dispatch("8429", new Object[]{this});
        }
        if (this.audioOnly) {
            imageUrl = !TextUtils.isEmpty(this.showW1H1ThumbUrl) ? this.showW1H1ThumbUrl : this.showThumbUrl;
        } else {
            imageUrl = this.isVertical ? !TextUtils.isEmpty(this.showVthumbUrlHuge) ? this.showVthumbUrlHuge : this.showVthumbUrl : !TextUtils.isEmpty(this.showThumbUrlHuge) ? this.showThumbUrlHuge : this.showThumbUrl;
        }
        return imageUrl;
    }

    @Override
    public String getCDTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8441")) {
            return (String) change.ipc$dispatch("8441", new Object[]{this});
        }
        return this.showName;
    }

    /**
     * Null when there is no cornerMark, even if cornerMarkV2 is set.
     */
    @Override
    public String getCDMarkIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8434")) {
            return (String) change.ipc$dispatch("8434", new Object[]{this});
        }
        ChildCornerMarkDTO childCornerMarkDTO = this.cornerMark;
        if (childCornerMarkDTO != null) {
            return childCornerMarkDTO.icon;
        }
        return null;
    }

    @Override
    public String getCDMarkText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8438")) {
            return (String) change.ipc$dispatch("8438", new Object[]{this});
        }
        ChildCornerMarkDTO childCornerMarkDTO = this.cornerMark;
        if (childCornerMarkDTO != null) {
            return childCornerMarkDTO.text;
        }
        return null;
    }

    /**
     * Builds a new map on each call, so callers may change it. scm is always "show"; show_id and
     * show_name are stored even when null.
     */
    @Override
    public HashMap<String, String> getUtCommonParam() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8446")) {
            return (HashMap) change.ipc$dispatch("8446", new Object[]{this});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("scm", "show");
        hashMap.put("show_id", this.showId);
        hashMap.put("show_name", this.showName);
        return hashMap;
    }

    @Override
    public float[] viewSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8459")) {
            return (float[]) change.ipc$dispatch("8459", new Object[]{this});
        }
        return this.audioOnly ? CardSizes.SIZE_160X160 : CardSizes.SIZE_160X90;
    }

    /**
     * Hands the DTO, the holder's context and the long-press flag to the IDtoClick service, and
     * returns whatever route that service builds. baseCardVH must not be null because its context
     * is read.
     */
    @Override
    public RouteParams clickAction(BaseCardVH baseCardVH, boolean longClickCard) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8424")) {
            return (RouteParams) change.ipc$dispatch("8424", new Object[]{this, baseCardVH, Boolean.valueOf(longClickCard)});
        }
        return ServiceManager.getService(IDtoClick.class).clickShowDTO(this, baseCardVH.getContext(), longClickCard);
    }

    /**
     * The result is the recommend-dialog service's answer, reported back to the card as whether
     * the long press was handled.
     */
    @Override
    public boolean longClickAction(BaseCardVH baseCardVH) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8454")) {
            return ((Boolean) change.ipc$dispatch("8454", new Object[]{this, baseCardVH})).booleanValue();
        }
        return ServiceManager.getService(IBlackRecommendDialog.class).longClickShowDTO(this, baseCardVH.getContext());
    }

    /**
     * Creates mark slot 0 only when at least one mark object exists. If only cornerMarkV2 is set,
     * the text and icon passed are null and the V2 object carries the mark.
     */
    @Override
    public void handleMark(BaseCardVH baseCardVH) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8448")) {
            change.ipc$dispatch("8448", new Object[]{this, baseCardVH});
            return;
        }
        if (this.cornerMarkV2 != null || this.cornerMark != null) {
            baseCardVH.createMark(0).refresh(getCDMarkText(), getCDMarkIcon(), this.cornerMarkV2);
        }
    }

    /**
     * True only when payType is non-empty and contains "vod" anywhere. For example, "vod" and
     * "mon,vod" give true, while "mon", "" and null give false.
     */
    public boolean isVodShow() {
        String str;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8451")) {
            return ((Boolean) change.ipc$dispatch("8451", new Object[]{this})).booleanValue();
        }
        return (TextUtils.isEmpty(this.payType) || (str = this.payType) == null || !str.contains("vod")) ? false : true;
    }

    /**
     * The string showId is used as the entity id, not showLongId.
     */
    @Override
    public String getEntityId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8445")) {
            return (String) change.ipc$dispatch("8445", new Object[]{this});
        }
        return this.showId;
    }

    @Override
    public boolean isAudioOnly() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8450")) {
            return ((Boolean) change.ipc$dispatch("8450", new Object[]{this})).booleanValue();
        }
        return this.audioOnly;
    }
}
