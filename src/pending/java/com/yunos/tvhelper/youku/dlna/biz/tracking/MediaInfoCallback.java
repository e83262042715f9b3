/*
 * Copies reported media info into the enclosing DlnaTracking's playInfo when the url is valid,
 * then signals onMediaInfoDone. A query failure skips straight to nextStep.
 */
package com.yunos.tvhelper.youku.dlna.biz.tracking;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCallbackListener;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCb_mediaInfo;

class MediaInfoCallback extends DlnaCb_mediaInfo {
    final DlnaTracking this$0;

    MediaInfoCallback(DlnaTracking this$0, DlnaCallbackListener cb) {
        super(cb);
        this.this$0 = this$0;
    }

    @Override
    public void onMediaInfo(String url, String metadata, long duration) {
        LogUtil.i(this.this$0.tag(), "player url: " + url);
        LogUtil.i(this.this$0.tag(), "player metadata: " + metadata);
        // An invalid url leaves uri, metadata and duration all unchanged, but onMediaInfoDone
        // still runs below.
        if (!StrUtil.isValidStr(url)) {
            LogUtil.w(this.this$0.tag(), "invalid uri");
        } else {
            this.this$0.playInfo.uri = url;
            this.this$0.playInfo.metadata = metadata;
            this.this$0.playInfo.duration = (int) duration;
        }
        this.this$0.onMediaInfoDone();
    }

    @Override
    public void new_failure(int errCode) {
        // Unlike a received but invalid url, a failure never reaches onMediaInfoDone.
        this.this$0.nextStep();
    }
}
