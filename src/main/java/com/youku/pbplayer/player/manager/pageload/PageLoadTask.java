/*
 * Loads one page of a picture book for the player, as a runnable whose sort order favours pages
 * near the model's pending page. run first makes sure book metadata is available and the page
 * number is in range. It then looks for the page in the shared playerModel.pages map, then in the
 * pageInfo JSON on disk. Only when the page is still incomplete does it fetch the page's byte
 * range, either from a fully downloaded local zip or over HTTP, unzip the password-protected
 * entries into basePath and reparse pageInfo.json. All tasks for one book share a single
 * PlayerModel: its page map, its bookInfo and the isInterrupted latch that lets only one task trim
 * the cache; results go to the listener through notifySuccess or notifyError.
 */
package com.youku.pbplayer.player.manager.pageload;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.yc.foundation.framework.thread.ComparableRunnable;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.youku.kubus.Event;
import com.youku.pbplayer.base.download.DownloadHelper;
import com.youku.pbplayer.base.dto.PageEntryDTO;
import com.youku.pbplayer.base.dto.PageEntryListDTO;
import com.youku.pbplayer.core.data.BookInfo;
import com.youku.pbplayer.core.data.PageInfo;
import com.youku.pbplayer.core.listener.PageLoadListener;
import com.youku.pbplayer.core.file.FileUtils2;
import com.youku.pbplayer.core.file.SecretKeyHelper;
import com.youku.pbplayer.player.ErrorCode;
import com.youku.pbplayer.player.PbPlayerContext;
import com.youku.pbplayer.player.PlayerModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.LocalFileHeader;

public class PageLoadTask implements ComparableRunnable {

  /**
   * Per-task log tag built from the task id and page number; for example, task 3 loading page 7
   * logs as "PageLoadTask3_page7".
   */
  private String TAG;

  /**
   * Volatile so that other threads polling isRunning() see the value written by the worker thread
   * running run().
   */
  private volatile boolean isRunning;

  private PageLoadListener pageLoadListener;

  private PageRequest request;

  private PbPlayerContext playerContext;

  /**
   * Byte range and entry count of this page inside the book zip; set only for remote, uncached
   * books, so it stays null for local or cached ones.
   */
  private PageEntryDTO pageEntry;

  private PlayerModel playerModel;
  /**
   * Creation order of this task, used by compareTo to break priority ties.
   */
  private long taskId;

  /**
   * Shared by every instance, so ids increase across all books; the first task created gets id 1.
   */
  private static AtomicLong taskIdSeq = new AtomicLong(0);
  public PageLoadTask(PageRequest request, PlayerModel playerModel, PageLoadListener pageLoadListener, PbPlayerContext playerContext) {
    this.taskId = taskIdSeq.incrementAndGet();
    this.TAG = "PageLoadTask" + this.taskId + "_page" + request.pageNo;
    this.request = request;
    this.playerModel = playerModel;
    this.pageLoadListener = pageLoadListener;
    this.playerContext = playerContext;
    // Entry 0 of pageEntries carries no page data, so page n maps to entry n + 1; for example,
    // page 0 reads entry 1.
    if (isPageNoValid(request.pageNo) && !playerModel.isLocal && !playerModel.isCached) {
      this.pageEntry = this.playerModel.pageList.pageEntries.get(request.pageNo + 1);
    }
  }

