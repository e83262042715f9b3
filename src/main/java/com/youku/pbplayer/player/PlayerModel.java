/*
 * Holds the mutable state of one book being played: the current and pending page, a state number
 * and several flags, the loaded pages and the book's metadata. It also builds file paths under
 * basePath. Most flags are volatile and the page map is a ConcurrentHashMap, so single fields can
 * be read across threads, but checks that read several fields are not atomic. A page counts as
 * complete when the summed size of its files on disk equals a recorded size, unless the book is
 * local or cached. reset() returns the playback fields to their starting values, and decisions to
 * interrupt are passed to an optional hook.
 */
package com.youku.pbplayer.player;

import android.text.TextUtils;

import com.youku.pbplayer.base.dto.PageEntryDTO;
import com.youku.pbplayer.base.dto.PageEntryListDTO;
import com.youku.pbplayer.core.PbPlayerConfig;
import com.youku.pbplayer.core.data.BookInfo;
import com.youku.pbplayer.core.data.CustomData;
import com.youku.pbplayer.core.data.PageInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerModel {

    /**
     * This hook is called by shouldInterrupt, whose result is its answer unchanged.
     */
    public interface PlayerInterrupt {
        boolean needDoInterrupt(int pageIndex, boolean isAction);
    }

    /**
     * 当前播放页码,从0开始
     */
    public volatile int currentPageIndex = -1;

    /**
     * Here -1 means no page, the same as for currentPageIndex; reset sets both back to -1.
     */
    public volatile int pendingPageIndex = -1;

    /**
     * Within this class the state is only ever set to 0, in reset.
     */
    public volatile int state = 0;

    public volatile boolean isStarted = false;

    /**
     * Keyed by page index. ConcurrentHashMap rejects null keys and values, so a null PageInfo
     * cannot be stored; reset clears the map.
     */
    public Map<Integer, PageInfo> pages = new ConcurrentHashMap<>();

    public BookInfo bookInfo;

    public PageEntryListDTO pageList;

    public String basePath;

    public String downloadUrl;

    public String secretKey;

    public PlayerStorage storage;

    public long bookId;

    public PlayerInterrupt interrupt;

    public volatile boolean isInterrupted = false;

    public volatile boolean isPrepared;

    public boolean isLocal = false;

    public boolean isCached = false;

    public PbPlayerConfig config;

    private static final java.util.concurrent.atomic.AtomicInteger sModelCount = new java.util.concurrent.atomic.AtomicInteger();

    /** Tells models apart: each new model gets the next id, starting at 1. */
    public final int modelId = sModelCount.incrementAndGet();

    /**
     * Returns 0 when the book info or its inner info is missing, which makes isPageReady and
     * isValidPageIndex reject every index.
     */
    public int getPageCount() {
        if (bookInfo != null && bookInfo.innerInfo != null) {
            return bookInfo.innerInfo.pageCount;
        }
        return 0;
    }

    public String getPageCacheKey(int pageIndex) {
        // Example: bookId 42 and page 3 give "42_3".
        return bookId + "_" + pageIndex;
    }

    public String getAudioPath(String audioName) {
        return basePath + "/audio/" + audioName;
    }

    /**
     * Reverses getAudioPath by cutting off as many characters as basePath + "/audio/" has. For
     * example, basePath "/b" gives the 9-character prefix "/b/audio/", so "/b/audio/x.mp3" becomes
     * "x.mp3". A null or empty input returns null.
     */
    public String getAudioName(String audioPath) {
        if (!TextUtils.isEmpty(audioPath)) {
            int length = (basePath + "/audio/").length();
            return audioPath.substring(length);
        }
        return null;
    }

    public String getImagePath(String imgPath) {
        return basePath + "/image/" + imgPath;
    }

    public String getPageInfoPath(int pageIndex) {
        // Example: basePath "/b" and page 2 give "/b/pages/page_2/pageInfo.json".
        return basePath + "/pages/page_" + pageIndex + "/pageInfo.json";
    }

    public PageInfo getPage(int pageIndex) {
        return pages.get(pageIndex);
    }

    public PageInfo getCurrentPage() {
        return getPage(currentPageIndex);
    }

    public boolean isPageReady(int pageIndex) {
        // The range check runs first, so the completeness check only ever sees indices within the
        // page count.
        if (pageIndex < 0 || pageIndex >= getPageCount()) {
            return false;
        }
        PageInfo page = getPage(pageIndex);
        return isPageComplete(pageIndex, page);
    }

    public boolean isPageComplete(int pageIndex, PageInfo page) {
        if (page == null) {
            return false;
        }
        // Local or cached books skip the file check, so any non-null page counts as complete.
        if (isLocal || isCached) {
            return true;
        }
        PageEntryDTO nextPageEntry;
        long innerSize = 0;
        // File.length() returns 0 for a missing file, so an absent file lowers the sum instead of
        // throwing.
        long size = new File(getPageInfoPath(pageIndex)).length();
        innerSize += size;
        if (page.bgImage != null) {
            File imgFile = new File(getImagePath(page.bgImage.path));
            long len = imgFile.length();
            innerSize += len;
        }
        if (page.bgSound != null) {
            File audioFile = new File(getAudioPath(page.bgSound.path));
            long len = audioFile.length();
            innerSize += len;
        }
        if (page.contentSounds != null) {
            // Each content sound entry adds its own file, so a file listed twice is counted twice.
            for (CustomData.SoundInfo soundInfo : page.contentSounds) {
                File audioFile = new File(getAudioPath(soundInfo.path));
                long len = audioFile.length();
                innerSize += len;
            }
        }
        // the page's files are compared against the size recorded in the entry after this index
        nextPageEntry = pageList.pageEntries.get(pageIndex + 1);
        long expectSize = nextPageEntry.originSize;

        boolean isSizeOK = false;
        // The comparison is exact. Example: 100 bytes of page info, a 900-byte image and no sounds
        // make 1000, which passes only if the recorded size is exactly 1000.
        if (innerSize == expectSize) {
            isSizeOK = true;
        }
        return isSizeOK;
    }

    /**
     * Adds up originSize over every entry and returns 0 when the list or its entries are missing.
     */
    public long getTotalSize() {
        long size = 0;
        if (pageList != null && pageList.pageEntries != null) {
            for (PageEntryDTO entry : pageList.pageEntries) {
                size += entry.originSize;
            }
        }
        return size;
    }

    public boolean isValidPageIndex(int pageIndex) {
        boolean result = false;
        if (pageIndex >= 0 && pageIndex < getPageCount()) {
            result = true;
        }
        return result;
    }

    /**
     * Only the playback progress is reset; book data, paths, bookId, the hook, isPrepared,
     * isLocal, isCached and config are kept.
     */
    public void reset() {
        currentPageIndex = -1;

        pendingPageIndex = -1;

        state = 0;

        isStarted = false;

        pages.clear();

        isInterrupted = false;
    }

    public boolean needInterrupt(boolean isAction) {
        // Asks about the page after the current one; with currentPageIndex at -1 (after reset)
        // that is page 0.
        return shouldInterrupt(isAction, currentPageIndex + 1);
    }

    public boolean shouldInterrupt(boolean isAction, int nextPageIndex) {
        // Returns false when no hook is set.
        boolean interrupt = false;
        if (this.interrupt != null) {
            interrupt = this.interrupt.needDoInterrupt(nextPageIndex, isAction);
        }
        return interrupt;
    }
}
