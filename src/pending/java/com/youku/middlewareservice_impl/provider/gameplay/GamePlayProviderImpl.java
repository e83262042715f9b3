/*
 * Bridges scene registration between the middleware GamePlayProvider interface and
 * GamePlayManager. registerScene wraps the caller's IGPListener in an anonymous
 * GamePlayManager.IGPListener that passes each of the five callbacks through unchanged, and
 * unregisterScene removes the scene by the same id.
 */
package com.youku.middlewareservice_impl.provider.gameplay;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.youku.middlewareservice.provider.gameplay.GamePlayProvider;
import com.youku.phone.gameplay.GamePlayManager;

@Keep
public class GamePlayProviderImpl implements GamePlayProvider {

    public void registerScene(final String sceneId, final IGPListener igpListener) {
        // The adapter holds igpListener and calls it from each callback, so the listener must be
        // non-null by the time the manager reports.
        GamePlayManager.getInstance().registerScene(sceneId, new GamePlayManager.IGPListener() {
            public void onInitSuccess(final JSONObject jsonObject) {
                igpListener.onInitSuccess(jsonObject);
            }

            public void onInitFailure(final String errId, final String errMsg,
                                      final String extString) {
                igpListener.onInitFailure(errId,errMsg,extString);
            }

            public void onChanged(final JSONObject jsonObject) {
                igpListener.onChanged(jsonObject);
            }

            public void onCompleteSuccess(final JSONObject jsonObject) {
                igpListener.onCompleteSuccess(jsonObject);
            }

            public void onCompleteFailure(final String errId, final String errMsg,
                                          final String extString) {
                igpListener.onCompleteFailure(errId,errMsg,extString);
            }
        });
    }

    /**
     * Pass the same sceneId that was given to registerScene.
     */
    public void unregisterScene(final String sceneId) {
        GamePlayManager.getInstance().unregisterScene(sceneId);
    }
}
