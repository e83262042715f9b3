/*
 * Holds the results of an audio switch and the list of requested targets: addTarget appends each
 * "to" value, describeTargets renders the list, and parseSwitchAudio fills the three result fields
 * from a key-value string.
 */
package com.youku.vpm.track;

import com.youku.vpm.data.CusList;
import com.youku.vpm.data.KeyValueParser;

import java.util.List;
import java.util.Map;

public class SwitchAudioInfo {
    public String switchAudioCost;
    public String switchAudioErr;
    public String switchAudioTarget;

    private final List<String> targets = new CusList();

    public void addTarget(Map<String, Object> txParams) {
        String to = (String) txParams.get("to");
        targets.add(to);
    }

    public String describeTargets() {
        return targets.toString();
    }

    public void parseSwitchAudio(Map<String, Object> txParams) {
        Object obj = txParams.get("obj");
        // A missing obj becomes the string "null" through String.valueOf before it is parsed, and
        // any field absent from the parsed string gets whatever the parser returns for a missing
        // key.
        KeyValueParser params = KeyValueParser.parse(String.valueOf(obj));
        switchAudioCost = params.get("switchAudioCost");
        switchAudioErr = params.get("switchAudioErr");
        switchAudioTarget = params.get("switchAudioTarget");
    }
}
