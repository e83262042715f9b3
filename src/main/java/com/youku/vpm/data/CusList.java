package com.youku.vpm.data;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * A list of report values that prints as the values joined by commas, e.g. "720p,1080p".
 */
public class CusList extends ArrayList<String> {

    @Override
    public String toString() {
        return TextUtils.join(",", this);
    }
}
