package com.youku.axp.egg;

/**
 * The play API environments the debug page switches between; str is the "eggApi" value stored
 * for each. MOCK shares "official" with ON_LINE and is told apart by the mock flag.
 */
public enum EnvType {
    ON_LINE("official"),
    GRAY("prepare"),
    TEST("test"),
    MOCK("official");

    public final String str;

    EnvType(String str) {
        this.str = str;
    }
}
