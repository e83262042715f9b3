/*
 * Identifies a speech intent by domain, intent group and intent. It serves as the key for routing
 * results to plugins, so equality and hashing cover all three fields.
 */
package com.yc.module.common.voice;

public class NluAddress {
    public String domain;
    public String intentGroup;
    public String intent;

    public NluAddress(String domain, String intentGroup, String intent) {
        this.domain = domain;
        this.intentGroup = intentGroup;
        this.intent = intent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        NluAddress address = (NluAddress) o;

        // Any field may be null, and two null fields count as equal, so a partly empty address
        // still matches an identical one.
        return HashUtils.equals(domain, address.domain)
                && HashUtils.equals(intentGroup, address.intentGroup)
                && HashUtils.equals(intent, address.intent);
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(domain, intentGroup, intent);
    }

    @Override
    public String toString() {
        return "Address{" +
                "domain='" + domain + '\'' +
                ", intentGrop='" + intentGroup + '\'' +
                ", intent='" + intent + '\'' +
                '}';
    }
}
