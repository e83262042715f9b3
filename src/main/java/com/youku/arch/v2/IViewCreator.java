package com.youku.arch.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes an item's view for a layout id in place of inflating it (set on the page's
 * ConfigManager2; BenchMarkFragment's CreateViewTimer implements it). A null result means
 * "inflate the layout as usual".
 */
public interface IViewCreator {
    View createView(Context context, int layoutId, ViewGroup parent);
}
