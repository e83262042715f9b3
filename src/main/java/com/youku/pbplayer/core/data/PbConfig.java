/*
 * Loads the metadata of a picture book: its bookInfo.json and one pageInfo.json per folder named
 * page_N under pages. A root starting with a slash is searched on the file system, and any other
 * root is read from the app assets. A static LruCache holds at most one loaded config. preload
 * builds a config and stores it, and load returns the cached one or builds it through preload.
 * After loading, the path helpers join the resolved root with the audio and image folder names,
 * and supportZipVersion compares the book's file version with 2.0.
 */
package com.youku.pbplayer.core.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.yc.foundation.util.Logger2;
import com.youku.pbplayer.core.util.PbFileReader;

import java.io.File;
import java.io.FileFilter;

public class PbConfig {
    private static final String AUDIO_PATH = "/audio/";
    private static final String BOOK_INFO_JSON_PATH = "/bookInfo.json";
    private static final String IMAGE_PATH = "/image/";
    private static final int MAX_FOUND_DIR_LEVELS = 4;
    private static final String PAGE_INFO_JSON_NAME = "/pageInfo.json";
    private static final String PAGE_INFO_PATH = "/pages";
    private static final String PAGE_INFO_SUB_PATH = "page_";
    public static final String SUPPORT_MAX_VERSION = "2.0";
    /**
     * Shared cache of at most one entry, keyed by the decimal string of the root path's hashCode,
     * so storing a second book evicts the first. It is volatile so load sees the instance that
     * preload creates under the class lock.
     */
    private static volatile LruCache<String, PbConfig> mPreLoadedPbConfig;
    private BookInfo mBookInfo;
    private Context mContext;
    private String mKey;
    private PageInfo[] mPageInfos;
    private String mRootPath;

    public static void preload(Context context, String rootPath) {
        synchronized (PbConfig.class) {
            // The cache is created before the argument check, so load, which calls get right after
            // preload, always finds a cache even when nothing was stored.
            if (mPreLoadedPbConfig == null) {
                mPreLoadedPbConfig = new LruCache<>(1);
            }
            if (context == null || TextUtils.isEmpty(rootPath)) {
                return;
            }
            PbConfig pbConfig = null;
            try {
                pbConfig = new PbConfig(context, rootPath);
            } catch (Exception e) {
                Logger2.e(e.getMessage());
            }
            if (pbConfig != null) {
                synchronized (mPreLoadedPbConfig) {
                    mPreLoadedPbConfig.put(String.valueOf(rootPath.hashCode()), pbConfig);
                }
            }
        }
    }

    /**
     * rootPath must be non-null, because its hashCode is taken before any check. Returns the
     * cached config, otherwise builds one through preload, and gives null when building fails.
     */
    public static PbConfig load(Context context, String rootPath) {
        if (mPreLoadedPbConfig != null) {
            synchronized (mPreLoadedPbConfig) {
                if (mPreLoadedPbConfig.get(String.valueOf(rootPath.hashCode())) != null) {
                    return mPreLoadedPbConfig.get(String.valueOf(rootPath.hashCode()));
                }
            }
        }
        preload(context, rootPath);
        return mPreLoadedPbConfig.get(String.valueOf(rootPath.hashCode()));
    }

    public static void clear() {
        if (mPreLoadedPbConfig != null) {
            synchronized (mPreLoadedPbConfig) {
                mPreLoadedPbConfig.evictAll();
            }
        }
    }

    public PbConfig(Context context, String rootPath) throws IllegalArgumentException {
        if (TextUtils.isEmpty(rootPath) || context == null) {
            throw new IllegalArgumentException("PbConfig constructor param is invalid");
        }
        // The key comes from the path as passed, before parseUsingAbsolutePath replaces mRootPath
        // with the folder that holds bookInfo.json, so it matches the key that load and preload
        // compute.
        this.mKey = String.valueOf(rootPath.hashCode());
        this.mContext = context.getApplicationContext();
        this.mRootPath = rootPath;
        // A leading slash selects the file system, and any other path is read from the app assets.
        if (this.mRootPath.startsWith("/")) {
            parseUsingAbsolutePath();
        } else {
            parseUsingAsset();
        }
    }

