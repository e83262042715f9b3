/*
 * Holds the Orange config namespaces and the trace event kinds.
 */
package com.youku.phone.clue;

/**
 * constants
 */
public final class Constants {

    final static String[] configNames = {"clue_config"};

    enum EventType {
        START, END, LOG
    }
}
