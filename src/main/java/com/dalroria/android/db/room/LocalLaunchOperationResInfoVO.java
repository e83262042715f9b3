/*
 * Room entity mapping each field to a column of launch_operation_table, one row per launch
 * operation with image URLs, jump URL, display window, countdown and local image paths.
 */
package com.dalroria.android.db.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "launch_operation_table")
public class LocalLaunchOperationResInfoVO implements Serializable {

    /**
     * With autoGenerate, Room treats an id of 0 as unset and assigns a new row id on insert.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "operation_id")
    public long operationId;

    @ColumnInfo(name = "img_url")
    public String imgUrl;

    @ColumnInfo(name = "pad_img_url")
    public String padImgUrl;

    @ColumnInfo(name = "jump_url")
    public String jumpUrl;

    @ColumnInfo(name = "type")
    public String type;

    /**
     * Boxed types make these columns nullable, unlike the primitive long columns.
     */
    @ColumnInfo(name = "start_time")
    public Long startTime;

    @ColumnInfo(name = "end_time")
    public Long endTime;

    @ColumnInfo(name = "count_down_time")
    public Integer countDownTime;

    @ColumnInfo(name = "sort")
    public Integer sort;

    @ColumnInfo(name = "image_save_path")
    public String imageSavePath;

    @ColumnInfo(name = "pad_image_save_path")
    public String padImageSavePath;
}
