/*
 * Builds request metadata. The header map holds the app name, platform, version, channel, device
 * id and, when a token is stored, an Authorization entry. Web pages get that map as JSON only if
 * HttpUtil.isH5Url accepts their URL. GET parameters are joined into a query string.
 */
package com.dalsarix.android.util

import android.webkit.WebView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.dalsarix.android.http.HttpUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Random
import java.util.concurrent.FutureTask

/**
 *
 * @Description: 请求参数工具类
 */
object ParamsUtil {

    private fun getRandomData(): String {
        // The pattern "ssSSS" gives two digits of seconds followed by three of milliseconds.
        val ss = SimpleDateFormat("ssSSS")
        // 65 plus 0..25 gives 'A'..'Z'. For example, 'K' at 07.042 s yields "K07042".
        return String.format("%s%s", (Random().nextInt(26) + 65).toChar(), ss.format(Date()))
    }

    /**
     *
     * @return Params
     */
    fun getCommonHeadParams(): HashMap<String, String> {
        val header = HashMap<String, String>()
        header["App"] = "Dalsarix_app"
        header["Platform"] = "android"
        header["Version"] = AppUtils.getAppVersionName()
        header["Source"] = ChannelUtil.getChannel(Utils.getApp())
        header["DeviceID"] = DeviceUtils.getUniqueDeviceId()
        // The header is left unauthenticated when no token is stored.
        val tb = BeanUtil.getToken()
        if (tb != null) {
            // For example, type "Bearer" and token "abc" give "Bearer abc".
            header["Authorization"] = "${tb.type} ${tb.token}"
        }
        return header
    }

    /**
     * H5页面取请求头参数：只有前端域名下的页面拿到，其他页面得到空对象"{}"
     */
    fun getH5HeadParams(webView: WebView?): String {
        // The page's address is read on the main thread; bridge calls arrive on their own thread.
        val url = FutureTask { webView?.url }.also { ThreadUtils.runOnUiThread(it) }.get()
        // A null WebView, a null URL or a URL that is not H5 all yield "{}".
        return GsonUtils.toJson(if (HttpUtil.isH5Url(url)) getCommonHeadParams() else HashMap<String, String>())
    }

    /**
     * 格式化Get请求参数
     *
     * @param map
     * @return
     */
    fun formatGetParams(map: Map<String, String>): String {
        val stringBuilder = StringBuffer()
        for (key in map.keys) {
            stringBuilder.append(String.format("&%s=%s", key, map[key]))
        }
        var paramStr = stringBuilder.toString()
        // Only the first "&" becomes "?". For example, {a=1, b=2} gives "?a=1&b=2", and an empty
        // map gives "".
        return paramStr.replaceFirst("&".toRegex(), "?")
    }
}
