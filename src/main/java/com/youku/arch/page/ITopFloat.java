/*
 * Implementers expose the ViewGroup that serves as their top float layout.
 */
package com.youku.arch.page;

import android.view.ViewGroup;

public interface ITopFloat {
    ViewGroup getTopFloatLayout();
}
