/*
 * Value object holding an advert's enabled switch, id, mode and index; toString prints each field
 * on its own line as "name is value".
 */
package com.youku.basic.pom.property;

import com.youku.arch.pom.ValueObject;

public class AdvertConfig implements ValueObject {

    public boolean enabled;
    public String advertId;
    public String advertMode;
    public int index;

    @Override
    public String toString() {
        return "enabled is " + enabled +
                "\nadvertId is " + advertId +
                "\nadvertMode is " + advertMode +
                "\nindex is " + index;
    }
}
