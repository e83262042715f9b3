/*
 * Holds one advert slot's settings: an on/off flag, an advert id, a mode string and an integer
 * index. The public fields and the getter and setter pairs read and write the same values.
 */
package com.youku.arch.pom.component.property;

import com.youku.arch.pom.ValueObject;

public class AdvertConfig implements ValueObject {
    public boolean enabled;
    public String  advertId;
    public String  advertMode;// "dp/undp"
    public int     index;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getAdvertId() {
        return advertId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public String getAdvertMode() {
        return advertMode;
    }

    public void setAdvertMode(String advertMode) {
        this.advertMode = advertMode;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // Prints each field as a "name is value" line, joined by newlines with none at the end, so
        // a null id or mode shows as the text null.
        return "enabled is " + enabled + "\n" + "advertId is " + advertId + "\n" + "advertMode is " + advertMode + "\n" + "index is " + index;
    }
}
