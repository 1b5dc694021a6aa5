/*
 * Sets a local image file as the wallpaper. Below Android 7.0 it sends the file's FileProvider URI
 * to the system chooser for attaching data. From 7.0 it shows SetWallpaperPopup and, on a click,
 * decodes the file and hands it to WallpaperManager with the flags chosen by the clicked view,
 * then toasts success or failure.
 */
package com.dalsarix.android.common

import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.os.Build
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dalsarix.android.R
import com.dalsarix.android.dialog.SetWallpaperPopup
import com.dalsarix.android.util.FileUtil
import com.dalsarix.android.util.ImageUtil
import java.io.IOException

/**
 * 设置图片壁纸
 */
object SetWallpaper {

    /**
     * Android 7.0 及以上弹出 SetWallpaperPopup，按所选位置（桌面、锁屏、桌面和锁屏）设置壁纸；
     * Android 7.0 以下没有锁屏壁纸接口，交给系统的“设置为”页面处理
     *
     * @param activity
     * @param path 本地图片路径
     * @param authority AndroidManifest.xml 里定义的 FileProvider 的 authorities
     */
    @JvmStatic
    fun setWallpaper(activity: Activity, path: String, authority: String) {
        // The setBitmap overload that takes which-flags exists from API 24 (N), so older systems
        // go through the chooser instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            val intent = Intent(Intent.ACTION_ATTACH_DATA)
            intent.setDataAndType(FileUtil.getUriWithPath(activity, path, authority), "image/*")
            intent.putExtra("mimeType", "image/*")
            // Lets the app that handles the chooser read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, "设置为"))
            return
        }
        val popup = SetWallpaperPopup(activity)
        popup.setOnMyClickListener(object : OnMyClickListener {
            override fun onClick(v: View?) {
                val which = when (v?.id) {
                    R.id.set_home_wallpaper -> WallpaperManager.FLAG_SYSTEM
                    R.id.set_lock_wallpaper -> WallpaperManager.FLAG_LOCK
                    else -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
                }
                try {
                    WallpaperManager.getInstance(activity)
                        .setBitmap(ImageUtil.getImageBitmap(path), null, true, which)
                    ToastUtils.showShort("设置壁纸成功")
                } catch (e: IOException) {
                    ToastUtils.showShort("设置壁纸失败")
                }
            }
        })
        popup.showPopup()
    }
}
