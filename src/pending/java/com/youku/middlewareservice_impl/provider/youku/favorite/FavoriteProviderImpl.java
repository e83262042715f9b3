/*
 * Adapts the favorite interface to FavoriteManager. Each call fetches the manager for the given
 * context and passes the arguments through, together with an anonymous listener that relays
 * results to the caller's listener. Success callbacks forward every field in the same order.
 * Failure callbacks turn the manager's RequestError into a String, because the caller's listener
 * takes a String error.
 */
package com.youku.middlewareservice_impl.provider.youku.favorite;

import android.content.Context;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.youku.favorite.FavoriteProvider;
import com.youku.middlewareservice.provider.youku.favorite.IOnAddOrRemoveFavoriteListener;
import com.youku.middlewareservice.provider.youku.favorite.IOnCheckFavoriteNewListener;
import com.youku.phone.favorite.manager.FavoriteManager;

import java.util.Map;

/**
 * 收藏相关服务接口
 * 
 */
@Keep
public class FavoriteProviderImpl implements FavoriteProvider {
    
    @Override
    public void addOrCancelFavorite(Context context, boolean add, String requestKey, String showId, String videoId, String showName, String showImg, String type, boolean async, Map<String, Object> options, final IOnAddOrRemoveFavoriteListener listener) {
        // The null fills a manager parameter that has no counterpart in this interface. The
        // caller's listener must be non-null, since it is dereferenced only when the manager
        // reports back.
        FavoriteManager.getInstance(context).addOrCancelFavorite(add, requestKey, showId, videoId, showName, showImg, type, async, options, null, new FavoriteManager.IOnAddOrRemoveFavoriteNewListener() {
            @Override
            public void onAddOrRemoveFavoriteSuccess(String requestKey, String showId, String videoId, String showName, String showImg) {
                listener.onAddOrRemoveFavoriteSuccess(requestKey, showId, videoId, showName, showImg);
            }

            @Override
            public void onAddOrRemoveFavoriteFail(String requestKey, String showId, String videoId, String showName, String showImg, String errorTxt, FavoriteManager.RequestError error) {
                // The add path names the error with name().
                listener.onAddOrRemoveFavoriteFail(requestKey, showId, videoId, showName, showImg, errorTxt, error.name());
            }
        });
    }

    @Override
    public void checkFavorite(Context context, String requestKey, String vid, String mRawShowName, String mRawImgUrl, final IOnCheckFavoriteNewListener listener) {
        FavoriteManager.getInstance(context).checkFavorite(requestKey, vid, mRawShowName, mRawImgUrl, new FavoriteManager.IOnCheckFavoriteNewListener() {

            @Override
            public void onCheckFavoriteSuccess(String showId, String videoId, String requestKey, String errorTxt, boolean isChecked, String name) {
                listener.onCheckFavoriteSuccess(showId, videoId, requestKey, errorTxt, isChecked, name);
            }

            @Override
            public void onCheckFavoriteFail(String showId, String videoId, String requestKey, String errorTxt, FavoriteManager.RequestError error) {
                // Uses toString() where the add path uses name(), so the two failure paths can
                // produce differently formatted error strings.
                listener.onCheckFavoriteFail(showId, videoId, requestKey, errorTxt, error.toString());
            }
            
        });
    }
}
