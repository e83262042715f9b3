package com.youku.middlewareservice.provider.search;

import android.content.Context;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.search.SearchNetUtilProviderImpl, which callers load by class name.
 */
public interface SearchNetUtilProvider {
    void otherSiteGoToPlay(Context context, String site, String vid, String showid, String keyword, int mPlayType, String album_play_vid);
}
