/*
 * Tracks the disk files for one download task: a final file named by the task or the URL path, and
 * a working file in the same save directory named by the MD5 of the URL text. prepareFiles must
 * run first, since it builds the URL and both File fields that every other method reads. The other
 * checks compare the working file's length and MD5 with the task's expected values, and a size of
 * 0 counts as unknown. checkResponse fills in that size from the HTTP response when it is unknown.
 */
package com.taobao.downloader.download.file;

import android.text.TextUtils;

import com.taobao.downloader.download.protocol.DownloadProtocol;
import com.taobao.downloader.request.task.DownloadTask;
import com.taobao.downloader.util.Md5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadFile {
    public DownloadTask task;
    public URL url;
    public File nameFile = null;
    public File hashFile = null;
    public DownloadProtocol protocol = null;

    public DownloadFile(DownloadTask task) {
        this.task = task;
        this.protocol = new DownloadProtocol(this.task);
    }

    public void prepareFiles() throws MalformedURLException {
        // The null check makes repeat calls do nothing, so files are resolved and cleared only
        // once per instance.
        if (this.url == null) {
            this.url = new URL(this.task.info.url);
            String path = this.url.getFile();
            String fileName = TextUtils.isEmpty(this.task.info.name) ? new File(path).getName() : this.task.info.name;
            this.nameFile = new File(this.task.saveDir, fileName);
            this.hashFile = new File(this.task.saveDir, Md5Util.getTextMd5(this.task.info.url));
            if (!this.hashFile.getParentFile().exists()) {
                this.hashFile.getParentFile().mkdirs();
            }
            if (!this.hashFile.getParentFile().canWrite()) {
                this.hashFile.getParentFile().setWritable(true);
            }
            // Existing files are kept only when caching is on or an md5 is given to check them
            // against. Otherwise both are deleted so the download starts over.
            boolean removeCache = this.task.options.useCache || !TextUtils.isEmpty(this.task.info.md5);
            if (!removeCache) {
                this.nameFile.delete();
                this.hashFile.delete();
            }
        }
    }

    public boolean isNamedFileComplete() {
        if (this.nameFile.exists() && (0 == this.task.info.size || this.task.info.size == this.nameFile.length()) && Md5Util.isMd5Same(this.task.info.md5, this.nameFile.getAbsolutePath())) {
            return true;
        }
        return false;
    }

    public boolean isHashFileComplete() {
        // With no size and no md5 there is nothing to confirm the file against, so it never counts
        // as complete.
        if (0 == this.task.info.size && TextUtils.isEmpty(this.task.info.md5)) {
            return false;
        }
        if (this.hashFile.exists() && (0 == this.task.info.size || this.task.info.size == this.hashFile.length()) && Md5Util.isMd5Same(this.task.info.md5, this.hashFile.getAbsolutePath())) {
            return true;
        }
        return false;
    }

    public boolean needsDownload() {
        if (0 == this.task.info.size && TextUtils.isEmpty(this.task.info.md5)) {
            return this.task.options.noDownload ? false : true;
        }
        return !(this.hashFile.exists() && (0 == this.task.info.size || this.task.info.size == this.hashFile.length()) && Md5Util.isMd5Same(this.task.info.md5, this.hashFile.getAbsolutePath()));
    }

    public long getDownloadedSize() {
        if (this.hashFile.exists()) {
            long length = this.hashFile.length();
            // A working file at or past the expected size cannot be resumed, so it is deleted and
            // the download restarts from 0. For example, with size 1000 and a 1000-byte file, this
            // returns 0.
            if (0 != this.task.info.size && length >= this.task.info.size) {
                this.hashFile.delete();
                return 0L;
            }
            return length;
        }
        return 0L;
    }

    public RandomAccessFile openAccessFile() throws FileNotFoundException {
        // Mode "rw" creates the working file if it is absent, so resumed and fresh downloads both
        // write here.
        return new RandomAccessFile(this.hashFile, "rw");
    }

    public boolean checkResponse(long length, int httpCode) {
        if (200 == httpCode || 206 == httpCode) {
            // A length of 0 or less means the server gave no length, so the response is accepted
            // unchecked.
            if (0 >= length) {
                return true;
            }
            // a partial response only carries the rest, so add what is already on disk
            if (206 == httpCode) {
                // For example, 400 bytes on disk plus a 600-byte partial body gives 1000, which
                // matches an expected size of 1000.
                length += this.hashFile.length();
            } else if (200 != httpCode) {
                length = 0;
            }
            if (0 != length && 0 != this.task.info.size && length != this.task.info.size) {
                return false;
            }
            // When the size was unknown, it takes the response length so that later checks have a
            // target.
            if (0 == this.task.info.size) {
                this.task.info.size = length;
                return true;
            }
            return true;
        }
        return false;
    }

    public int verifyFile() {
        // The size is checked before the MD5, so a length mismatch gives -18 and a wrong hash
        // gives -15. If both checks pass, the method returns -14.
        if (0 != this.task.info.size && this.task.info.size != this.hashFile.length()) {
            return -18;
        }
        if (!Md5Util.isMd5Same(this.task.info.md5, this.hashFile.getAbsolutePath())) {
            return -15;
        }
        return -14;
    }
}
