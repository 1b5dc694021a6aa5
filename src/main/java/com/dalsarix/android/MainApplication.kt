/*
 * Sets up app-wide services once per process when the application starts. It stores the
 * application object in `instance`, then initialises the libraries in a fixed order: the utility
 * library, the Retrofit wrapper, analytics and share keys, RxHttp with common headers, default
 * refresh header and footer, the ad SDK, and finally OkHttpFinal. The top-level `appContext` reads
 * `instance` lazily, so it only works after `onCreate` has assigned it.
 */
package com.dalsarix.android

import android.app.Application
import android.util.Log
import cn.finalteam.okhttpfinal.OkHttpFinal
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration
import com.blankj.utilcode.util.Utils
import com.renriria.ytsdk.YTSdk
import com.renriria.ytsdk.sdk.AppSlot
import com.dalsarix.android.http.NetHttpClient
import com.dalsarix.android.util.ChannelUtil
import com.dalsarix.android.util.ParamsUtil
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.wj.android.http.XRetrofit
import rxhttp.RxHttpPlugins

class MainApplication : Application() {

    companion object{
        /**
         * Being lateinit, reading it before `onCreate` runs throws
         * `UninitializedPropertyAccessException`.
         */
        lateinit var instance: MainApplication
    }

    override fun onCreate() {
        super.onCreate()

        // Assigned before any library init, so code reached during those inits can already use
        // `instance` or `appContext`.
        instance = this

        Utils.init(this)       //工具类

        XRetrofit.init().debug(false)

        //友盟SDK
        initUM()

        //RxHttp
        initRxhttp()

        //刷新控件
        initRefresh()

        //广告SDK
        initYouTop()

        // OKHttp
        OkHttpFinal.getInstance().init(OkHttpFinalConfiguration.Builder().build())

    }

    /**
     * 广告SDK初始化
     */
    private fun initYouTop() {

        YTSdk.getInstance().initSdk(AppSlot.Builder()
            .setContext(applicationContext)
            .setAppId("YOUR_YT_APP_ID")
            .setName("漫兜兜")
            .setPackageName("com.dalsarix.android")
            .setPid("YOUR_YT_PID")
            .build(), YTSdk.SdkListener { code, msg ->
            Log.d("==MyApplication==", "=== code:$code msg:$msg ===")
        })
    }

    /**
     * 刷新控件
     */
    private fun initRefresh() {
        // These creators are registered before any `SmartRefreshLayout` is inflated. Each layout
        // without its own header or footer then builds one here, tinted black.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            ClassicsHeader(context).setAccentColor(context.resources.getColor(android.R.color.black))
            //经典Header
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context).setAccentColor(context.resources.getColor(android.R.color.black))
            //经典Footer
        }
    }

    /**
     * RxHttp
     */
    private fun initRxhttp() {
        // The assembly callback runs on every request and adds the headers `ParamsUtil` returns at
        // that moment, so header values are not frozen at startup.
        RxHttpPlugins.init(NetHttpClient.getDefaultOkHttpClient().build())
            .setDebug(true)
            .setOnParamAssembly { p -> p.addAllHeader(ParamsUtil.getCommonHeadParams()) }
    }

    /**
     * 友盟SDK
     */
    private fun initUM() {
        UMConfigure.setLogEnabled(false) //日志开关


        // The channel from `ChannelUtil` tags analytics by distribution channel. The final
        // argument is the push secret, passed here as an empty string.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", ChannelUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "");

        //微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
        // The file provider authority is derived from the package name, e.g.
        // `com.dalsarix.android.fileprovider`. It must match a provider declared for the app.
        PlatformConfig.setWXFileProvider(packageName + ".fileprovider")
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setQQFileProvider(packageName + ".fileprovider")
    }

}

/**
 * Each read returns the cached `MainApplication` from `appContextLazy`.
 */
val appContext: MainApplication
    get() = appContextLazy.value

/**
 * The lazy stores whatever `instance` holds on the first read and returns that object ever after.
 */
private val appContextLazy = lazy { MainApplication.instance }
