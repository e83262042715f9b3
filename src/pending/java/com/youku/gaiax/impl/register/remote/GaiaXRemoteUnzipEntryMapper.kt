/*
 * Maps each zip entry to its destination file under the target directory. It throws
 * SecurityException when the entry's canonical path leaves that directory.
 */
package com.youku.gaiax.impl.register.remote

import java.io.File
import java.util.zip.ZipEntry

/**
 * ZipEntry -> UnzipEntry
 * */
internal class GaiaXRemoteUnzipEntryMapper(private val target: String) : (ZipEntry) -> RemoteUnzipHelper.UnzipEntry {

    override fun invoke(entry: ZipEntry): RemoteUnzipHelper.UnzipEntry {
        val file = File("$target${File.separator}${entry.name}")
        // 防止压缩包条目通过 ../ 写到目标目录之外
        val targetPath = File(target).canonicalPath
        val filePath = file.canonicalPath
        // For example, with target /t, entry ../x resolves to /x and throws. Appending the
        // separator also rejects a sibling path such as /tx.
        if (filePath != targetPath && !filePath.startsWith(targetPath + File.separator)) {
            throw SecurityException("Zip entry outside target dir: ${entry.name}")
        }
        return RemoteUnzipHelper.UnzipEntry(
            entry,
            file
        )
    }
}
