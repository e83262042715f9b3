/*
 * Holds one parent-page message: the sender's nickname and avatar, title and body text, a jump
 * link and an extra string. Its toString prints every field for logging.
 */
package com.dalroria.android.parent.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class ParentMessageDTO extends BaseDTO {
    /**
     * A primitive long, so it stays 0 when never set.
     */
    public long id;

    public String nickname;
    public String avatar;
    public String title;
    public String content;
    public String jumpUrl;
    public String ext;

    @Override
    public String toString() {
        return "ParentMessageDTO{" +
                "id=" + id +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}
