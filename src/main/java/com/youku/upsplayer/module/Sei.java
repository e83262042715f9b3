package com.youku.upsplayer.module;

/**
 * One SEI entry of the UPS answer, by name, with its config and text position.
 */
public class Sei {
    public String name;
    public String config;
    public Position position;

    /** Where the text shows. */
    public static class Position {
        public String textBot;
    }
}
