/*
 * Value object carrying a share's title, link, image and description, plus a ShareUPassInfo, a
 * type and a source id.
 */
package com.youku.basic.pom.property;

import com.youku.arch.pom.ValueObject;
import com.youku.share.sdk.shareinterface.ShareUPassInfo;

public class ShareInfo implements ValueObject {
    public String title;
    public String link;
    public String img;
    public String describe;

    public ShareUPassInfo shareUPassInfo;

    public String type;
    public String sourceId;
}
