package com.youku.weex;

import com.alibaba.aliweex.bundle.WeexPageFragment;

/**
 * The app's fragment for hosting a Weex page inside another screen; it adds nothing to the
 * container fragment.
 */
public class YoukuWeexFragment extends WeexPageFragment {
}