  @Override
  public void run() {
    Logger2.d(TAG, "task start");
    this.isRunning = true;
    // Local and cached books need bookInfo (page count, zip title and size) before the page-number
    // check and the zip lookups below can work; for remote books, pageEntry must be present
    // instead.
    if (playerModel.isLocal) {
      if (playerModel.bookInfo == null) {
        //兼容老版本解压逻辑
        dealWithOldZipFile();
        playerModel.bookInfo = readBookInfo();
        if (playerModel.bookInfo == null) {
          Logger2.e(TAG, "requestZipInfo error");
          notifyError(ErrorCode.UNKNOWN_ERROR.value(), "read zipFileInfo error");
          return;
        } else {
          Logger2.d(TAG, "requestZipInfo success:" + playerModel.bookInfo);
        }
      }
    } else {
      if (playerModel.isCached) {
        //兼容老版本解压逻辑
        dealWithOldZipFile();
        playerModel.bookInfo = readBookInfo();
        if (playerModel.bookInfo == null) {
          Logger2.e(TAG, "requestZipInfo error");
          notifyError(ErrorCode.UNKNOWN_ERROR.value(), "read zipFileInfo error");
          return;
        } else {
          Logger2.d(TAG, "requestZipInfo success:" + playerModel.bookInfo);
        }
      } else {
        if (pageEntry == null) {
          Logger2.e(TAG, "pageEntry=null");
          notifyError(ErrorCode.PAGE_ENTRY_INFO_NULL.value(), "pageEntry=null");
          return;
        }
      }
    }

    // Checked after bookInfo is loaded, because for local or cached books the bound comes from
    // bookInfo.innerInfo.pageCount.
    if (!isPageNoValid(request.pageNo)) {
      Logger2.e(TAG, "checkPageNo error:" + "request.pageNo=" + request.pageNo);
      notifyError(ErrorCode.PAGE_NO_INVALID.value(), "pageNo=" + request.pageNo);
      return;
    }

    PageInfo pageInfo = null;
    if (playerModel.pages.get(this.request.pageNo) != null) {
      //第一步：查看内存缓存对象
      Logger2.d(TAG, "fetchPage found in loadedPageCache:" + request.pageNo);
      pageInfo = playerModel.pages.get(this.request.pageNo);
    } else {
      //第二步：查看本地文件缓存
      adjustCacheSpaceOnce();
      dealWithOldZipFile();
      pageInfo = readPageInfo(request.pageNo);
      Logger2.d(TAG, "findLocalPageInfo :" + pageInfo);
    }

    // A page found in memory or on disk is reported with isLocal=true; if it is incomplete, the
    // code falls through to a download.
    if (playerModel.isPageComplete(request.pageNo, pageInfo)) {
      //本地缓存都有效，直接回调成功
      Logger2.d(TAG, "checkPageFileCacheValid=true :" + pageInfo);
      playerModel.pages.put(request.pageNo, pageInfo);
      notifySuccess(pageInfo, true);
    } else {
      //第三步：下载压缩包
      adjustCacheSpaceOnce();
      // For local or cached books pageEntry is always null, so an incomplete page on disk ends
      // here with PAGE_ENTRY_INFO_NULL rather than a download.
      if (pageEntry == null) {
        Logger2.e(TAG, "pageEntry=null");
        notifyError(ErrorCode.PAGE_ENTRY_INFO_NULL.value(), "pageEntry=null");
      } else if (!hasEnoughFreeSpace(pageEntry.originSize)) {
        downloadAndUnzipPage();
      } else {
        notifyError(ErrorCode.CACHE_SPACELESS.value(), "CacheSpaceLess,requestSize=" + pageEntry.originSize + ",freeSize=" + FileUtils2.getAvailableSize(DownloadHelper.getDefaultStoragePath()));
      }
    }

    // Also reached after the callbacks, which have already cleared the flag; this keeps it false
    // on every path that returns normally.
    isRunning = false;
  }

  public boolean isRunning() {
    return isRunning;
  }

  /**
   * isLocal tells the listener whether the page came from disk or the local zip (true) or from the
   * network (false); request.enabled is passed through unchanged.
   */
  private void notifySuccess(PageInfo pageInfo, boolean isLocal) {
    if (pageLoadListener != null) {
      pageLoadListener.onPageSuccess(request.pageNo, pageInfo, isLocal, request.enabled);
    }
    isRunning = false;
  }

  private void notifyError(int err, String desc) {
    if (pageLoadListener != null) {
      pageLoadListener.onPageError(request.pageNo, err, desc);
    }
    isRunning = false;
  }

  /**
   * Negative numbers are always invalid. A loaded bookInfo gives an upper bound of pageCount,
   * exclusive; otherwise the bound comes from pageList, whose first entry is skipped. With 5
   * entries, pages 0 to 3 are valid, and a list of 0 or 1 entries accepts no page at all.
   */
  private boolean isPageNoValid(int pageNo) {
    if (pageNo < 0) {
      return false;
    }

    if ((playerModel.isCached || playerModel.isLocal) && playerModel.bookInfo != null && playerModel.bookInfo.innerInfo != null) {
      int pageCount = playerModel.bookInfo.innerInfo.pageCount;
      return pageNo < pageCount;
    } else {
      PageEntryListDTO fileEntryInfo = playerModel.pageList;
      if (fileEntryInfo == null || fileEntryInfo.pageEntries == null || fileEntryInfo.pageEntries.size() <= 1) {//这里size = 1是 因为首个entry没有数据需要过滤
        return false;
      } else {
        Logger2.d(TAG, "checkPageNo:pageNo=" + pageNo + " fileEntryInfo.pageEntrys.size()=" + fileEntryInfo.pageEntries.size());
        return (pageNo + 1) < fileEntryInfo.pageEntries.size();
      }
    }
  }

