package com.youku.ai.speech.entity;

import java.io.Serializable;

/**
 * Header of a speech dialog response; SpeechDialogResponse carries it beside the payload.
 */
public class SpeechHeaderEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
