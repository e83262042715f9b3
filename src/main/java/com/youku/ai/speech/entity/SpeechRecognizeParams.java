package com.youku.ai.speech.entity;

import java.io.Serializable;

/**
 * Speech recognition parameters carried by SpeechSearchBizInputParams.
 */
public class SpeechRecognizeParams implements Serializable {
    private static final long serialVersionUID = 1L;
}