  private void downloadAndUnzipPage() {
    // The zip password is resolved from the model's stored key; without one, neither the local nor
    // the network stream could be decrypted.
    String secretKey = SecretKeyHelper.getSecretKey(AppInfo2.getApplication(), playerModel.secretKey);

    if (TextUtils.isEmpty(secretKey)) {
      notifyError(ErrorCode.ZIP_PASSWORD_EMPTY.value(), "password empty");
      return;
    }

    // Needs playerModel.bookInfo with innerInfo, since the zip path and expected size are read
    // from it.
    boolean checkLocalZipValid = isLocalZipValid();
    Logger2.d(TAG, "checkLocalZipValid:" + checkLocalZipValid);

    HttpURLConnection connection = null;
    InputStream inputStream = null;
    //0、获取文件流
    boolean isStreamSuccess = false, unzipSuccess = false;

    boolean isFromLocal = false;
    // A complete local zip is read by skipping straight to the page's start offset, so the stream
    // then lines up with what the Range request below would return.
    if (checkLocalZipValid) {
      try {
        //使用本地压缩包读取文件
        String zipFilePath = DownloadHelper.getDownloadedZipPath(playerModel.bookInfo.innerInfo.title, playerModel.bookId);
        inputStream = new FileInputStream(new File(zipFilePath));
        inputStream.skip(pageEntry.start);
        isStreamSuccess = true;
        isFromLocal = true;
      } catch (FileNotFoundException e1) {
        Logger2.e(TAG, "requestPageInfo error:FileNotFoundException=" + e1);
        notifyError(ErrorCode.UNKNOWN_ERROR.value(), e1.getMessage());
        e1.printStackTrace();
      } catch (IOException e) {
        Logger2.e(TAG, "requestPageInfo error:IOException=" + e);
        notifyError(ErrorCode.UNKNOWN_ERROR.value(), e.getMessage());
        e.printStackTrace();
      }
    } else {
      try {
        //使用网络压缩包读取文件
        URL url = new URL(playerModel.downloadUrl);
        connection = (HttpURLConnection) url.openConnection();//强转
        connection.setReadTimeout(15000);
        connection.setConnectTimeout(15000);
        Logger2.d(TAG, "requestPageInfo，pageNo=" + this.request.pageNo + "  start=" + pageEntry.start + "  end=" + pageEntry.end);
        // HTTP byte ranges include both ends, so start=100 and end=199 asks for 100 bytes.
        connection.setRequestProperty("Range", "bytes=" + pageEntry.start + "-" + pageEntry.end);

        inputStream = connection.getInputStream();
        isStreamSuccess = true;
      } catch (MalformedURLException e) {
        Logger2.e(TAG, "requestPageInfo error:MalformedURLException=" + e);
        notifyError(ErrorCode.DOWNLOAD_URL_ILLEGAL.value(), e.getMessage());
        e.printStackTrace();
      } catch (IOException e) {
        Logger2.e(TAG, "requestPageInfo error:IOException1=" + e);
        if (e instanceof SocketTimeoutException) {
          notifyError(ErrorCode.REQUEST_PAGEINFO_TIMEOUT.value(), e.getMessage());
        } else if (e instanceof InterruptedIOException) {
          Logger2.w(TAG, "requestPageInfo interrupted!");
        } else {
          notifyError(ErrorCode.REQUEST_PAGEINFO_HTTP_ERROR.value(), e.getMessage());
        }

        e.printStackTrace();
      }
    }

    // Every failure above has already been reported (or logged, if interrupted), so this branch
    // only releases the stream.
    if (!isStreamSuccess) {
      Logger2.w(TAG, "requestPageInfo,isStreamSuccess=false!");
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (Exception ignore) {
      }
      return;
    }

    File pageInfoFile = null;
    LocalFileHeader zipEntry = null;

    //1、读取压缩包
    ZipInputStream zipInputStream = new ZipInputStream(inputStream, secretKey.toCharArray());
    int len = 0;
    final int BUFF_SIZE = 8192;
    byte[] buf = new byte[BUFF_SIZE];

    Logger2.d(TAG, "start unzip");

    try {
      //压缩文件开始解压
      if (request.enabled) {
        postEvent("kubus://pb_player/notification/start_download_first_page");
      }

      // Reads at most entryNum entries, since the stream holds only this page's part of the zip;
      // an early null entry ends the loop without an error.
      for (int i = 0; i < this.pageEntry.entryNum; i++) {
        zipEntry = zipInputStream.getNextEntry();
        if (zipEntry == null) {
          break;
        }
        Logger2.d(TAG, "find entry:" + "file name = " + zipEntry.getFileName() + "  size= " + zipEntry.getUncompressedSize());
        // Any name with a ".." segment aborts the unzip with an IOException, which the catch below
        // reports as REQUEST_PAGEINFO_IO_ERROR.
        if (!isEntryNameInsideBase(zipEntry.getFileName())) {
          throw new IOException("illegal zip entry name: " + zipEntry.getFileName());
        }
        // basePath is concatenated directly, so entry names are taken as relative to it.
        File file = new File(playerModel.basePath + zipEntry.getFileName());
        if (!file.getParentFile().exists()) {
          file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
          if (zipEntry.isDirectory()) {
            file.mkdirs();
          } else {
            file.createNewFile();
          }
        }
        //把zip对应的page写入文件，并记录pageInfo的文件路径，后续读取
        if (file.getName().endsWith("pageInfo.json")) {
          pageInfoFile = file;
        }

        Logger2.d(TAG, "start write file:" + file);
        // Directory entries have no data to copy; existing files are overwritten from the start.
        if (file.isFile()) {
          FileOutputStream fos = new FileOutputStream(file);
          try {
            // Reading returns -1 at the end of the current entry, not of the whole stream, so each
            // file gets exactly its own bytes.
            while ((len = zipInputStream.read(buf)) != -1) {
              fos.write(buf, 0, len);
            }
          } finally {
            fos.close();
          }
          Logger2.d(TAG, "write file success:" + file);
        }
      }
      //压缩文件解压完成
      unzipSuccess = true;
      if (request.enabled) {
        postEvent("kubus://pb_player/notification/end_download_first_page");
      }
    } catch (FileNotFoundException e) {
      Logger2.e(TAG, "requestPageInfo error:FileNotFoundException=" + e);
      notifyError(ErrorCode.UNKNOWN_ERROR.value(), e.getMessage());
      e.printStackTrace();
    } catch (IOException e) {
      Logger2.e(TAG, "requestPageInfo error:IOException2=" + e);
      if (e instanceof SocketTimeoutException) {
        notifyError(ErrorCode.REQUEST_PAGEINFO_TIMEOUT.value(), e.getMessage());
      } else if (e instanceof InterruptedIOException) {
        Logger2.w(TAG, "requestPageInfo InterruptedIOException");
      } else {
        notifyError(ErrorCode.REQUEST_PAGEINFO_IO_ERROR.value(), e.getMessage());
      }
      e.printStackTrace();
    } finally {
      //3、关闭网络连接
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (Exception ignore) {
      }

      try {
        zipInputStream.close();
      } catch (Exception ignore) {
      }
    }

    // Failures were already reported in the catch blocks, except interruptions, which were only
    // logged.
    if (!unzipSuccess) {
      Logger2.w(TAG, "requestPageInfo,unzipSuccess=false!");
      return;
    }

    //4、读取PageInfo
    PageInfo pageInfo = null;
    if (pageInfoFile != null) {
      String content = FileUtils2.readFileToString(pageInfoFile.getAbsolutePath());
      if (!TextUtils.isEmpty(content)) {
        pageInfo = JSON.parseObject(content, new TypeReference<PageInfo>() {
        });
      }
    }

    if (pageInfo != null) {
      // The freshly unzipped files are checked again; only a complete page is cached in memory and
      // reported as a success.
      if (playerModel.isPageComplete(this.request.pageNo, pageInfo)) {
        Logger2.d(TAG, "requestPageInfo checkPageFileCacheValid=true");
        playerModel.pages.put(this.request.pageNo, pageInfo);
        Logger2.d(TAG, "requestPageInfo success:" + this.request.pageNo);
        notifySuccess(pageInfo, isFromLocal);
      } else {
        Logger2.e(TAG, "requestPageInfo checkPageFileCacheValid=false");
        notifyError(ErrorCode.PAGE_FILE_INVALID.value(), "check page file fail");
      }
    } else {
      notifyError(ErrorCode.PAGE_INFO_NULL.value(), "pageInfo = null");
    }
    isRunning = false;
  }


