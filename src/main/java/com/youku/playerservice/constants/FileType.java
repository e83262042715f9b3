/*
 * Integer file-type tags, with OTHER as 0; these numbers differ from FileFormat codes, where MP4
 * is 0 and HLS is 1.
 */
package com.youku.playerservice.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface FileType {
    public static final int FLV = 2;
    public static final int HLS = 3;
    public static final int MP4 = 1;
    public static final int OTHER = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FileTypeLimit {
    }
}
