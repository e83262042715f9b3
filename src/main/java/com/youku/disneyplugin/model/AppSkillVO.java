package com.youku.disneyplugin.model;

import java.io.Serializable;

/**
 * One skill a related game trains; the row shows the first skill's icon.
 */
public class AppSkillVO implements Serializable {

    public String skillName;
    public String iconUrl;

    public String getSkillName() {
        return skillName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
