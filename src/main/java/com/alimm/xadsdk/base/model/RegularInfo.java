/*
 * Carries a request id and a list of per-ad-group cast details parsed from JSON, and picks out the
 * entries flagged for deletion. getDeleteCasts filters the list, and each CastDetailDTO can be
 * compared with a BidInfo by group id and source.
 */
package com.alimm.xadsdk.base.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class RegularInfo implements BaseInfo {

    @JSONField(name = "cast_detail")
    private List<CastDetailDTO> castDetail;
    @JSONField(name = "reqid")
    private String reqid;

    public List<CastDetailDTO> getCastDetail() {
        return castDetail;
    }

    public void setCastDetail(List<CastDetailDTO> castDetail) {
        this.castDetail = castDetail;
    }

    public String getReqid() {
        return reqid;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }

    /**
     * Marked not to serialize, so this derived list is not written out as an extra property when
     * the object is turned back into JSON.
     */
    @JSONField(serialize = false)
    public List<CastDetailDTO> getDeleteCasts() {
        // Returns null, not an empty list, when castDetail is null or empty, but an empty list
        // when entries exist and none qualify.
        if (castDetail != null && castDetail.size() > 0) {
            List<CastDetailDTO> castDetailDTOS = new ArrayList<>();
            for (CastDetailDTO castDetail : this.castDetail) {
                if (castDetail == null) {
                    continue;
                }
                // Keeps an entry only when isDelete is exactly "true", so "TRUE" or "1" are
                // skipped, and both adgroupId and adSource are non-empty, the two keys isEqual
                // compares.
                if (!"true".equals(castDetail.isDelete) || TextUtils.isEmpty(castDetail.adgroupId) || TextUtils.isEmpty(castDetail.adSource)) {
                    continue;
                }
                //被删除的广告
                castDetailDTOS.add(castDetail);
            }
            return castDetailDTOS;
        }
        return null;
    }

    public static class CastDetailDTO implements BaseInfo {

        @JSONField(name = "adgroup_id")
        private String adgroupId;
        @JSONField(name = "ad_source")
        private String adSource;
        @JSONField(name = "is_delete")
        private String isDelete;

        public String getAdgroupId() {
            return adgroupId;
        }

        public void setAdgroupId(String adgroupId) {
            this.adgroupId = adgroupId;
        }

        public String getAdSource() {
            return adSource;
        }

        public void setAdSource(String adSource) {
            this.adSource = adSource;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        /**
         * Matches when the bid's group id and group source equal this entry's adgroupId and
         * adSource; TextUtils.equals treats two nulls as equal, so a null on both sides counts as
         * a match.
         */
        public boolean isEqual(BidInfo bidInfo) {
            if (bidInfo == null) {
                return false;
            }
            return TextUtils.equals(bidInfo.getGroupId(), adgroupId) && TextUtils.equals(bidInfo.getGroupSource(), adSource);

        }


        @Override
        public String toString() {
            return "CastDetailDTO{" +
                    "adgroupId='" + adgroupId + '\'' +
                    ", adSource='" + adSource + '\'' +
                    ", isDelete='" + isDelete + '\'' +
                    '}';
        }
    }

}