  /**
   * Splits on both '/' and '\' and rejects any segment that is exactly "..", so "img/../x.png"
   * fails while "img/a..b.png" passes; null names are rejected as well.
   */
  private static boolean isEntryNameInsideBase(String entryName) {
    if (entryName == null) {
      return false;
    }
    for (String part : entryName.split("[/\\\\]")) {
      if ("..".equals(part)) {
        return false;
      }
    }
    return true;
  }

  /**
   * costTime holds the current wall-clock time in milliseconds; size is added only when pageEntry
   * exists. The event is dropped silently if there is no context or event bus.
   */
  private void postEvent(String topic) {
    long costTime = System.currentTimeMillis();
    Event event = new Event(topic);
    Map<String, Object> pairs = new HashMap<>();
    pairs.put("costTime", costTime);
    if (pageEntry != null) {
      pairs.put("size", pageEntry.originSize);
    }
    event.data = pairs;
    if (playerContext != null && playerContext.getEventBus() != null) {
      playerContext.getEventBus().post(event);
    }
  }

  /**
   * Returns null when bookInfo.json is missing or empty, which run reports as UNKNOWN_ERROR.
   */
  private BookInfo readBookInfo() {
    File file = new File(playerModel.basePath + "/bookInfo.json");
    if (file.exists()) {
      String content = FileUtils2.readFileToString(file.getAbsolutePath());
      if (!TextUtils.isEmpty(content)) {
        return JSON.parseObject(content, new TypeReference<BookInfo>() {
        });
      }
    }
    return null;
  }

