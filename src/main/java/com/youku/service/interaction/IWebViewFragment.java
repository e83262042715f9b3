/*
 * Contract that builds a Fragment for a given URL string.
 */
package com.youku.service.interaction;

import androidx.fragment.app.Fragment;

public interface IWebViewFragment {

    Fragment getInteractWebViewFragment(final String url);
}
