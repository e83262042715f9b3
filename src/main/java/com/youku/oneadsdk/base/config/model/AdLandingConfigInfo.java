/*
 * Holds the four host-prefix lists that LandingConfigLoader checks for landing types 4, 2, 1 and
 * 3. Each getter stores a default on first use while its field is null, so the getters never
 * return null. ykArchWeb defaults to one prefix and ykNav to two, while ykArchNoUCWeb and
 * mmLandingWeb default to empty lists.
 */
package com.youku.oneadsdk.base.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdLandingConfigInfo extends AdCloudConfigInfo {

    @JSONField(name = "ykArchWeb")
    protected List<String> ykArchWeb;
    @JSONField(name = "ykArchNoUCWeb")
    protected List<String> ykArchNoUCWeb;
    @JSONField(name = "mmLandingWeb")
    protected List<String> mmLandingWeb;
    @JSONField(name = "ykNav")
    protected List<String> ykNav;

    public List<String> getYkArchWeb() {
        if (ykArchWeb == null) {
            // Arrays.asList gives a fixed-size list, so adding to this default throws
            // UnsupportedOperationException; replace it through the setter instead.
            ykArchWeb = Arrays.asList("w.partner.example");
        }
        return ykArchWeb;
    }

    public List<String> getYkNav() {
        if (ykNav == null) {
            ykNav = Arrays.asList("m.video.example", "v.video.example");
        }
        return ykNav;
    }

    public void setYkNav(List<String> ykNav) {
        this.ykNav = ykNav;
    }

    public void setYkArchWeb(List<String> ykArchWeb) {
        this.ykArchWeb = ykArchWeb;
    }

    public List<String> getYkArchNoUCWeb() {
        if (ykArchNoUCWeb == null) {
            // An empty list makes LandingConfigLoader skip this type, so types 2 and 3 come only
            // from configured prefixes or a useYkWeb value.
            ykArchNoUCWeb = new ArrayList<>();
        }
        return ykArchNoUCWeb;
    }

    public void setYkArchNoUCWeb(List<String> ykArchNoUCWeb) {
        this.ykArchNoUCWeb = ykArchNoUCWeb;
    }

    public List<String> getMmLandingWeb() {
        if (mmLandingWeb == null) {
            mmLandingWeb = new ArrayList<>();
        }
        return mmLandingWeb;
    }

    public void setMmLandingWeb(List<String> mmLandingWeb) {
        this.mmLandingWeb = mmLandingWeb;
    }

    @Override
    public String toString() {
        // The lists print straight from the fields, so any list not yet read through its getter
        // shows as null.
        return "AdLandingConfigInfo{" +
                "enable='" + enable + '\'' +
                ", usePost='" + usePost + '\'' +
                ", ykArchWeb=" + ykArchWeb +
                ", ykArchNoUCWeb=" + ykArchNoUCWeb +
                ", mmLandingWeb=" + mmLandingWeb +
                ", ykNav=" + ykNav +
                "} " + super.toString();
    }
}
