/*
 * Serializable score result: overall, tone, accuracy, fluency and integrity scores, a record id,
 * and a list of Details, each holding its own text and score. Fields are private with plain
 * getters and setters, and toString prints every field for logging.
 */
package com.yc.module.dub.dto.score;

import java.io.Serializable;
import java.util.List;

public class Payload implements Serializable{
    private int overall;//综合评分
    private int tone;//语调评分
    private int accuracy;//准确评分
    private int fluency;//流畅评分
    /**
     * Typed as Details entries, unlike the untyped list in DubScorePayload.
     */
    private List<Details> details;
    private String recordId;
    /**
     * Declared last but printed right after fluency in toString.
     */
    private int integrity;//完整性评分

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public int getOverall() {
        return overall;
    }

    public void setTone(int tone) {
        this.tone = tone;
    }

    public int getTone() {
        return tone;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    public int getFluency() {
        return fluency;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public int getIntegrity() {
        return integrity;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setDetails(List<Details> details) {
        this.details = details;
    }

    public List<Details> getDetails() {
        return details;
    }

    /**
     * Prints details as "null" when it has not been set.
     */
    @Override
    public String toString() {
        // The details list prints through each element's toString, which shows text and
        // snt_details but not the per-item score.
        return "评分结果" +
                "overall=" + overall +
                ", tone=" + tone +
                ", accuracy=" + accuracy +
                ", fluency=" + fluency +
                ", integrity=" + integrity +
                ", recordId='" + recordId + '\'' +
                ", \n详细=" + details +
                '}';
    }
}
