/*
 * Room entity holding one picture book's reading progress, one row per book in
 * pb_read_record_table. Fields without ColumnInfo are stored under their field names, which the
 * isUpload query in the DAO relies on.
 */
package com.yc.main.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 绘本阅读记录, 对应本地的pb_read_record_table
 */
@Entity(tableName = "pb_read_record_table")
public class PbReadRecord implements Serializable {

    /**
     * Not generated, so the caller must set the book id. A second save for the same book hits this
     * key.
     */
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "id")
    public long bookId;

    public String bookName;

    public long readPages;

    public long totalPages;

    /**
     * Stored as last_update, the column the DAO sorts by to list recent reads first.
     */
    @ColumnInfo(name = "last_update")
    public long readTime;

    @ColumnInfo(name = "vertical_thumburl")
    public String verticalThumburl;

    public String thumburl;

    @ColumnInfo(name = "book_series")
    public String bookSeries;

    @ColumnInfo(name = "book_series_id")
    public long bookSerieSeq;

    public boolean paid;

    public long ageMax;

    public long ageMin;

    public String publisher;

    public String tags;

    public String area;

    public String desc;

    public String audioLang;

    public String subsLang;

    public String author;

    public String purchaseLinks;

    /**
     * Room stores a List only through a type converter registered on the database.
     */
    public List<String> prizeList;

    public boolean parentTips;

    public String badge;

    public String category;

    public String difficultyType;

    public boolean isUpload;

    public int mediaType;

    /**
     * Stored as ext, and like prizeList it needs a type converter.
     */
    @ColumnInfo(name = "ext")
    public JSONObject extras;
}
