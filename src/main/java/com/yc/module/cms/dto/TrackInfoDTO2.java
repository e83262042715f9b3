/*
 * Tracking parameters carried with content, covering bucket, request, algorithm, drawer,
 * component, zhuiju, meta and test fields, all held as strings. Fastjson maps each @JSONField name
 * to its field, so a snake_case key such as req_id fills reqId, while fields without the
 * annotation use their own names as keys. toString prints every field in a fixed order unless the
 * instant runtime dispatches the call instead.
 */
package com.yc.module.cms.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TrackInfoDTO2 {

    private static transient IpChange $ipChange;

    public String uuid;

    // 	桶信息
    public String sam;

    /**
     * The wire key is fixed by the annotation: JSON "req_id" is read into reqId and written back
     * under "req_id", so renaming the Java field does not change the key.
     */
    @JSONField(name = "req_id")
    public String reqId;

    // 	算法ut参数
    public String alginfo;

    @JSONField(name = "group_id")
    public String groupId;

    public String recext;

    public String drawer;

    public String drawerid;

    @JSONField(name = "draweralg")
    public String drawerAlg;

    @JSONField(name = "component_id")
    public String componentId;

    /**
     * Held as text rather than a Boolean, unlike TemplateDTO.isDynamic, so callers compare strings
     * to read it.
     */
    @JSONField(name = "is_dynamic")
    public String isDynamic;

    //	投放标题
    @JSONField(name = "object_title")
    public String objectTitle;

    @JSONField(name = "scg_id")
    public String scgId;

    //	投放id
    public String sid;

    //	视频id
    public String vid;


    public String zhuijuSeq;

    //  是否上翻入口
    public String zhuijuEnterTop;

    //  是否第一个动态位
    public String zhuijuOnly1;

    public String city;

    //	图片id
    @JSONField(name = "img_id")
    public String imgId;

    //	追剧投放id
    @JSONField(name = "meta_id")
    public String metaId;

    //	追剧投放请求requestid
    @JSONField(name = "meta_req_id")
    public String metaReqId;

    //	追剧匹配reqid
    @JSONField(name = "meta_match_id")
    public String metaMatchId;

    //	追剧实验分组id
    @JSONField(name = "meta_alginfo")
    public String metaAlginfo;

    //	追剧人群cookieid
    @JSONField(name = "meta_sam")
    public String metaSam;

    @JSONField(name = "operation_type")
    public String operationType;

    //	素材id
    @JSONField(name = "material_id")
    public String materialId;

    //	抽屉算法测试id
    public String drawerTest;

    //	抽屉运营测试id
    public String drawerPlace;

    //	控台算法测试id
    public String controlTest;

    //	控台运营测试id
    public String controlPlace;

    //	投放 组件场景标识
    @JSONField(name = "scene_id")
    public String sceneId;



    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15436")) {
            return (String) change.ipc$dispatch("15436", new Object[]{this});
        }
        // Labels are written in by hand, so a field added to the class shows up here only if a
        // matching line is added too.
        return "TrackInfoDTO{" +
                "uuid='" + uuid + '\'' +
                ", sam='" + sam + '\'' +
                ", reqId='" + reqId + '\'' +
                ", alginfo='" + alginfo + '\'' +
                ", recext='" + recext + '\'' +
                ", drawer='" + drawer + '\'' +
                ", drawerid='" + drawerid + '\'' +
                ", draweralg='" + drawerAlg + '\'' +
                ", componentId='" + componentId + '\'' +
                ", isDynamic='" + isDynamic + '\'' +
                ", objectTitle='" + objectTitle + '\'' +
                ", scgId='" + scgId + '\'' +
                ", sid='" + sid + '\'' +
                ", vid='" + vid + '\'' +
                ", zhuijuseq='" + zhuijuSeq + '\'' +
                ", zhuijuenterrtop='" + zhuijuEnterTop + '\'' +
                ", zhuijuonly1='" + zhuijuOnly1 + '\'' +
                ", city='" + city + '\'' +
                ", imgId='" + imgId + '\'' +
                ", metaId='" + metaId + '\'' +
                ", metaReqId='" + metaReqId + '\'' +
                ", metaMatchId='" + metaMatchId + '\'' +
                ", metaAlginfo='" + metaAlginfo + '\'' +
                ", metaSam='" + metaSam + '\'' +
                ", groupId='" + groupId + '\'' +
                ", operationType='" + operationType + '\'' +
                ", materialId='" + materialId + '\'' +
                ", drawertest='" + drawerTest + '\'' +
                ", drawerplace='" + drawerPlace + '\'' +
                ", controltest='" + controlTest + '\'' +
                ", controlplace='" + controlPlace + '\'' +
                ", sceneId='" + sceneId + '\'' +
                '}';
    }
}
