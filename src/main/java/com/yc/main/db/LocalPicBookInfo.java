/*
 * Room entity mapped to the table picture_book_table, where each public field is stored as the
 * column named in its annotation and read back by Room into a new instance. The class holds a
 * book's download state (URL, local zip and package paths, progress, status, times) next to its
 * catalog details and purchase fields. The columns series_id, star_price, expire_time, purchase
 * and effective_days were added to an existing table by the migrations in PictureBookDatabase, so
 * changes here must stay in step with them and with that database's version.
 */
package com.yc.main.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * 本地绘本实体, 对应本地的picture_book数据库
 */
@Entity(tableName = "picture_book_table")
public class LocalPicBookInfo implements Serializable {
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "id")
    public long id;

    @ColumnInfo(name = "book_name")
    public String mBookName;

    @ColumnInfo(name = "cdn_url")
    public String mCdnUrl;

    @ColumnInfo(name = "local_zip_path")
    public String mLocalZipPath;

    @ColumnInfo(name = "local_zip_file_name")
    public String mLocalZipFileName;

    @ColumnInfo(name = "local_package_path")
    public String mLocalPackagePath;

    @ColumnInfo(name = "download_progress")
    public int mDownProgress;

    @ColumnInfo(name = "download_status")
    public int mDownloadStatus;

    @ColumnInfo(name = "download_start_time")
    public long mDownloadStartTime;

    @ColumnInfo(name = "cache_file_save_time")
    public long mCacheFileSaveTime;

    @ColumnInfo(name = "cache_type")
    public int mCacheType;

    @ColumnInfo(name = "book_cover")
    public String mBookCover;

    @ColumnInfo(name = "total_pages")
    public int mTotalPages;

    /**
     * Added by MIGRATION_1_2 as NOT NULL DEFAULT 0, so rows written before that migration read
     * back as 0.
     */
    @ColumnInfo(name = "series_id")
    public long mBookSerieId;

    @ColumnInfo(name = "age_min")
    public long mAgeMin;

    @ColumnInfo(name = "age_max")
    public long mAgeMax;

    @ColumnInfo(name = "publisher")
    public String mPublisher;

    @ColumnInfo(name = "book_size")
    public long mBookSize;

    /**
     * Added by MIGRATION_2_3 as nullable TEXT, so older rows read back null here.
     */
    @ColumnInfo(name = "expire_time")
    public String mExpireTime;

    @ColumnInfo(name = "effective_days")
    public long mEffectiveDays;

    /**
     * Stored as an INTEGER column that MIGRATION_2_3 adds with DEFAULT 0, so older rows read back
     * as false.
     */
    @ColumnInfo(name = "purchase")
    public boolean mPurchase;

    @ColumnInfo(name = "star_price")
    public long mStarPrice;

    @ColumnInfo(name = "category")
    public String mCategory;

    @ColumnInfo(name = "difficulty_type")
    public String mDifficultyType;

    @ColumnInfo(name = "task_id")
    public int mTaskId;

    @ColumnInfo(name = "exception_tag")
    public int mExceptionTag;

    /**
     * The initializer only sets the value for objects built in Java; the stored value decides it
     * for rows read back.
     */
    @ColumnInfo(name = "has_downloading_task")
    public int mHasDownloadingTask = 0;

    @ColumnInfo(name = "secret_key")
    public String mSecretKey;

    @ColumnInfo(name = "encrypt_version")
    public String mEncryptVersion;

    @ColumnInfo(name = "desc")
    public String mDesc;

    @ColumnInfo(name = "author")
    public String mAuthor;

    @ColumnInfo(name = "extend_1")
    public String mExtend_1;

    @ColumnInfo(name = "extend_2")
    public String mExtend_2;

    @Override
    public String toString() {
        // Prints only the id, URL, paths, download status and cache type, one per line, not every
        // column.
        return "bookid:" + id + "\n"
                + "cdnurl:" + mCdnUrl + "\n"
                + "mLocalZipPath:" + mLocalZipPath + "\n"
                + "mLocalPackagePath:" + mLocalPackagePath + "\n"
                + "mDownloadStatus:" + mDownloadStatus + "\n"
                + "mCacheType:" + mCacheType;
    }
}
