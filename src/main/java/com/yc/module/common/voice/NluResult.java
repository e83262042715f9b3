/*
 * Bundles a resolved speech response: the raw response, the extracted title keyword, the routing
 * address, the recognized text, the payload parsed by resource type, and that type.
 */
package com.yc.module.common.voice;

public class NluResult {
    public SpeechResDTO speechDto;
    public String keywords;
    public NluAddress address;
    public String asrText;
    public Object parsed;
    public String resType;

    public NluResult(SpeechResDTO speechDto, String keywords, NluAddress address, String asrText, Object parsed, String resType) {
        this.speechDto = speechDto;
        this.keywords = keywords;
        this.address = address;
        this.asrText = asrText;
        this.parsed = parsed;
        this.resType = resType;
    }
}