  /**
   * Reads the on-disk descriptor at the model's path for this page; null means the page has not
   * been unzipped yet.
   */
  private PageInfo readPageInfo(int pageNo) {
    File file = new File(playerModel.getPageInfoPath(pageNo));
    if (file.exists()) {
      String content = FileUtils2.readFileToString(file.getAbsolutePath());
      if (!TextUtils.isEmpty(content)) {
        return JSON.parseObject(content, new TypeReference<PageInfo>() {
        });
      }
    }
    return null;
  }

  /**
   * The local zip is trusted only when its length matches bookInfo.zipFileSize exactly, so a
   * partial download falls back to the network.
   */
  private boolean isLocalZipValid() {
    String path = DownloadHelper.getDownloadedZipPath(playerModel.bookInfo.innerInfo.title, playerModel.bookId);
    File file = new File(path);
    return file.exists() && file.length() == playerModel.bookInfo.zipFileSize;
  }

  /**
   * Looks in book directory 2 for a zip named from the title and bookId and, if one exists,
   * extracts the whole thing into basePath. It then deletes the zip and marks the book in shared
   * preferences. Local books take their title and password from storage; other books take the
   * title from bookInfo (empty if not loaded) and the password from SecretKeyHelper.
   */
  private void dealWithOldZipFile() {
    String downloadDir = DownloadHelper.getBookDirectory(2);
    String title = "";
    if (playerModel.isLocal) {
      title = playerModel.storage.bookTitle;
    } else if (playerModel.bookInfo != null && playerModel.bookInfo.innerInfo != null) {
      title = playerModel.bookInfo.innerInfo.title;
    }
    String zipFilePath = downloadDir + File.separator + DownloadHelper.getZipName(title, playerModel.bookId);
    File zipFile = new File(zipFilePath);
    if (zipFile.exists()) {
      //检查zip文件是否可以正常解析
      ZipFile zfile = new ZipFile(zipFile);
      try {
        if (zfile.isEncrypted()) {
          String secretKey = null;
          if (playerModel.isLocal) {
            secretKey = playerModel.storage.zipPassword;
          } else {
            secretKey = SecretKeyHelper.getSecretKey(AppInfo2.getApplication(), playerModel.secretKey);
          }
          if (secretKey == null) {
            Logger2.e(TAG, "dealWithOldZipFile password null");
            return;
          }
          zfile.setPassword(secretKey.toCharArray());
        }
        List<FileHeader> fileHeaderList = zfile.getFileHeaders();

        //计算解压后文件的大小
        long unCompressedSize = 0;
        for (FileHeader fileHeader : fileHeaderList) {
          unCompressedSize += fileHeader.getUncompressedSize();
        }
        boolean checkSizeResult = true;
        // The total unpacked size must be positive and below half of DownloadHelper.cacheSize;
        // with a cacheSize of 1000 MB, for example, a 600 MB book is left packed.
        if (unCompressedSize <= 0 || unCompressedSize >= DownloadHelper.cacheSize / 2) {
          Logger2.e(TAG, "dealWithOldZipFile check size error: uncompressed size=" + unCompressedSize);
          checkSizeResult = false;
        }
        if (hasEnoughFreeSpace(unCompressedSize)) {
          Logger2.e(TAG, "dealWithOldZipFile check size error: totalSize >= freeSize，totalSize=" + unCompressedSize);
          checkSizeResult = false;
        }

        if (checkSizeResult) {
          //解压
          zfile.extractAll(playerModel.basePath);
          Logger2.d(TAG, "dealWithOldZipFile unzip file success:" + playerModel.basePath);
          //删除zip
          Logger2.d(TAG, "dealWithOldZipFile delete old zip file:" + zipFile);
          // Deleting the zip makes later calls skip this block, because the existence check fails.
          zipFile.delete();

          // Records under "isOldVersion_" + bookId that this book was migrated from a full zip.
          PreferenceManager.getDefaultSharedPreferences(AppInfo2.getApplication())
              .edit().putBoolean("isOldVersion_" + playerModel.bookId, true).apply();

        }
      } catch (ZipException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Uses playerModel.isInterrupted as a one-shot latch, set under the model's lock, so that across
   * all tasks sharing the model only the first caller trims directory 1. It frees room for the
   * book's total size, and a size of zero or less skips the trim.
   */
  private void adjustCacheSpaceOnce() {
    boolean first;
    synchronized (playerModel) {
      first = !playerModel.isInterrupted;
      playerModel.isInterrupted = true;
    }
    if (first) {
      long sizeNeeded = playerModel.getTotalSize();
      Logger2.d(TAG, "adjustCacheSpaceOnce,unCompressedSize=" + sizeNeeded);
      if (sizeNeeded > 0) {
        //删除多余的缓存文件，为接下来的下载腾位置
        DownloadHelper.trimCache(AppInfo2.getApplication(), DownloadHelper.getBookDirectory(1), sizeNeeded, false);
      }
    }
  }

  private boolean hasEnoughFreeSpace(long sizeNeeded) {
    return FileUtils2.getAvailableSize(DownloadHelper.getDefaultStoragePath()) < sizeNeeded;
  }

  @Override
  public int compareTo(ComparableRunnable other) {
    int result = 0;
    updatePriority();
    if (other instanceof PageLoadTask) {
      ((PageLoadTask) other).updatePriority();
      if (((PageLoadTask) other).request.priority > this.request.priority) {
        result = 1;
      } else if (((PageLoadTask) other).request.priority < this.request.priority) {
        result = -1;
      } else {
        if (((PageLoadTask) other).taskId < this.taskId) {
          result = 1;
        } else if (((PageLoadTask) other).taskId > this.taskId) {
          result = -1;
        } else {
          result = 0;
        }
      }
    }
    return result;
  }

  /**
   * The offset from pendingPageIndex picks the priority: the pending page gets 2, offsets -1, +1
   * and +2 get 1, and everything else gets 0. With a pending index of 5, pages 4, 6 and 7 get 1,
   * while 3 and 8 get 0.
   */
  private void updatePriority() {
    if (request != null && playerModel != null) {
      if (request.pageNo == playerModel.pendingPageIndex) {
        request.priority = 2;
      } else if (request.pageNo - playerModel.pendingPageIndex > -2 && request.pageNo - playerModel.pendingPageIndex <= 2) {
        request.priority = 1;
      } else {
        request.priority = 0;
      }
    }
  }


}
