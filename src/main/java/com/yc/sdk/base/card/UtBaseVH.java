/*
 * Builds UT tracking data for adapter items linked in a parent chain and sends click and exposure
 * events through the IUTBase service. Page-level values come from setPageUtCommon, and each
 * level's getUtCommonParam adds its own part. spm and scm are joined with dots from root to leaf,
 * and positions are joined with underscores. getUTMap packs spm, scm and the merged remaining
 * params, as JSON track_info, each ending in a semicolon.
 */
package com.yc.sdk.base.card;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.SpmParamHelper;

import java.util.HashMap;

public abstract class UtBaseVH<T> extends BaseAdapterItem<T> {

    protected String pageName;
    protected String pageSpm;
    protected String pageScm;
    private HashMap<String, String> pageCommonParam;
    protected UtBaseVH parent;

    public void setParent(UtBaseVH parent) {
        this.parent = parent;
    }

    /**
     * Stores page tracking data; scm is taken from the map only when the key exists, otherwise the
     * earlier pageScm stays.
     */
    public void setPageUtCommon(String pageName, String spm, HashMap<String, String> common) {
        this.pageName = pageName;
        this.pageSpm = spm;
        pageCommonParam = common;
        if (pageCommonParam != null && pageCommonParam.containsKey("scm")) {
            pageScm = pageCommonParam.get("scm");
        }
    }

    /**
     * Walks up to the root, storing the root's page name at each level on the way.
     */
    public String getPageName() {
        if (parent != null) {
            pageName = parent.getPageName();
        }
        return pageName;
    }

    //发送点击数据
    public void reportClick() {
        // With no control name at any level no click is sent. Otherwise the position is appended,
        // so control "card" at position "2_5" becomes "card_2_5".
        String controlName = getControlName().toString();
        if (TextUtils.isEmpty(controlName)) {
            return;
        }
        if (!TextUtils.isEmpty(getUtPosition())) {
            controlName = controlName.concat("_").concat(getUtPosition().toString());
        }
        Logger2.d("controlName:" + controlName);
        ServiceManager.getService(IUTBase.class).utControlClick(getPageName(), controlName, getUTMap());
    }

    //发送曝光埋点
    public void reportExpose() {
        ServiceManager.getService(IUTBase.class).utSendExposure(getPageName(), "showcontent", getUTMap());
    }

    //获取ut map
    private HashMap<String, String> getUTMap() {

        HashMap<String, String> currentIndexUt = new HashMap<>(getAllUtCommonParam());
        currentIndexUt.remove("spm");
        currentIndexUt.remove("controlName");
        currentIndexUt.remove("scm");
        HashMap<String, String> params = new HashMap<>();
        String spmTemp;
        // Example: spm "a.b" at position "2_5" gives "a.b.2_5;", and scm "x" gives "x;".
        if (!TextUtils.isEmpty(getUtPosition())) {
            spmTemp = getSpm().append(".").append(getUtPosition()).append(";").toString();
        } else {
            spmTemp = getSpm().append(";").toString();
        }
        String scmTemp = getScm().append(";").toString();
        params.put("spm", spmTemp);
        params.put("scm", scmTemp);
        params.put("track_info", JSON.toJSONString(currentIndexUt) + ";");
        // Only when the page params hold a Nobel key are the extra keys filled and the map
        // replaced by the helper's result.
        if (needNobel()) {
            SpmParamHelper.fillNobelKeys(params);
            params = (HashMap<String, String>) SpmParamHelper.addUtparam2(params);
        }
        Logger2.d("spm:" + spmTemp + " \ntrackInfo" + params.get("track_info") + " \nscm" + scmTemp);

        return params;
    }

    //优先取自身的controlName，否则取parent的，parent为null时取页面公共参数中的
    public StringBuilder getControlName() {
        StringBuilder controlName;
        // Own non-empty controlName wins, then the parent's chain, then the page's; with none of
        // these the result is empty.
        if (getUtCommonParam().containsKey("controlName") && !TextUtils.isEmpty(getUtCommonParam().get("controlName"))) {
            controlName = new StringBuilder().append(getUtCommonParam().get("controlName"));
        } else {
            if (this.parent != null) {//有家长，如果没有就去找当前大类的
                controlName = this.parent.getControlName();
            } else {
                controlName = new StringBuilder();
                if (pageCommonParam != null && pageCommonParam.containsKey("controlName")) {
                    controlName.append(pageCommonParam.get("controlName"));
                }
            }
        }

        return controlName;

    }

    //position按层级拼装
    public StringBuilder getUtPosition() {
        // The root returns its own viewPosition, and each child appends "_" and its own, so root 2
        // and child 5 give "2_5". Each call rebuilds from the root, so appending changes no shared
        // builder.
        StringBuilder position;
        if (parent != null) {
            position = parent.getUtPosition();
            if (position.length() > 0) {
                position.append("_");
            }
            position.append(viewPosition);
        } else {
            position = new StringBuilder(String.valueOf(viewPosition));
        }
        return position;
    }

    /**
     * Starts from the page spm at the root, or empty if unset, and appends each level's spm with a
     * dot, so page "a" then card "b" gives "a.b". A level without the key adds nothing.
     */
    public StringBuilder getSpm() {
        StringBuilder spm;
        if (this.parent != null) {
            spm = this.parent.getSpm();
        } else {
            spm = new StringBuilder(
                    TextUtils.isEmpty(pageSpm) ?
                            "" : pageSpm
            );
        }

        if (getUtCommonParam().containsKey("spm")) {

            if (spm.length() > 0) {
                spm.append(".");
            }
            spm.append(getUtCommonParam().get("spm"));

        }

        return spm;
    }

    /**
     * Same chaining as getSpm, applied to the page scm and each level's scm key.
     */
    public StringBuilder getScm() {
        StringBuilder scm;
        if (this.parent != null) {
            scm = this.parent.getScm();
        } else {
            scm = new StringBuilder(
                    TextUtils.isEmpty(pageScm) ?
                            "" : pageScm
            );
        }

        if (getUtCommonParam().containsKey("scm")) {
            if (scm.length() > 0) {
                scm.append(".");
            }
            scm.append(getUtCommonParam().get("scm"));
        }
        return scm;
    }

    /**
     * Subclasses override this to supply their level's keys; the default empty map makes the level
     * add nothing.
     */
    public HashMap<String, String> getUtCommonParam() {
        return new HashMap<>();
    }

    /**
     * Merges page params, then the direct parent's own map, then this level's, so later levels win
     * on clashing keys. Ancestors above the parent are not read. Chain keys are removed because
     * they travel as separate fields.
     */
    protected HashMap<String, String> getAllUtCommonParam() {
        //防止空指针，并且也能返回值
        HashMap<String, String> commonParam = new HashMap<>();
        if (pageCommonParam != null) {
            commonParam.putAll(pageCommonParam);
        }

        if (parent != null) {
            HashMap<String, String> param = parent.getUtCommonParam();
            if (param != null) {
                commonParam.putAll(param);
            }
        }

        HashMap<String, String> selfCommon = getUtCommonParam();
        if (selfCommon != null) {
            commonParam.putAll(selfCommon);
        }
        commonParam.remove("scm");
        commonParam.remove("controlName");
        commonParam.remove("spm");
        commonParam.remove("Nobel");
        return commonParam;
    }

    /**
     * Decided by this item's page params alone, not by the parent chain.
     */
    public boolean needNobel() {
        return pageCommonParam != null && pageCommonParam.containsKey("Nobel");
    }


}
