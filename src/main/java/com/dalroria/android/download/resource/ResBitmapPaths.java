/*
 * Finds the big-image resource directory under the app's files directory and checks whether its
 * sprite pack is ready.
 */
package com.dalroria.android.download.resource;

/**
 * 大图资源相关函数
 * 判断雪碧图是否已就绪并返回资源目录地址
 */


public class ResBitmapPaths {

    private static String CHILDYOUKU = "/childyouku/";

    private static String biGifRootPath = CHILDYOUKU + "res_bitmap";

    // 雪碧图是否已下载
    public static boolean isSpriteDownloaded() {
        // isBitmapZipReady needs exactly 9 entries inside res_bitmap/pic/sprite, not just the
        // folder existing.
        int spriteCount = 9;
        return ResBitmapDownloadUtil.isBitmapZipReady(biGifRootPath, spriteCount, "pic/sprite");
    }

    public static String getResBitmapDir() {
        return ResBitmapDownloadUtil.getResDirPath(biGifRootPath);
    }
}
