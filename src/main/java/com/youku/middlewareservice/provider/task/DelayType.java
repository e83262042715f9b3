/*
 * Maps the scheduling modes to the integer codes 1 to 3 and back.
 */
package com.youku.middlewareservice.provider.task;

public enum DelayType {
    ONE(1),
    FIXED_RATE(2),
    FIXED_DELAY(3);

    private int value;
    DelayType(int value){
        this.value=value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A linear search by code; an unknown code such as 0 or 4 falls back to ONE.
     */
    public static DelayType fromValue(int value) {
        for (DelayType priority : values()) {
            if (priority.getValue() == value) {
                return priority;
            }
        }
        return ONE;
    }
}
