/*
 * Predicate that keeps only non-directory zip entries and returns false for directories.
 */
package com.youku.gaiax.impl.register.remote

/**
 * 文件过滤（目录）
 * */
internal object GaiaXRemoteUnzipFileFilter : (RemoteUnzipHelper.UnzipEntry) -> Boolean {

    override fun invoke(unzipEntry: RemoteUnzipHelper.UnzipEntry): Boolean {
        return unzipEntry.entry.isDirectory.not()
    }
}
