/*
 * Holds negative-feedback settings that fastjson reads and writes: four strings under the keys
 * SHOW_BUTTON, SHOW_WINDOW, SHOW_COMPLAINT and CLICK, plus a list of NegFeedbackTag entries under
 * TAGS. The same JSONField name is on each field, setter and getter, so the key stays the same
 * whichever way fastjson reaches the value. Renaming a key means changing all three spots.
 */
package com.youku.oneadsdk.model.feedback;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

import java.util.List;

public class NegFeedbackNewRuleInfo implements BaseInfo {
    @JSONField(name = "SHOW_BUTTON")
    private String showButton;
    @JSONField(name = "SHOW_WINDOW")
    private String showWindow;
    @JSONField(name = "SHOW_COMPLAINT")
    private String showComplaint;
    @JSONField(name = "CLICK")
    private String click;

    /**
     * The setter stores the list it is given, so later changes by the caller show through getTags.
     * If the TAGS key is missing, the list stays null.
     */
    @JSONField(name = "TAGS")
    private List<NegFeedbackTag> tags;

    @JSONField(name = "SHOW_BUTTON")
    public void setShowButton(String showButton) {
        this.showButton = showButton;
    }

    @JSONField(name = "SHOW_BUTTON")
    public String getShowButton() {
        return showButton;
    }

    @JSONField(name = "SHOW_WINDOW")
    public void setShowWindow(String showWindow) {
        this.showWindow = showWindow;
    }

    @JSONField(name = "SHOW_WINDOW")
    public String getShowWindow() {
        return showWindow;
    }

    @JSONField(name = "SHOW_COMPLAINT")
    public void setShowComplaint(String showComplaint) {
        this.showComplaint = showComplaint;
    }

    @JSONField(name = "SHOW_COMPLAINT")
    public String getShowComplaint() {
        return showComplaint;
    }

    @JSONField(name = "CLICK")
    public void setClick(String click) {
        this.click = click;
    }

    @JSONField(name = "CLICK")
    public String getClick() {
        return click;
    }

    @JSONField(name = "TAGS")
    public void setTags(List<NegFeedbackTag> tags) {
        this.tags = tags;
    }

    @JSONField(name = "TAGS")
    public List<NegFeedbackTag> getTags() {
        return tags;
    }

}
