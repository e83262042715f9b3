/*
 * Builds a deprecated play request. A Builder starts from a video id and collects settings, and
 * build hands the builder to the constructor. The constructor copies those settings onto inherited
 * PlayVideoInfo fields and the four fields declared here. Settings never set keep the builder
 * defaults: cacheMode 2, point -1, needCheck true, ucParam null, and zero, false or null for the
 * rest.
 */
package com.youku.player2.data;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.request.PlayRequestParams;
import com.youku.playerservice.statistics.AutoPlayStatistics;

@Deprecated
public class PlayVideoRequest extends PlayVideoInfo {
    @Deprecated
    public String extraKey;
    @Deprecated
    public boolean offline;
    @Deprecated
    public int definition;
    @Deprecated
    public boolean needLogin;

    public static class Builder {
        private static transient IpChange $ipChange;
        /**
         * Copied into playType, so a request built without changing it gets playType 2.
         */
        private int cacheMode = 2;
        private String categoryId;
        private boolean autoDownload;
        private String autoPlayType;
        private String coverUrl;
        private int definition;
        private int encryptType;
        private String extraParam;
        /**
         * Copied unchanged into point, so requests whose point was never set carry -1.
         */
        private int point = -1;
        private String thumbnailUrl;
        private String lang;
        private boolean needCheck = true;
        private boolean needLogin;
        private boolean needSign;
        public boolean panorama;
        private String playerType;
        private String playlistId;
        private boolean skipHeadTail;
        private PlayRequestParams requestParams;
        private int quality;
        private String refererSource;
        private String shareCode;
        private boolean isCache;
        private boolean isLocal;
        private String password;
        private String mSessionId;
        private String sourceFrom;
        private String sourceKey;
        private String sourceTag;
        private String mSource;
        private String src;
        private int streamType;
        private String title;
        private String ucParam = null;
        private String url;
        private String vid;
        private boolean offline;

        /**
         * The id is stored as given, with no null or empty check; it reaches the request's vid as
         * is.
         */
        public Builder(String vid) {
            this.vid = vid;
        }

        public Builder setPoint(int point) {
            if (AndroidInstantRuntime.support($ipChange, "26396")) {
                return (Builder) $ipChange.ipc$dispatch("26396", new Object[]{this, point});
            }
            this.point = point;
            // Returns the same builder so setters can be chained before build.
            return this;
        }

        public PlayVideoRequest build() {
            if (AndroidInstantRuntime.support($ipChange, "26343")) {
                return (PlayVideoRequest) $ipChange.ipc$dispatch("26343", new Object[]{this});
            }
            // Each call makes a new request from the builder's current values, so one builder can
            // produce several requests.
            return new PlayVideoRequest(this);
        }
    }

    public PlayVideoRequest(Builder builder) {
        this.vid = builder.vid;
        this.password = builder.password;
        this.isCache = builder.isCache;
        this.point = builder.point;
        // Builder fields often land in parent fields with other names. For example streamType goes
        // to playOrder, quality to streamType, and shareCode to quality. Follow these assignments
        // rather than the names when changing either side.
        this.playOrder = builder.streamType;
        this.isTrial = builder.needSign;
        this.dataSourceTag = builder.extraParam;
        this.playlistId = builder.playlistId;
        this.extraKey = builder.sourceKey;
        this.languageCode = builder.sourceTag;
        this.isLocal = builder.isLocal;
        this.playType = builder.cacheMode;
        this.mSource = builder.mSource;
        this.cdnUrl = builder.sourceFrom;
        this.quality = builder.shareCode;
        this.videoCodec = builder.lang;
        this.url = builder.url;
        this.offline = builder.offline;
        this.definition = builder.definition;
        this.title = builder.title;
        this.panorama = builder.panorama;
        this.streamType = builder.quality;
        this.isFullScreen = builder.skipHeadTail;
        this.needLogin = builder.needLogin;
        this.isOffline = builder.autoDownload;
        // Statistics are created only for a non-empty autoPlayType. With a null or empty value,
        // statistics keeps whatever the parent class gave it.
        if (!TextUtils.isEmpty(builder.autoPlayType)) {
            AutoPlayStatistics autoPlayStatistics = new AutoPlayStatistics();
            this.statistics = autoPlayStatistics;
            autoPlayStatistics.setType(builder.autoPlayType);
        }
        this.ucParam = builder.ucParam;
        this.qualityLevel = builder.encryptType;
        this.playerType = builder.playerType;
        this.audioTrack = builder.coverUrl;
        this.subtitleUrl = builder.thumbnailUrl;
        this.src = builder.src;
        this.thumbnailUrl = builder.categoryId;
        this.referer = builder.refererSource;
        this.sessionId = builder.mSessionId;
        // setRequest runs only for non-null params, so a builder without params leaves the
        // parent's request state untouched.
        if (builder.requestParams != null) {
            setRequest(builder.requestParams);
        }
    }
}
