/*
 * Groups a star's details: starInfo plus the related family, show and series lists. Its getters
 * reach into starInfo.starBasic for the image, name and introduction, guarding each level against
 * null. Missing data gives null for the image but "" for the name and the introduction. getJumpUrl
 * orders the two jump URLs by SdkServiceLocator.isXXYK().
 */
package com.yc.sdk.business.common.dto;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class ChildStarDetailDTO extends BaseDTO {
    private static transient IpChange $ipChange;
    public List<ChildStarDTO> family;
    public List<ChildShowDTO> relateList;
    public List<ChildSeriesDTO> seriesList;
    public ChildStarDTO starInfo;

    /**
     * Null when starInfo or its starBasic is missing; callers must not assume a non-null URL.
     */
    public String getImage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8777")) {
            return (String) change.ipc$dispatch("8777", new Object[]{this});
        }
        ChildStarDTO childStarDTO = this.starInfo;
        if (childStarDTO != null && childStarDTO.starBasic != null) {
            return this.starInfo.starBasic.iconOtt;
        }
        return null;
    }

    /**
     * "" when starInfo or starBasic is missing, but a null name inside starBasic is returned as
     * null.
     */
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8902")) {
            return (String) change.ipc$dispatch("8902", new Object[]{this});
        }
        ChildStarDTO childStarDTO = this.starInfo;
        if (childStarDTO != null && childStarDTO.starBasic != null) {
            return this.starInfo.starBasic.name;
        }
        return "";
    }

    public String getIntro() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8781")) {
            return (String) change.ipc$dispatch("8781", new Object[]{this});
        }
        ChildStarDTO childStarDTO = this.starInfo;
        if (childStarDTO != null && childStarDTO.starBasic != null) {
            return this.starInfo.starBasic.introduction;
        }
        return "";
    }

    /**
     * When isXXYK() is false, a non-empty hJumpUrl wins and jumpUrl is the fallback; when it is
     * true, a non-empty jumpUrl wins and hJumpUrl is the fallback. The fallback is returned
     * unchecked and may be empty or null. Only a null starInfo gives "".
     */
    public String getJumpUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8787")) {
            return (String) change.ipc$dispatch("8787", new Object[]{this});
        }
        ChildStarDTO childStarDTO = this.starInfo;
        if (childStarDTO != null) {
            if (!SdkServiceLocator.isXXYK()) {
                return !TextUtils.isEmpty(this.starInfo.hJumpUrl) ? this.starInfo.hJumpUrl : this.starInfo.jumpUrl;
            }
            return !TextUtils.isEmpty(childStarDTO.jumpUrl) ? this.starInfo.jumpUrl : this.starInfo.hJumpUrl;
        }
        return "";
    }
}
