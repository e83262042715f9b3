/*
 * Models a vote: its options, participant count, timing, content type and tracking parameters.
 * formatVoteVO builds it by fastjson bean binding. voted then updates the counts in place when the
 * user picks an option, and each OptionsBean keeps its own approval count, a cached display string
 * and its share of the participants.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.CountFormatter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 投票结构体-vote
 */
public class VoteVO implements Serializable {

    /**
     * Possible values for contentType.
     */
    public static final int content_type_vote = 0;
    public static final int content_type_scene = 1;
    public static final int content_type_gif = 2;
    public static final int content_type_pk = 3;

    public long voteId;
    public String title;
    public long targetId;

    public TagBean tag;
    public NamingBean naming;
    public List<OptionsBean> options;

    public int participants;
    public boolean userChecked;
    public int participateInType;

    public long gmtStart;
    public long gmtEnd;

    public String explainText;

    public int contentType; //内容类型

    public int optionalNumber;



    /** UT参数 */
    public String mUtPageName = "unknow";
    /**
     * mUtPageName and mArg1 start as "unknow" until they are assigned.
     */
    public String mArg1 = "unknow";
    public Map<String, String> mUtParams;
    public Map<String, String> mUtPrivateParams;
    /**
     * Rebuilt by voted() from the participant count, followed by the "人参与" suffix.
     */
    public CharSequence mJoinCount;
    public String mSourceFrom;
    public CharSequence mExplainText;
    public CharSequence mSubTitle;


    /**
     * Serializes the object to a string and binds it to VoteVO. Any parse failure prints its stack
     * trace and returns null.
     */
    public static VoteVO formatVoteVO(JSONObject jsonObject){
        VoteVO voteVO = null;
        if(null != jsonObject){
            try {
                voteVO = JSON.parseObject(jsonObject.toJSONString(), VoteVO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return voteVO;
    }

    /**
     * Adds one participant, then marks and increments every option whose id matches. For example,
     * with 9 participants and option A at 4 approves, voting A gives 10 participants, A at 5
     * approves and a rate of 0.5, while option B at 5 drops to 0.5. Returns true only when a
     * matching option has rightOption 1.
     */
    public boolean voted(long optionId) {
        boolean result = false;
        participants++;
        mJoinCount = CountFormatter.formatCount(participants) + "人参与";
        // Requires options to be non-null.
        int count = options.size();
        for (int i = 0; i < count; i++) {
            OptionsBean ob = options.get(i);
            if (optionId == ob.optionId) {
                ob.updateApproves();
                ob.checked = true;
                if (1 == ob.rightOption) {
                    result = true;
                }
            }
            // Runs for every option, not just the chosen one, because the new participant count
            // changes every option's share.
            ob.updateRate(participants);
        }
        userChecked = true;
        return result;
    }

    public static class NamingBean implements Serializable {

        public String title;

    }

    public static class TagBean implements Serializable {

        public int tagId;
        public String tagName;

    }

    public static class OptionsBean implements Serializable {

        public boolean checked;
        public float rateOption;

        public int approves;
        public String approvesStr;

        public int rightOption;
        public String text;

        public long optionId;

        public void updateRate(long participants) {
            // Guards against division by zero. The rate is a fraction, not a percentage.
            if (participants == 0) {
                rateOption = 0f;
                return;
            }
            rateOption = ((float) approves * 1.0f / participants);
        }

        public String updateApproves() {
            approves++;
            // Clears the cached text so that getFormateApproves rebuilds it from the new count.
            approvesStr = null;
            return getFormateApproves();
        }

        /**
         * Formats lazily and caches the string until updateApproves clears it.
         */
        public String getFormateApproves() {
            if (approvesStr == null) {
                approvesStr = CountFormatter.formatCount(approves) + "人";
            }
            return approvesStr;
        }

        public boolean isRight() {
            return checked && rightOption == 1;
        }
    }
}
