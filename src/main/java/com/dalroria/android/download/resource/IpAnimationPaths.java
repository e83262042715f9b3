/*
 * Builds absolute paths to IP animation files under the app's files directory.
 */
package com.dalroria.android.download.resource;

public class IpAnimationPaths {

    private static String CHILDYOUKU = "/childyouku/";

    private static String ipAnimationRootPath = CHILDYOUKU + "ip_animation";

    // IP动画资源目录
    public static String getIpAnimationDir() {
        return ResBitmapDownloadUtil.getResDirPath(ipAnimationRootPath);
    }

    // 动画资源路径
    public static String getAnimationPath(String name) {
        // The name is joined straight after "animation" with no separator: name "_a.json" gives
        // <files>/childyouku/ip_animation/animation_a.json.
        return getIpAnimationDir() + "animation" + name;
    }
}
