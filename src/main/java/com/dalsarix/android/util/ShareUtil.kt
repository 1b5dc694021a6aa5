/*
 * Starts a third-party login through the UMeng social SDK.
 */
package com.dalsarix.android.util

import android.app.Activity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 *
 * @Description: 第三方分享平台工具类
 */

object ShareUtil {

    /**
     * 第三方登录
     *
     * @param loginType :登录方式
     * @param umAuthListener ：授权后回调
     */

    fun getPlatformInfo(activity: Activity, loginType: SHARE_MEDIA, umAuthListener: UMAuthListener) {
        // A new config on each call asks the SDK to authorize before fetching user info. It is set
        // on the activity's UMShareAPI, and the result goes to umAuthListener.
        val config = UMShareConfig()
        config.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(activity).apply {
            setShareConfig(config)
            getPlatformInfo(activity, loginType, umAuthListener)
        }
    }


}
