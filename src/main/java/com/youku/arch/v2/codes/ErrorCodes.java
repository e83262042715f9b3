/*
 * Holds a public static list of eleven integer codes, filled once by the static initializer when
 * the class loads. The list is mutable, so any code can add or remove entries.
 */
package com.youku.arch.v2.codes;

import java.util.ArrayList;
import java.util.List;

public class ErrorCodes {
    public static List<Integer> codes = new ArrayList<>();
    static {
        codes.add(16017);
        codes.add(14016);
        codes.add(14095);
        codes.add(14050);
        codes.add(14106);
        codes.add(14049);
        codes.add(14127);
        codes.add(14120);
        codes.add(14133);
        codes.add(14304);
        codes.add(14307);

    }
}
