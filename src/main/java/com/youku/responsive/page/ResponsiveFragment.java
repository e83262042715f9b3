/*
 * Fragment subclass whose onCreate only delegates to the parent.
 */
package com.youku.responsive.page;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class ResponsiveFragment extends com.alibaba.responsive.page.ResponsiveFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
