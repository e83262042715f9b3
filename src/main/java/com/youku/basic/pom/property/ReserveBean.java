/*
 * Value object with an id, a type and a subscribed flag, with a fixed serialVersionUID.
 */
package com.youku.basic.pom.property;

import com.youku.arch.pom.ValueObject;

public class ReserveBean implements ValueObject {
    private static final long serialVersionUID = 8428561390198798446L;
    public String id;
    public String type;
    public boolean isSubscribed;
}
