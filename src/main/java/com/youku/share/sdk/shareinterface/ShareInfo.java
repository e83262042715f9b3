package com.youku.share.sdk.shareinterface;

/**
 * What to share: the kind of content, its title and address, and which part of the app asks.
 */
public class ShareInfo {

    /** Part of the app that asks for the share. */
    public enum SHARE_SOURCE_ID {
        SHARE_SOURCE_ID_YOUKUADSDK
    }

    /** Kind of content shared. */
    public enum SHARE_CONTENT_OUTPUT_TYPE {
        SHARE_CONTENT_OUTPUT_TYPE_WEB
    }

    /** Platform a share goes to. */
    public enum SHARE_OPENPLATFORM_ID {
        SHARE_OPENPLATFORM_ID_WEIXIN,
        SHARE_OPENPLATFORM_ID_WEIXIN_MOMENT,
        SHARE_OPENPLATFORM_ID_QQ,
        SHARE_OPENPLATFORM_ID_QZONE,
        SHARE_OPENPLATFORM_ID_WEIBO
    }

    private SHARE_SOURCE_ID mSourceId;
    private SHARE_CONTENT_OUTPUT_TYPE mType;
    private String mUrl;
    private String mTitle;

    public SHARE_SOURCE_ID getSourceId() {
        return mSourceId;
    }

    public void setSourceId(SHARE_SOURCE_ID sourceId) {
        mSourceId = sourceId;
    }

    public SHARE_CONTENT_OUTPUT_TYPE getType() {
        return mType;
    }

    public void setType(SHARE_CONTENT_OUTPUT_TYPE type) {
        mType = type;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
