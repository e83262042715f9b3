/*
 * Forwards a request to play a title from another site straight to the search SDK's NewUtils.
 * Every argument is passed unchanged and in the same order.
 */
package com.youku.middlewareservice_impl.provider.search;

import android.content.Context;

import androidx.annotation.Keep;

import com.soku.searchsdk.util.NewUtils;
import com.youku.middlewareservice.provider.search.SearchNetUtilProvider;

@Keep
public class SearchNetUtilProviderImpl implements SearchNetUtilProvider {
    public void otherSiteGoToPlay(Context context, String site, String vid, String showid, String keyword, int mPlayType, String album_play_vid) {
        NewUtils.otherSiteGoToPlay(context,site,vid,showid,keyword,mPlayType,album_play_vid);
    }
}
