/*
 * Holds one token's name and type, plus value maps keyed by device type; the managers read the
 * "value" entry of the map for the current device.
 */
package com.youku.token;

import java.util.HashMap;

public class TokenConfig {
    public String token;
    public String type;
    public HashMap<String, HashMap> deviceValues;
}
