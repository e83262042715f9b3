/*
 * Reports an offline ad lookup: results on success, a GoplayException on error.
 */
package com.youku.player.goplay;

import com.zalmefen.vo.XAdInstance;

public interface IGetOfflineAdvCallBack {

	void onSuccess(VideoAdvInfo videoAdvInfo, XAdInstance xAdInstance);

	void onError(GoplayException goplayException);

}
