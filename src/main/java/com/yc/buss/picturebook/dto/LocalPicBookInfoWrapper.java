/*
 * Turns a stored LocalPicBookInfo record into a card by copying it into this subclass, which also
 * implements ICardData. The card shows mBookCover as its image and mBookName as its title. Its
 * tracking map carries book_name and book_id, and its size depends on whether the device is a
 * tablet. It has no corner mark text or icon, no click route and no long-click handling.
 */
package com.yc.buss.picturebook.dto;

import com.yc.foundation.util.DeviceUtil;
import com.yc.main.db.LocalPicBookInfo;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.CardSizes;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.module.route.RouteParams;

import java.util.HashMap;

public class LocalPicBookInfoWrapper extends LocalPicBookInfo implements ICardData {
    /**
     * Leaves every inherited field at its default.
     */
    public LocalPicBookInfoWrapper() {
    }

    /**
     * Fields are assigned from info one at a time, so a field added to LocalPicBookInfo stays at
     * its default here unless a matching line is added. A null info gives the same empty object as
     * the no-arg constructor.
     */
    public LocalPicBookInfoWrapper(LocalPicBookInfo info) {
        if (info != null) {
            id = info.id;
            mBookSerieId = info.mBookSerieId;
            mCdnUrl = info.mCdnUrl;
            mEncryptVersion =  info.mEncryptVersion;
            mSecretKey = info.mSecretKey;
            mLocalZipPath = info.mLocalZipPath;
            mLocalPackagePath = info.mLocalPackagePath;
            mLocalZipFileName = info.mLocalZipFileName;
            mDownloadStartTime = info.mDownloadStartTime;
            mHasDownloadingTask = info.mHasDownloadingTask;
            mDownloadStatus = info.mDownloadStatus;
            mDownProgress = info.mDownProgress;
            mBookCover = info.mBookCover;
            mBookName = info.mBookName;
            mAgeMax = info.mAgeMax;
            mAgeMin = info.mAgeMin;
            mCategory = info.mCategory;
            mPublisher = info.mPublisher;
            mDesc = info.mDesc;
            mBookSize = info.mBookSize;
            mDifficultyType = info.mDifficultyType;
            mAuthor = info.mAuthor;
            mTotalPages =  info.mTotalPages;
            mExceptionTag =  info.mExceptionTag;
            mCacheType = info.mCacheType;
            mCacheFileSaveTime = info.mCacheFileSaveTime;
            mTaskId = info.mTaskId;
            mExtend_1 = info.mExtend_1;
            mExtend_2 = info.mExtend_2;
            mStarPrice = info.mStarPrice;
            mExpireTime = info.mExpireTime;
            mPurchase = info.mPurchase;
            mEffectiveDays = info.mEffectiveDays;
        }
    }

    @Override
    public String getCDImgUrl() {
        return mBookCover;
    }

    @Override
    public String getCDMarkIcon() {
        return null;
    }

    @Override
    public String getCDMarkText() {
        return null;
    }

    @Override
    public String getCDTitle() {
        return mBookName;
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        // A new map is built on each call. HashMap accepts a null mBookName as a value.
        // String.valueOf turns id into text.
        HashMap<String, String> commonParam = new HashMap<>();
        commonParam.put("book_name", mBookName);
        commonParam.put("book_id", String.valueOf(id));
        return commonParam;
    }

    @Override
    public float[] viewSize() {
        // Phones get the fixed 116x145 size and tablets get SIZE_TABLET, both from the card
        // package's CardSizes.
        return  DeviceUtil.isTablet() ? CardSizes.SIZE_TABLET : CardSizes.SIZE_116X145;
    }

    @Override
    public int cardMode() {
        // Mode 1 matches PictureBookMergeDetailDto and differs from the 0 used by
        // EntityInBookShelfDto.
        return 1;
    }

    @Override
    public RouteParams clickAction(BaseCardVH vh, boolean showSubs) {
        return null;
    }

    @Override
    public void handleMark(BaseCardVH vh) {

    }

    @Override
    public boolean longClickAction(BaseCardVH vh) {
        return false;
    }
}
