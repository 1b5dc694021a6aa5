package com.dalsarix.android.util

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

object FileUtil {
    /**
     * Android 7.0 以下使用file://Uri访问文件
     * Android >= 7.0使用FileProvider 兼容访问文件
     * @param context
     * @param filepath
     * @param authority 参数是 AndroidManifest.xml 里定义的 FileProvider 的 authorities
     * @return
     */
    @JvmStatic
    fun getUriWithPath(context: Context, filepath: String?, authority: String?): Uri {
        val uri: Uri
        uri = if (Build.VERSION.SDK_INT >= 24) {
            //参数是 AndroidManifest.xml 里定义的 FileProvider 的 authorities
            FileProvider.getUriForFile(
                context.applicationContext,
                authority!!, File(filepath)
            )
        } else {
            Uri.fromFile(File(filepath))
        }
        return uri
    }
}
