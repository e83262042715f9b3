/*
 * Describes one negative-feedback rule for fastjson: the ad category it covers (P), a time window
 * built from TYPE, DURING and UNIT, a click threshold (TOTAL) and a rule id (RULID).
 */
package com.youku.oneadsdk.model.feedback;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

public class NegFeedbackRuleItem implements BaseInfo {
       
	    //类型，包括串流、开屏、pvl
	    @JSONField(name = "P")
	    private int adType;	    
	    
        //某段时间的构成，包括*、h、d，分别标示永久、小时、天
        @JSONField(name = "TYPE")
        private String type;
        //单位相关的数值，1代表1小时或1天
        @JSONField(name = "DURING")
        private int during;
        //单位必须是天、h、m等
        @JSONField(name = "UNIT")
        private String unit;
        //点击阈值
        @JSONField(name = "TOTAL")
        private int total;
        //规则项的id
		@JSONField(name = "RULID")
		private int ruleId;
		
        @JSONField(name = "P")
        public int getAdType() {
            return adType;
        }

        @JSONField(name = "P")
        public void setAdType(int adType) {
            this.adType = adType;
        }

        @JSONField(name = "RULID")
        public int getRuleId() {
            return ruleId;
        }

        @JSONField(name = "RULID")
        public void setRuleId(int ruleId) {
            this.ruleId = ruleId;
        }

        /**
         * The field is named type, but its accessors are getRuleType and setRuleType. Because both
         * carry TYPE, the JSON key does not change, yet Java callers must use the accessor names.
         */
        @JSONField(name = "TYPE")
        public String getRuleType() {
            return type;
        }

        @JSONField(name = "TYPE")
        public void setRuleType(String type) {
            this.type = type;
        }

        @JSONField(name = "DURING")
        public int getDuring() {
            return during;
        }

        @JSONField(name = "DURING")
        public void setDuring(int during) {
            this.during = during;
        }

        @JSONField(name = "UNIT")
        public String getUnit() {
            return unit;
        }

        @JSONField(name = "UNIT")
        public void setUnit(String unit) {
            this.unit = unit;
        }

        /**
         * TOTAL, DURING, P and RULID are ints, so each reads as 0 when its key is missing. A
         * threshold of 0 therefore looks the same as a rule that sent no TOTAL at all.
         */
        @JSONField(name = "TOTAL")
        public int getTotal() {
            return total;
        }

        @JSONField(name = "TOTAL")
        public void setTotal(int total) {
            this.total = total;
        }
}
