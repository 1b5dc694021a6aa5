/*
 * Opens a link in a chosen installed app, falling back to the browser when that app cannot take
 * it.
 */
package com.dalsarix.android.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 用第三方应用或浏览器打开H5传来的链接
 */
object PackageUtils {
    private const val TAOBAO_PACKAGE = "com.taobao.taobao"
    private const val JD_PACKAGE = "com.jingdong.app.mall"

    /**
     * 用淘宝打开链接，未安装淘宝时用浏览器打开
     */
    fun openTaobao(context: Context, url: String) {
        openWithPackage(context, url, TAOBAO_PACKAGE)
    }

    /**
     * 用京东打开链接，未安装京东时用浏览器打开
     */
    fun openJD(context: Context, url: String) {
        openWithPackage(context, url, JD_PACKAGE)
    }

    /**
     * 用浏览器打开链接
     */
    fun openBrowser(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // NEW_TASK lets a non-Activity context, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun openWithPackage(context: Context, url: String, packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Restricting the intent to one package makes startActivity throw
        // ActivityNotFoundException when that app is absent or has no activity for the URL, and
        // that exception triggers the fallback.
        intent.setPackage(packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            openBrowser(context, url)
        }
    }
}