    public String getKey() {
        return this.mKey;
    }

    private void parseUsingAbsolutePath() throws IllegalArgumentException {
        File bookInfoFile = findBookInfo(this.mRootPath, 0);
        if (bookInfoFile == null) {
            throw new IllegalArgumentException("Cannot found bookInfo.json!");
        }
        // From here on the root is the folder where bookInfo.json was found, and getAudioPath,
        // getImagePath and getAudioName all build on it.
        this.mRootPath = bookInfoFile.getParent();
        this.mBookInfo = JSON.parseObject(PbFileReader.readFile(this.mRootPath + BOOK_INFO_JSON_PATH), new TypeReference<BookInfo>() {
        });
        if (this.mBookInfo.isValid()) {
            // There is one slot per page from pageCount. A page whose file is missing, unparsable,
            // invalid or numbered out of range leaves its slot null.
            this.mPageInfos = new PageInfo[this.mBookInfo.innerInfo.pageCount];
            File[] files = null;
            File pages = new File(this.mRootPath + PAGE_INFO_PATH);
            if (pages.exists() && pages.isDirectory()) {
                files = pages.listFiles(new FileFilter() {
                    public boolean accept(File file) {
                        // Keeps directories whose last path segment contains page_, such as
                        // page_3.
                        return file.exists() && file.isDirectory() && file.getPath().substring(file.getPath().lastIndexOf(File.separator)).contains(PbConfig.PAGE_INFO_SUB_PATH);
                    }
                });
            }
            // With no pages directory, construction still succeeds and every page stays null.
            if (files != null) {
                for (File info : files) {
                    String path = info.getAbsolutePath();
                    String infoJson = PbFileReader.readFile(path + PAGE_INFO_JSON_NAME);
                    if (!TextUtils.isEmpty(infoJson)) {
                        try {
                            // Takes the text after the last underscore of the full path, so
                            // /book/pages/page_12 gives 12. A name like page_a throws
                            // NumberFormatException, which is logged, and the folder is skipped.
                            int index = Integer.valueOf(path.substring(path.lastIndexOf("_") + 1)).intValue();
                            if (index >= 0 && index < this.mBookInfo.innerInfo.pageCount) {
                                PageInfo pageInfo = JSON.parseObject(infoJson, new TypeReference<PageInfo>() {
                                });
                                if (pageInfo != null && pageInfo.isValid()) {
                                    this.mPageInfos[index] = pageInfo;
                                }
                            }
                        } catch (NumberFormatException e) {
                            Logger2.e(e.getMessage());
                        } catch (Exception e) {
                            Logger2.e(e.getMessage());
                        }
                    }
                }
                return;
            }
            return;
        }
        throw new IllegalArgumentException("Current picture book data is invalid!");
    }

