package com.dalroria.android.db.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "resource_update_table")
public class ResourceUpdateInfo implements Serializable {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "keyId")
    public long keyId;

    @ColumnInfo(name = "id")
    public long id;

    @ColumnInfo(name = "version")
    public String version;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "desc")
    public String desc;

    @ColumnInfo(name = "resourceUrl")
    public String resourceUrl;

    @ColumnInfo(name = "resourceMd5")
    public String resourceMd5;

    @ColumnInfo(name = "sort")
    public int sort;

    /**
     * Primitive, so NOT NULL and 0 by default; the DAO's time-window query never selects a row
     * whose endTime is 0 when currentTime is positive.
     */
    @ColumnInfo(name = "startTime")
    public long startTime;

    @ColumnInfo(name = "endTime")
    public long endTime;
}
