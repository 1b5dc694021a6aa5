/*
 * Carries a file's download address and extension, both null until assigned.
 */
package com.dalsarix.android.bean

/**
 * 壁纸下载地址和文件扩展名（如 png、mp4）
 */
class DownloadWallpaperBean {
    var url: String? = null

    var ext: String? = null
}
