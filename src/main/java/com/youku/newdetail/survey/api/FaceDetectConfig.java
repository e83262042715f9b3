/*
 * Serializable settings bean for face detection: two integer tuning values, a preview interval and
 * a detect threshold that both start at 5, plus four feature switches of which only eyeballs
 * starts off. Each field has a plain getter and setter that stores the value as given with no
 * range check, so zero or negative numbers pass through unchanged.
 */
package com.youku.newdetail.survey.api;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class FaceDetectConfig implements Serializable {
    private int previewInterval = 5;
    private int detectThreshold = 5;
    private boolean supportSmile = true;
    private boolean supportAttribute = true;
    private boolean supportFace240points = true;
    private boolean supportEyeballs = false;

    public int getPreviewInterval() {
        return previewInterval;
    }

    public void setPreviewInterval(int previewInterval) {
        this.previewInterval = previewInterval;
    }

    public int getDetectThreshold() {
        return detectThreshold;
    }

    public void setDetectThreshold(int detectThreshold) {
        this.detectThreshold = detectThreshold;
    }

    public boolean isSupportSmile() {
        return supportSmile;
    }

    public void setSupportSmile(boolean supportSmile) {
        this.supportSmile = supportSmile;
    }

    public boolean isSupportAttribute() {
        return supportAttribute;
    }

    public void setSupportAttribute(boolean supportAttribute) {
        this.supportAttribute = supportAttribute;
    }

    public boolean isSupportFace240points() {
        return supportFace240points;
    }

    public void setSupportFace240points(boolean supportFace240points) {
        this.supportFace240points = supportFace240points;
    }

    public boolean isSupportEyeballs() {
        return supportEyeballs;
    }

    public void setSupportEyeballs(boolean supportEyeballs) {
        this.supportEyeballs = supportEyeballs;
    }
}
