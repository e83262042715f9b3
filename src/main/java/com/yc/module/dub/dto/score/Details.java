/*
 * One scored item: its text, a numeric score and a list of sentence detail strings, with plain
 * accessors.
 */
package com.yc.module.dub.dto.score;

import java.io.Serializable;
import java.util.List;

/**
 * 评分详细内容
 */
public class Details implements Serializable{
    private String text;
    private double score;
    private List<String> snt_details;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getScore() {
        return score;
    }

    public void setSnt_details(List<String> snt_details) {
        this.snt_details = snt_details;
    }

    public List<String> getSnt_details() {
        return snt_details;
    }

    @Override
    public String toString() {
        return "{" +
                "text='" + text + '\'' +
                ", snt_details=" + snt_details +
                '}';
    }
}
