/*
 * Holds the tracking parameters of one card and builds them from a JSON report dictionary.
 * parserReportBean copies the plain spm, scm, page, arg1 and index values and keeps the raw
 * trackInfo text. It then turns that text into a full-screen TrackInfoBean plus its text form, and
 * last joins the spm and scm parts into dotted strings. The half-screen variants are not built
 * during parsing. Their getters re-parse the kept raw text on first use, force card_type to the
 * half-screen value and cache what they build. TrackInfoBean is the nested flat value type that
 * each of these trackInfo objects is parsed into.
 */
package com.youku.onepage.service.detail.action.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.youku.onepage.service.helper.JsonUtils;

import java.io.Serializable;

/**
 * Serializable, so a stored or passed ReportBean carries its nested TrackInfoBean objects with it,
 * since TrackInfoBean is Serializable too.
 */
@Keep
public class ReportBean implements Serializable {

    /**
     * JSON keys that parserReportBean reads from the report dictionary, one for each plain field
     * it fills.
     */
    private static final String KEY_INDEX = "index";
    private static final String KEY_SCMAB = "scmAB";
    private static final String KEY_SCMC = "scmC";
    private static final String KEY_SCMD = "scmD";
    private static final String KEY_SPMAB = "spmAB";
    private static final String KEY_SPMC = "spmC";
    private static final String KEY_PAGE_NAME = "pageName";
    private static final String KEY_SPMD = "spmD";
    private static final String KEY_ARG1 = "arg1";
    private static final String KEY_TRACKINFO = "trackInfo";

    /**
     * After parserReportBean this holds spmAB.spmC.spmD as they were at parse time; later
     * setSpmAB, setSpmC or setSpmD calls do not rebuild it.
     */
    public String getSPMABCD() {
        return spmABCD;
    }

    public String getSCMABCD() {
        return scmABCD;
    }

    /**
     * Replaces only the joined value; the separate spm parts keep their own values, so the two can
     * drift apart.
     */
    public void setSpmABCD(String spmABCD) {
        this.spmABCD = spmABCD;
    }

    public void setScmABCD(String scmABCD) {
        this.scmABCD = scmABCD;
    }

