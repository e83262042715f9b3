/*
 * Makes sure the parent folders of an entry's destination file exist, creating any missing
 * ancestors. It then returns the same entry unchanged for further mapping.
 */
package com.youku.gaiax.impl.register.remote

/**
 * 创建父路径文件夹
 * */
internal object GaiaXRemoteUnzipParentDirCreator :
    (RemoteUnzipHelper.UnzipEntry) -> RemoteUnzipHelper.UnzipEntry {

    override fun invoke(unzipEntry: RemoteUnzipHelper.UnzipEntry): RemoteUnzipHelper.UnzipEntry {
        unzipEntry.file.parentFile?.apply {
            if (!exists()) mkdirs()
        }

        return unzipEntry
    }
}
