/*
 * Plain record of one video entry: id, path, title, duration, pixel width and height, date added
 * and album path.
 */
package com.yc.module.upload.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class VideoMediaDTO extends BaseDTO {
    public long id;
    public String path;
    public String title;
    public long duration;
    public int width;
    public int height;
    public long dateAdded;
    public String albumPath;
}
