/*
 * Declares a page service that exposes a platform FragmentManager, which implementations may
 * return as null.
 */
package com.youku.onepage.service.biz;

import android.app.FragmentManager;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.youku.onepage.core.IPageCoreService;
import com.youku.onepage.core.IPageService;

@Keep
public interface RootPageService extends IPageCoreService, IPageService {

    @Nullable
    FragmentManager getFragmentManager();
}
