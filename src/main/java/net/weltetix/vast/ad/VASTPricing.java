/*
 * Names the pricing models and maps text to them.
 */
package net.weltetix.vast.ad;

public class VASTPricing {

    public enum PricingModelType {
        /**
         * Each constant keeps a lowercase code that getValue returns.
         */
        CPC("cpc"), CPE("cpe"), CPM("cpm"), CPV("cpv");

        private final String value;

        PricingModelType(String value) {
            this.value = value;
        }

        /**
         * Matches the constant name ignoring case, so cpm gives CPM; unknown or null input returns
         * null, which callers must handle.
         */
        public static PricingModelType parse(String value) {
            for (PricingModelType type : PricingModelType.values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }
    }

}
