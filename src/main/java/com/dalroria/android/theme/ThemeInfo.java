/*
 * Holds one theme's fields as parsed from the server, plus client-side download and unzip flags
 * that ThemeFragment sets directly on the public fields. String fields start as empty strings so
 * their getters return "" when never set; title starts null, and the int and boolean fields start
 * at 0 and false.
 */
package com.dalroria.android.theme;

public class ThemeInfo {
    public String theme_type = "";
    public String img_268_200 = "";
    public String lock_status = "";
    public String url_for_aphone = "";
    public String img_277_350 = "";
    public String desc = "";
    public String title;
    public int id;
    /**
     * ThemeFragment.downloadThemes queues a theme for download only when this equals 1 and the
     * theme's zip is not already present, so locally built entries that leave it at 0 are never
     * queued.
     */
    public int dl;
    /**
     * Written from progress broadcasts; a value of 100 clears isDownloading and sets isDownloaded,
     * and any other value sets isDownloading.
     */
    public int progress;//下载进度
    public boolean isDownloading;//是否正在下载
    public boolean isDownloaded;//是否下载
    /**
     * Set together with clearing isDownloading and isDownloaded when a download error broadcast
     * names this theme's id.
     */
    public boolean isDownloadError;//是否下载出错
    public boolean isUnziping;//是否解压中
    public int auto_update;//是否自动更新

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg_268_200(String img_268_200) {
        this.img_268_200 = img_268_200;
    }

    public void setImg_277_350(String img_277_350) {
        this.img_277_350 = img_277_350;
    }

    public void setLock_status(String lock_status) {
        this.lock_status = lock_status;
    }

    public void setTheme_type(String theme_type) {
        this.theme_type = theme_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl_for_aphone(String url_for_aphone) {
        this.url_for_aphone = url_for_aphone;

    }

    public String getDesc() {

        return desc;
    }

    public int getId() {

        return id;
    }

    public String getImg_268_200() {

        return img_268_200;
    }

    public String getImg_277_350() {

        return img_277_350;
    }

    public String getLock_status() {
        return lock_status;
    }

    public String getTheme_type() {
        return theme_type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl_for_aphone() {

        return url_for_aphone;
    }

    @Override
    public String toString() {
        // Leaves out progress and the four state flags, and prints dl inside quotes even though it
        // is an int.
        return "ThemeInfo{" +
                "desc='" + desc + '\'' +
                ", title='" + title + '\'' +
                ", theme_type='" + theme_type + '\'' +
                ", img_268_200='" + img_268_200 + '\'' +
                ", lock_status='" + lock_status + '\'' +
                ", url_for_aphone='" + url_for_aphone + '\'' +
                ", img_277_350='" + img_277_350 + '\'' +
                ", id=" + id +
                ", dl='" + dl + '\'' +
                ", auto_update=" + auto_update +
                '}';
    }
}
