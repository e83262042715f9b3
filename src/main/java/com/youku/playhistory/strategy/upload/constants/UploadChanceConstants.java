package com.youku.playhistory.strategy.upload.constants;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The moments at which a play-history record is offered for upload (PlayHistoryItem.uploadChance).
 */
public class UploadChanceConstants {

    @StringDef({"start", "pause", "end", "seek", "nor_ad", "mid_ad", "after_ad", "heart_beat", "extend"})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadChanceType {
    }
}
