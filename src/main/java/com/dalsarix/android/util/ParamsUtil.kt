package com.dalsarix.android.util

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.Utils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Random

/**
 *
 * @Description: 请求参数工具类
 */
object ParamsUtil {

    private fun getRandomData(): String {
        val ss = SimpleDateFormat("ssSSS")
        // One random capital letter from 65 + (0..25), then the seconds and milliseconds, for
        // example "K07342".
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
        val tb = BeanUtil.getToken()
        if (tb != null) {
            // Sent only when a token is saved, as the token type and the token joined by one
            // space.
            header["Authorization"] = "${tb.type} ${tb.token}"
        }
        return header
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
        // Each pair starts with '&', and the first '&' then becomes '?'. For example, {a=1, b=2}
        // gives "?a=1&b=2" in map order, and an empty map gives "".
        return paramStr.replaceFirst("&".toRegex(), "?")
    }
}
