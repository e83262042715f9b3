/*
 * Resolves a directory under the app's private files or cache storage, creating it if missing. It
 * can also return a file path inside that directory without creating the file. One shared instance
 * is reached through getInstance.
 */
package com.dalroria.android.game.utils

import android.content.Context
import android.text.TextUtils
import java.io.File

/**
 *  app内部存储目录相关
 */
class AppDirUtils private constructor() {


    /**
     *  拿到app对应目录文件
     *  @param context 上下文
     *  @param dirName 文件夹
     *  @param fileName 文件名（非必须）
     *  @param isCache 是否为缓存文件
     *  @return 如果文件夹存在则直接返回，不存在访先创建  文件不创建
     */
    fun getDir(context: Context?, dirName: String?, fileName: String?, isCache: Boolean): File? {
        var destFile: File? = null
        destFile = if (isCache) {
            context?.getCacheDir()
        } else {
            context?.getFilesDir()
        }
        return ensureDir(destFile, dirName, fileName)
    }


    /**
     * Returns null for a null or empty parent path, or when building the directory throws. For
     * example, parent files, subDir audio and fileName a.mp3 give files/audio/a.mp3, while an
     * empty subDir leaves the parent itself.
     */
    private fun ensureDir(parent: File?, subDir: String?, fileName: String?): File? {
        var path = parent?.getAbsolutePath() ?: return null

        if (TextUtils.isEmpty(path)) {
            return null
        }

        if (!TextUtils.isEmpty(subDir)) {
            path += File.separator + subDir
        }

        var pathFile: File? = null
        try {
            pathFile = File(path)
            if (!pathFile.exists()) {
                pathFile.mkdirs()
            }

        } catch (e: Throwable) {
            return null
        }

        var destFile = pathFile

        if (!TextUtils.isEmpty(fileName)) {
            destFile = File(pathFile, fileName)
        }

        return destFile
    }

    companion object {
        private val lazyInstance: Lazy<AppDirUtils> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppDirUtils() }

        fun getInstance(): AppDirUtils {
            return lazyInstance.value
        }
    }
}
