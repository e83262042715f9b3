/*
 * Carries four string fields and a list of NegFeedbackTag entries, which fastjson maps to
 * snake_case JSON keys. Each field and its getter and setter share one annotation name, so reading
 * and writing use the same key. Flag-like values stay raw strings, and nothing here checks or
 * converts them.
 */
package com.alimm.xadsdk.base.model.feedback;

import com.alibaba.fastjson.annotation.JSONField;
import com.alimm.xadsdk.base.model.BaseInfo;

import java.util.List;

public class NegativeFeedbackRuleInfo implements BaseInfo {
    @JSONField(name = "show_button")
    private String showButton;
    @JSONField(name = "show_window")
    private String showWindow;
    @JSONField(name = "show_complaint")
    private String showComplaint;
    @JSONField(name = "click")
    private String click;
    /**
     * Elements are parsed as NegFeedbackTag objects, and the field stays null if the setter is
     * never called.
     */
    @JSONField(name = "tags")
    private List<NegFeedbackTag> tags;

    @JSONField(name = "show_button")
    public void setShowButton(String showButton) {
        this.showButton = showButton;
    }

    @JSONField(name = "show_button")
    public String getShowButton() {
        return showButton;
    }

    @JSONField(name = "show_window")
    public void setShowWindow(String showWindow) {
        this.showWindow = showWindow;
    }

    @JSONField(name = "show_window")
    public String getShowWindow() {
        return showWindow;
    }

    @JSONField(name = "show_complaint")
    public void setShowComplaint(String showComplaint) {
        this.showComplaint = showComplaint;
    }

    @JSONField(name = "show_complaint")
    public String getShowComplaint() {
        return showComplaint;
    }

    @JSONField(name = "click")
    public void setClick(String click) {
        this.click = click;
    }

    @JSONField(name = "click")
    public String getClick() {
        return click;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show
     * through getTags.
     */
    @JSONField(name = "tags")
    public void setTags(List<NegFeedbackTag> tags) {
        this.tags = tags;
    }

    @JSONField(name = "tags")
    public List<NegFeedbackTag> getTags() {
        return tags;
    }
}
