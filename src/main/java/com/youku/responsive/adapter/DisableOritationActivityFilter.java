/*
 * Answers whether an activity, given by its fully qualified class name, is in a fixed set of three
 * that must not be rotated. The set is built on the first query and reused for every later one.
 */
package com.youku.responsive.adapter;

import com.alibaba.responsive.IDisableOritationActivity;

import java.util.HashSet;
import java.util.Set;

public class DisableOritationActivityFilter implements IDisableOritationActivity {

    Set<String> disableActivityClassNames;

    @Override
    public boolean hitDisableOritationActivityClassName(String classname) {
        // Builds the set on first use so the lookup below never meets a null field.
        initClassNames();

        if (disableActivityClassNames.contains(classname)) {
            return true;
        }
        return false;
    }

    public void initClassNames() {
        if (disableActivityClassNames == null) {
            disableActivityClassNames = new HashSet<String>();
            disableActivityClassNames.add("com.youku.ui.activity.DetailActivity");
            disableActivityClassNames.add("com.youku.newdetail.ui.activity.DetailPlayerActivity");
            disableActivityClassNames.add("com.youku.android.smallvideo.entry.SmallVideoLandingActivity");
        }
    }
}