    private void parseUsingAsset() throws IllegalArgumentException {
        this.mBookInfo = JSON.parseObject(PbFileReader.readAsset(this.mContext, this.mRootPath + BOOK_INFO_JSON_PATH), new TypeReference<BookInfo>() {
        });
        if (this.mBookInfo.isValid()) {
            this.mPageInfos = new PageInfo[this.mBookInfo.innerInfo.pageCount];
            AssetManager mngr = this.mContext.getResources().getAssets();
            try {
                for (String pageFile : mngr.list(this.mRootPath + PAGE_INFO_PATH)) {
                    String[] audios = mngr.list(this.mRootPath + PAGE_INFO_PATH + "/" + pageFile);
                    // AssetManager.list gives an empty array for a plain file or an empty folder,
                    // so the length check keeps only non-empty folders starting with page_.
                    if (pageFile.startsWith(PAGE_INFO_SUB_PATH) && audios.length > 0) {
                        String infoJson = PbFileReader.readAsset(this.mContext, (this.mRootPath + PAGE_INFO_PATH) + "/" + pageFile + PAGE_INFO_JSON_NAME);
                        if (!TextUtils.isEmpty(infoJson)) {
                            try {
                                int index = Integer.valueOf(pageFile.substring(pageFile.lastIndexOf("_") + 1)).intValue();
                                if (index >= 0 && index < this.mBookInfo.innerInfo.pageCount) {
                                    PageInfo pageInfo = JSON.parseObject(infoJson, new TypeReference<PageInfo>() {
                                    });
                                    if (pageInfo != null && pageInfo.isValid()) {
                                        this.mPageInfos[index] = pageInfo;
                                    }
                                }
                            } catch (NumberFormatException e) {
                                Logger2.e(e.getMessage());
                            } catch (Exception e) {
                                Logger2.e(e.getMessage());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An error while listing, such as an IOException, ends the scan but keeps the
                // pages already filled, and construction still succeeds.
                Logger2.e(e.getMessage());
            }
        } else {
            throw new IllegalArgumentException("Current picture book data is invalid!");
        }
    }

    public BookInfo getBookInfo() {
        return this.mBookInfo;
    }

    public PageInfo[] getPageInfos() {
        return this.mPageInfos;
    }

    /**
     * Returns null for an index outside the array and for a page whose slot was left empty while
     * parsing.
     */
    public PageInfo getPageInfo(int page) {
        if (this.mPageInfos == null || page < 0 || page >= this.mPageInfos.length) {
            return null;
        }
        return this.mPageInfos[page];
    }

    /**
     * With root /sdcard/book and name a.mp3, gives /sdcard/book/audio/a.mp3.
     */
    public String getAudioPath(String audioName) {
        return this.mRootPath + AUDIO_PATH + audioName;
    }

    public String getAudioName(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Removes as many leading characters as the root plus /audio/ has, so path must start
            // with that prefix: for root /b, /b/audio/x.mp3 gives x.mp3.
            return path.substring((this.mRootPath + AUDIO_PATH).length());
        }
        return null;
    }

    public String getImagePath(String imgName) {
        return this.mRootPath + IMAGE_PATH + imgName;
    }

    /**
     * Searches depth first: the folder's own bookInfo.json wins, otherwise each subfolder is tried
     * in the order list returns, and the first match is returned. Anything that is not an existing
     * directory gives null.
     */
    public static File findBookInfo(String rootPath, int currentLevel) {
        File rootFile = new File(rootPath);
        if (rootFile.exists() && rootFile.isDirectory()) {
            File targetFile = new File(rootPath + BOOK_INFO_JSON_PATH);
            if (targetFile.exists()) {
                return targetFile;
            }
            // Starting at level 0, recursion stops at level 4, so the root and four nested levels
            // below it are checked.
            if (currentLevel < 4) {
                for (String subPath : rootFile.list()) {
                    File subFile = new File(rootPath + "/" + subPath);
                    if (subFile.isDirectory() && (targetFile = findBookInfo(rootPath + "/" + subPath, currentLevel + 1)) != null) {
                        return targetFile;
                    }
                }
                return null;
            }
        }
        return null;
    }

    public String getRootPath() {
        return this.mRootPath;
    }

    public boolean supportZipVersion() {
        // Checks the fileVersion read from bookInfo.json, which the constructor always loads
        // before returning.
        return supportZipVersion(this.mBookInfo.fileVersion);
    }

    public static boolean supportZipVersion(String version) {
        // Components are compared as integers from the left: 1.9 gives true at the first
        // component, 2.1 gives false at the second. A non-numeric component makes Integer.valueOf
        // throw NumberFormatException.
        String[] localVersionStrs = SUPPORT_MAX_VERSION.split("\\.");
        if (!TextUtils.isEmpty(version)) {
            String[] targetVersionStrs = version.split("\\.");
            int i;
            for (i = 0; i < localVersionStrs.length && i < targetVersionStrs.length; i++) {
                // A lower leading component means the target is older and supported
                if (Integer.valueOf(localVersionStrs[i]).intValue() > Integer.valueOf(targetVersionStrs[i]).intValue()) {
                    return true;
                }
                if (Integer.valueOf(localVersionStrs[i]).intValue() < Integer.valueOf(targetVersionStrs[i]).intValue()) {
                    return false;
                }
            }
            // Reached when all shared components are equal: "2.0.1" gives false and "2" gives
            // true.
            if (i >= targetVersionStrs.length) {
                return true;
            }
            return false;
        }
        // A null or empty version counts as supported.
        return true;
    }
}
