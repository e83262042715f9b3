package com.youku.phone.clue;

/** State of a traced span: running until it ends as a success or a failure. */
public enum Status {
    RUNNING, SUCCESS, FAILED
}
