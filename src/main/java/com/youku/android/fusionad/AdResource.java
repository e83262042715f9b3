/*
 * Holds one ad resource's kind, file path, duration and extra string options.
 */
package com.youku.android.fusionad;

import java.util.Map;

public class AdResource {
    public int kind;
    public String path;
    public long duration;
    public Map<String, String> extra;
}
