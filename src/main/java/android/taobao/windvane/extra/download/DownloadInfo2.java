/*
 * Plain mutable record of one download's URL, target file, checksum, token, progress, completion
 * and retry count; it has no behavior.
 */
package android.taobao.windvane.extra.download;

public class DownloadInfo2 {
    public String url;
    public long totalLength;
    public String filePath;
    public String md5;
    public String accessToken;
    public String fileName;
    public int progress;
    public boolean finish;
    public long downloadedLength ;
    public int retryCount;
}
