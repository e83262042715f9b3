/*
 * Converts a raw speech response into an NluResult. The address comes from the response's three
 * intent fields, and the keyword comes from the first title entry that has a string norm value.
 * The payload comes from the manager's parser, keyed by the response's resource type.
 */
package com.yc.module.common.voice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class RawDataResolver {

    public static NluResult resolve(SpeechResDTO speechDto, String asrText) {
        String keywords = extractTitle(speechDto);
        NluAddress address = new NluAddress(speechDto.domain, speechDto.intentGroup, speechDto.intent);
        // This needs the parser to have been set on the manager beforehand.
        Object parsed = NluManager.getInstance().getParser().parse(speechDto.resType, speechDto.data);
        NluResult nluResult = new NluResult(speechDto, keywords, address, asrText, parsed, speechDto.resType);
        return nluResult;
    }

    private static String extractTitle(SpeechResDTO speechDto) {

        Map<String, Object> extensions = speechDto.extensions;
        if (extensions != null) {
            Object title = extensions.get("title");
            if (title instanceof JSONArray) {
                JSONArray titleJson = (JSONArray) title;
                // Entries that are not objects, or that lack a string norm, are skipped. A failed
                // element read ends the search with null, even if a later entry would have
                // matched.
                for (int i = 0; i < titleJson.size(); i++) {
                    Object o = null;
                    try {
                        o = titleJson.get(i);
                    } catch (JSONException e) {
                        return null;
                    }
                    if (o instanceof JSONObject) {
                        JSONObject keywordJson = (JSONObject) o;
                        if (keywordJson.containsKey("norm")) {
                            Object titleObj = keywordJson.get("norm");
                            if (titleObj instanceof String) {
                                return (String) titleObj;
                            }
                        }
                    }
                }
            }
        }


        return null;
    }

}
