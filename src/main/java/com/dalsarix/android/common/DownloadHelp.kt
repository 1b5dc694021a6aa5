/*
 * Downloads a file from a URL into the app's files directory, with external storage tried first,
 * and checks that same location by file name. download and getDownloadWallpaperPath join the
 * directory and file name the same way, so a file saved by download is the one isWallpaperExists
 * looks for.
 */
package com.dalsarix.android.common

import cn.finalteam.okhttpfinal.FileDownloadCallback
import cn.finalteam.okhttpfinal.HttpRequest
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils

object DownloadHelp {

    fun download(url: String?, saveFileName: String, fileDownloadCallback: FileDownloadCallback) {
        HttpRequest.download(
            url, FileUtils.getFileByPath(
                PathUtils.join(
                    PathUtils.getFilesPathExternalFirst(), saveFileName
                )
            ), fileDownloadCallback
        )
    }

    fun getDownloadWallpaperPath(saveFileName: String): String {
        return PathUtils.join(
            PathUtils.getFilesPathExternalFirst(), saveFileName
        )
    }

    fun isWallpaperExists(saveFileName: String): Boolean {
        return FileUtils.isFileExists(getDownloadWallpaperPath(saveFileName))
    }
}
