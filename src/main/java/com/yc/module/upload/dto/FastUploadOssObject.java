/*
 * Carries the file keys the storage service returns after a fast upload: the video, its first
 * frame, both covers and a GIF snapshot, as plain public strings.
 */
package com.yc.module.upload.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class FastUploadOssObject extends BaseDTO {
    public String video;//oss返回file_key

    public String first_snapshot;//oss返回首帧图file_key

    public String vertical_custom_thumb;//oss返回竖版封面

    public String custom_thum;//oss返回横版封面

    public String gif;//gif快照file_key


}
