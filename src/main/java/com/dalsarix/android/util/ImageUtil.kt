package com.dalsarix.android.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ScreenUtils
import java.io.IOException

object ImageUtil {

    /**
     * 根据路径获得图片并压缩，返回bitmap用于显示
     *
     * @param srcPath
     * @return
     * @throws IOException when the file is missing or is not an image
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getImageBitmap(srcPath: String?): Bitmap {
        val bitmap = BitmapFactory.decodeFile(srcPath) ?: throw IOException("cannot decode $srcPath")
        // Resizes the decoded image to exactly the screen width and height, so a full-resolution
        // bitmap is not kept for display.
        return ImageUtils.compressByScale(
            bitmap,
            ScreenUtils.getScreenWidth(),
            ScreenUtils.getScreenHeight()
        )
    }
}