    /**
     * componentId and moduleId are not read by parserReportBean, so they stay null unless a caller
     * sets them.
     */
    public String getComponentId() {
        return componentId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    /**
     * 埋点参数
     */
    private String spmABCD;
    /**
     * Joined scm string, filled by parserReportBean from scmAB, scmC and scmD after those three
     * are set.
     */
    private String scmABCD;
    /**
     * Not filled by parserReportBean; only setUtParam writes it.
     */
    private String utParam;

    /**
     * 组件id
     */
    private String componentId;

    /**
     * moduleId
     */
    private String moduleId;

    /**
     * pageName
     */
    private String pageName;

    /**
     * trackInfo
     */
    private TrackInfoBean trackInfo;

    /**
     * trackInfo2 半屏 针对部分组件需要使用
     */
    private TrackInfoBean halfTrackInfo;

    /**
     * trackInfo 字符串
     */
    private String trackInfoStr;

    /**
     * trackInfo
     * 半屏 针对部分组件需要使用
     */
    private String trackInfoStrFromJson;

    /**
     * trackInfo字符串,半屏使用。
     */
    private String halfScreenTrackInfoStr;

    /**
     * 全屏组件
     */
    public static final String NORMAL_CARD = "0";

    /**
     * 半屏组件
     */
    public static final String HALF_SCREEN_CARD = "1";

    /**
     * scmAB
     */
    private String scmAB;
    /**
     * scmC
     */
    private String scmC;
    /**
     * scmD
     */
    private String scmD;
    /**
     * spmAB
     */
    private String spmAB;
    /**
     * spmC
     */
    private String spmC;
    /**
     * spmD
     */
    private String spmD;
    /**
     * arg1
     */
    private String arg1;
    /**
     * index
     */
    private int index;

    /**
     * 当前卡片在页面中的位置
     */
    public int getIndex() {
        // Parsed with a default of 0, so a missing index and an explicit 0 both read as 0.
        return index;
    }

    /**
     * 设置当前卡片在页面中的位置
     *
     * @param index 当前卡片在页面中的位置
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public String getScmAB() {
        return scmAB;
    }

    public void setScmAB(String scmAB) {
        this.scmAB = scmAB;
    }

    public String getScmC() {
        return scmC;
    }

    public void setScmC(String scmC) {
        this.scmC = scmC;
    }

    public String getScmD() {
        return scmD;
    }

    public void setScmD(String scmD) {
        this.scmD = scmD;
    }

    public String getSpmAB() {
        return spmAB;
    }

    public void setSpmAB(String spmAB) {
        this.spmAB = spmAB;
    }

    public String getSpmC() {
        return spmC;
    }

    public void setSpmC(String spmC) {
        this.spmC = spmC;
    }

    public String getSpmD() {
        return spmD;
    }

    public void setSpmD(String spmD) {
        this.spmD = spmD;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getUtParam() {
        return utParam;
    }

    public void setUtParam(String utParam) {
        this.utParam = utParam;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public TrackInfoBean getTrackInfo() {
        return trackInfo;
    }

    /**
     * 半屏trackInfo，首次调用时根据原始trackInfo字符串生成
     */
    public TrackInfoBean getTrackInfoHalfScreen() {
        // Same lazy build as getHalfTrackInfo, sharing the halfTrackInfo cache, so whichever of
        // the two runs first fills it for both. It starts from trackInfoStrFromJson rather than
        // from trackInfo: re-parsing gives a fresh JSONObject, so the full-screen bean keeps
        // card_type "0". If parsing yields null, nothing is cached and the next call tries again.
        if (halfTrackInfo == null) {
            JSONObject trackInfo = JSONObject.parseObject(trackInfoStrFromJson);
            if (trackInfo != null) {
                // Overrides whatever card_type the raw text carries; for example, a raw value of
                // "0" becomes "1" here.
                trackInfo.put(TrackInfoBean.KEY_CARD_TYPE, HALF_SCREEN_CARD);
                setHalfTrackInfo(TrackInfoBean.parserTrackInfoBean(trackInfo));
            }
        }
        return halfTrackInfo;
    }

    /**
     * 根据trackInfo获得的字符串
     *
     * @return
     */
    public String getTrackInfoStr() {
        return trackInfoStr;
    }

    public void setTrackInfoStr(String trackInfoStr) {
        this.trackInfoStr = trackInfoStr;
    }

    public void setTrackInfo(TrackInfoBean trackInfo) {
        this.trackInfo = trackInfo;
    }

    public TrackInfoBean getHalfTrackInfo() {
        // Once the cache is filled, later setTrackInfoStrFromJson calls no longer change the
        // result; only setHalfTrackInfo replaces it.
        if (halfTrackInfo == null) {
            JSONObject trackInfo = JSONObject.parseObject(trackInfoStrFromJson);
            if (trackInfo != null) {
                trackInfo.put(TrackInfoBean.KEY_CARD_TYPE, HALF_SCREEN_CARD);
                setHalfTrackInfo(TrackInfoBean.parserTrackInfoBean(trackInfo));
            }
        }
        return halfTrackInfo;
    }

    public void setHalfTrackInfo(TrackInfoBean halfTrackInfo) {
        this.halfTrackInfo = halfTrackInfo;
    }

    /**
     * 获取HalfScreenTrackInfoStr
     *
     * @return
     */
    public String getHalfScreenTrackInfoStr() {
        // TextUtils.isEmpty treats null and an empty string alike, so after
        // setHalfScreenTrackInfoStr with an empty value the next call rebuilds the text from the
        // raw trackInfo.
        if (TextUtils.isEmpty(halfScreenTrackInfoStr)) {
            JSONObject trackInfo = JSONObject.parseObject(trackInfoStrFromJson);
            if (trackInfo != null) {
                trackInfo.put(TrackInfoBean.KEY_CARD_TYPE, HALF_SCREEN_CARD);
                // The cached text holds the raw fields plus card_type "1", while getTrackInfoStr
                // holds the same fields with card_type "0". For example, a raw object with one key
                // gains a second key, card_type, set to "1".
                setHalfScreenTrackInfoStr(JSONObject.toJSONString(trackInfo));
            }
        }
        return halfScreenTrackInfoStr;
    }

    /**
     * @param trackInfoStrFromJson
     */
    public void setTrackInfoStrFromJson(String trackInfoStrFromJson) {
        // Stores the raw trackInfo text that all half-screen getters re-parse; it does not clear
        // halfTrackInfo or halfScreenTrackInfoStr if they were already built.
        this.trackInfoStrFromJson = trackInfoStrFromJson;
    }

    /**
     * @param halfScreenTrackInfoStr
     */
    public void setHalfScreenTrackInfoStr(String halfScreenTrackInfoStr) {
        this.halfScreenTrackInfoStr = halfScreenTrackInfoStr;
    }

    /**
     * Fills a new bean in a fixed order: the plain values first, then the trackInfo data, then the
     * joined strings that depend on those values. Keys missing from reportDic fall back to an
     * empty string, or to 0 for the index.
     */
    public static ReportBean parserReportBean(JSONObject reportDic) {
        ReportBean ReportBean = new ReportBean();
        ReportBean.setIndex(JsonUtils.getInt(reportDic, KEY_INDEX, 0));
        ReportBean.setScmAB(JsonUtils.getString(reportDic, KEY_SCMAB, ""));
        ReportBean.setScmC(JsonUtils.getString(reportDic, KEY_SCMC, ""));
        ReportBean.setScmD(JsonUtils.getString(reportDic, KEY_SCMD, ""));
        ReportBean.setSpmAB(JsonUtils.getString(reportDic, KEY_SPMAB, ""));
        ReportBean.setSpmC(JsonUtils.getString(reportDic, KEY_SPMC, ""));
        ReportBean.setPageName(JsonUtils.getString(reportDic, KEY_PAGE_NAME, ""));
        ReportBean.setSpmD(JsonUtils.getString(reportDic, KEY_SPMD, ""));
        ReportBean.setArg1(JsonUtils.getString(reportDic, KEY_ARG1, ""));
        String trackInfoStr = JsonUtils.getString(reportDic, KEY_TRACKINFO, "");
        // Stored before the card_type override below, so the half-screen getters start from the
        // text exactly as it came in.
        ReportBean.setTrackInfoStrFromJson(trackInfoStr);
        // When trackInfo is empty, trackInfo and trackInfoStr stay null, but the spm and scm
        // strings are still built below.
        if (!TextUtils.isEmpty(trackInfoStr)) {
            JSONObject trackInfo = JSONObject.parseObject(trackInfoStr);
            // trackInfo 默认是全屏卡片
            trackInfo.put(TrackInfoBean.KEY_CARD_TYPE, NORMAL_CARD);
            ReportBean.setTrackInfo(TrackInfoBean.parserTrackInfoBean(trackInfo));
            // Serialized after the override, so trackInfoStr carries card_type "0" whatever the
            // raw text said.
            ReportBean.setTrackInfoStr(JSONObject.toJSONString(trackInfo));
        }
        // Must run after all the setters above, because splicing reads the bean's own fields. For
        // example, spmAB "a.b", spmC "c" and spmD "d" give "a.b.c.d", and three empty parts give
        // "..".
        ReportBean.setSpmABCD(splicingSPMABCD(ReportBean));
        ReportBean.setScmABCD(splicingSCMABCD(ReportBean));
        return ReportBean;
    }

    /**
     * SPMABCD = spmAB + "." + spmC + "." + spmD;
     * 使用该方法前，请务必拿到spm参数，否则参数会出现null
     *
     * @return String
     */
    public static String splicingSPMABCD(ReportBean bean) {
        // Plain string concatenation. A null part appears as the text null, and an empty part
        // leaves two dots side by side.
        return bean.getSpmAB() + "." + bean.getSpmC() + "." + bean.getSpmD();
    }

    /**
     * SCMABCD = scmAB + "." + scmC + "." + scmD;
     * 使用该方法前，请务必拿到scm参数，否则参数会出现null
     *
     * @return String
     */
    public static String splicingSCMABCD(ReportBean bean) {
        // Builds its result the same way as splicingSPMABCD, from the three scm fields in order
        // AB, C, D.
        return bean.getScmAB() + "." + bean.getScmC() + "." + bean.getScmD();
    }

    /**
     * Flat string view of one trackInfo object. The outer class builds one full-screen instance
     * during parsing and one half-screen instance on demand, both from the same raw text.
     * KEY_CARD_TYPE is public because the outer class writes that key before parsing.
     */
    public static final class TrackInfoBean implements Serializable {

        /**
         * componentinstance_id
         */
        private static final String KEY_COMPONENT_INSTANCE_ID = "component_instance_id";

        /**
         * componentinstance_id
         */
        private String componentInstanceId;

        /**
         * drawerid
         */
        private static final String KEY_DRAWERID = "drawerid";

        /**
         * drawerid
         */
        private String drawerid;

        /**
         * card_type
         */
        public static final String KEY_CARD_TYPE = "card_type";

        /**
         * componentID
         */
        private static final String KEY_COMPONENT_ID = "component_id";

        /**
         * pvvVid
         */
        private static final String KEY_PVV_VID = "pvv_vid";

        /**
         * pageId
         */
        private static final String KEY_PAGEID = "pageid";

        /**
         * pvvSid
         */
        private static final String KEY_PVV_SID = "pvv_sid";

        /**
         * cms_req_id
         */
        private static final String KEY_CMS_REQ_ID = "cms_req_id";

        /**
         * req_id
         */
        private static final String KEY_REQ_ID = "req_id";

        /**
         * recext
         */
        private static final String KEY_RECEXT = "recext";

        /**
         * materialId
         */
        private static final String KEY_MATERIAL_ID = "material_id";

        /**
         * SAM
         */
        private static final String KEY_SAM = "sam";

        /**
         * Alginfo
         */
        private static final String KEY_ALGINFO = "alginfo";

        /**
         * scgId
         */
        private static final String KEY_SCG_ID = "scg_id";

        /**
         * metaAlginfo
         */
        private static final String KEY_META_ALGINFO = "meta_alginfo";

        /**
         * metaId
         */
        private static final String KEY_META_ID = "meta_id";

        /**
         * metaSam
         */
        private static final String KEY_META_SAM = "meta_sam";

        /**
         * metaMatchId
         */
        private static final String KEY_META_MATCH_ID = "meta_match_id";

        /**
         * language
         */
        private static final String KEY_LANGUAGE = "language";

        /**
         * objectType
         */
        private static final String OBJECT_TYPE = "object_type";

        /**
         * buy status
         */
        private static final String BUY_STATUS = "buystatus";

        /**
         * source
         */
        private static final String SOURCE = "source";

        /**
         * Reads each field as a string with an empty-string fallback, except card_type, which
         * falls back to "0". The outer class puts card_type before every call it makes, so for
         * those calls the fallback is not used.
         */
        public static TrackInfoBean parserTrackInfoBean(JSONObject trackInfo) {
            TrackInfoBean trackInfoBean = new TrackInfoBean();
            // card_type is read from the JSON and falls back to "0" when the key is absent.
            trackInfoBean.setCard_type(JsonUtils.getString(trackInfo, KEY_CARD_TYPE, NORMAL_CARD));
            trackInfoBean.setComponent_id(JsonUtils.getString(trackInfo, KEY_COMPONENT_ID, ""));
            trackInfoBean.setComponentInstanceId(JsonUtils.getString(trackInfo, KEY_COMPONENT_INSTANCE_ID, ""));
            trackInfoBean.setDrawerid(JsonUtils.getString(trackInfo, KEY_DRAWERID, ""));
            trackInfoBean.setPvv_vid(JsonUtils.getString(trackInfo, KEY_PVV_VID, ""));
            trackInfoBean.setPageid(JsonUtils.getString(trackInfo, KEY_PAGEID, ""));
            trackInfoBean.setPvv_sid(JsonUtils.getString(trackInfo, KEY_PVV_SID, ""));
            trackInfoBean.setCms_req_id(JsonUtils.getString(trackInfo, KEY_CMS_REQ_ID, ""));
            trackInfoBean.setReq_id(JsonUtils.getString(trackInfo, KEY_REQ_ID, ""));
            trackInfoBean.setRecext(JsonUtils.getString(trackInfo, KEY_RECEXT, ""));
            trackInfoBean.setMaterial_id(JsonUtils.getString(trackInfo, KEY_MATERIAL_ID, ""));
            trackInfoBean.setSam(JsonUtils.getString(trackInfo, KEY_SAM, ""));
            trackInfoBean.setAlginfo(JsonUtils.getString(trackInfo, KEY_ALGINFO, ""));
            trackInfoBean.setScg_id(JsonUtils.getString(trackInfo, KEY_SCG_ID, ""));
            trackInfoBean.setMeta_alginfo(JsonUtils.getString(trackInfo, KEY_META_ALGINFO, ""));
            trackInfoBean.setMeta_id(JsonUtils.getString(trackInfo, KEY_META_ID, ""));
            trackInfoBean.setMeta_sam(JsonUtils.getString(trackInfo, KEY_META_SAM, ""));
            trackInfoBean.setMeta_match_id(JsonUtils.getString(trackInfo, KEY_META_MATCH_ID, ""));
            trackInfoBean.setLanguage(JsonUtils.getString(trackInfo, KEY_LANGUAGE, ""));
            trackInfoBean.setObject_type(JsonUtils.getString(trackInfo, OBJECT_TYPE, ""));
            trackInfoBean.setBuystatus(JsonUtils.getString(trackInfo, BUY_STATUS, ""));
            trackInfoBean.setSource(JsonUtils.getString(trackInfo, SOURCE, ""));
            return trackInfoBean;
        }

        public String getComponentInstanceId() {
            return componentInstanceId;
        }

        public void setComponentInstanceId(String componentInstanceId) {
            this.componentInstanceId = componentInstanceId;
        }

        public String getDrawerid() {
            return drawerid;
        }

        public void setDrawerid(String drawerid) {
            this.drawerid = drawerid;
        }

        /**
         * Holds "0" for a full-screen card and "1" for a half-screen card; the field starts at
         * "0", so a bean created without parsing also reads as full-screen.
         */
        public String getCard_type() {
            return card_type;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }

        public String getComponent_id() {
            return component_id;
        }

        public void setComponent_id(String component_id) {
            this.component_id = component_id;
        }

        public String getPvv_vid() {
            return pvv_vid;
        }

        public void setPvv_vid(String pvv_vid) {
            this.pvv_vid = pvv_vid;
        }

        public String getPageid() {
            return pageid;
        }

        public void setPageid(String pageid) {
            this.pageid = pageid;
        }

        public String getPvv_sid() {
            return pvv_sid;
        }

        public void setPvv_sid(String pvv_sid) {
            this.pvv_sid = pvv_sid;
        }

        public String getCms_req_id() {
            return cms_req_id;
        }

        public void setCms_req_id(String cms_req_id) {
            this.cms_req_id = cms_req_id;
        }

        public String getReq_id() {
            return req_id;
        }

        public void setReq_id(String req_id) {
            this.req_id = req_id;
        }

        public String getRecext() {
            return recext;
        }

        public void setRecext(String recext) {
            this.recext = recext;
        }

        public String getMaterial_id() {
            return material_id;
        }

        public void setMaterial_id(String material_id) {
            this.material_id = material_id;
        }

        public String getSam() {
            return sam;
        }

        public void setSam(String sam) {
            this.sam = sam;
        }

        public String getAlginfo() {
            return alginfo;
        }

        public void setAlginfo(String alginfo) {
            this.alginfo = alginfo;
        }

        public String getScg_id() {
            return scg_id;
        }

        public void setScg_id(String scg_id) {
            this.scg_id = scg_id;
        }

        public String getMeta_alginfo() {
            return meta_alginfo;
        }

        public void setMeta_alginfo(String meta_alginfo) {
            this.meta_alginfo = meta_alginfo;
        }

        public String getMeta_id() {
            return meta_id;
        }

        public void setMeta_id(String meta_id) {
            this.meta_id = meta_id;
        }

        public String getMeta_sam() {
            return meta_sam;
        }

        public void setMeta_sam(String meta_sam) {
            this.meta_sam = meta_sam;
        }

        public String getMeta_match_id() {
            return meta_match_id;
        }

        public void setMeta_match_id(String meta_match_id) {
            this.meta_match_id = meta_match_id;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getObject_type() {
            return object_type;
        }

        public void setObject_type(String object_type) {
            this.object_type = object_type;
        }

        public String getBuystatus() {
            return buystatus;
        }

        public void setBuystatus(String buystatus) {
            this.buystatus = buystatus;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        /**
         * component_id
         */
        private String component_id;

        /**
         * PVV
         */
        private String pvv_vid;

        /**
         * 页面ID
         */
        private String pageid;

        /**
         * PVV_SID
         */
        private String pvv_sid;

        /**
         * 标签服务HIC端请求ID
         */
        private String cms_req_id;

        /**
         * 标签服务RC端请求ID
         */
        private String req_id;

        /**
         * 算法相关信息
         */
        private String recext;

        /**
         * new material id
         */
        private String material_id;

        /**
         * 算法信息
         */
        private String sam;

        /**
         * 算法透传信息
         */
        private String alginfo;

        /**
         * 自然流加权管理模块id
         */
        private String scg_id;

        /**
         * meta算法透传信息
         */
        private String meta_alginfo;

        /**
         * meta信息id
         */
        private String meta_id;

        /**
         * meta信息算法
         */
        private String meta_sam;

        /**
         * meta_match_id
         */
        private String meta_match_id;

        /**
         * language
         */
        private String language;

        /**
         * objectType
         */
        private String object_type;

        /**
         * 全屏卡片 或者 半屏卡片
         */
        private String card_type = "0";

        /**
         * 是否有权限
         */
        private String buystatus;

        /**
         * source
         */
        private String source;

    }
}
