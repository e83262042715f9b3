package com.youku.arch.v3.util;

public class Preconditions {



    /**
     * Ensures that an object reference is not null.
     *
     * @param reference an object reference
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        // Returning the argument allows inline use, e.g. x = checkNotNull(y).
        return reference;
    }



    /**
     * Ensures that an expression involving the state of the calling
     * instance is false.
     *
     * @param expression a boolean expression
     * @throws IllegalStateException if {@code expression} is true
     */
    public static void checkState(boolean expression) {
        // Throws when expression is true, so pass the condition that must not hold.
        if(expression)
            throw  new IllegalStateException();
    }
}
