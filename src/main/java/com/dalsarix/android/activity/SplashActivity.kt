/*
 * Launch screen that fades the splash container from 10% to full opacity over two seconds and then
 * moves on. When the fade ends, redirectTo opens GuideActivity if SharedPreferenceUtil reports a
 * first entry into the app, and MainActivity otherwise. It then finishes itself, so going back
 * does not return to this screen.
 */
package com.dalsarix.android.activity

import android.util.Log
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import butterknife.BindView
import com.renriria.ytsdk.AdNative
import com.renriria.ytsdk.ad_slot.AdManager
import com.dalsarix.android.R
import com.dalsarix.android.common.SharedPreferenceUtil

/**
 * 启动页
 */
class SplashActivity : BaseActivity() {

    companion object {
        /**
         * Fade length in milliseconds. The redirect waits for the fade to end, so this value sets
         * how long the splash stays on screen.
         */
        private const val DURATION_TIME = 2000L

    }

    @BindView(R.id.splash_fl)
    lateinit var mSplashFl: FrameLayout


    override fun initData() {
        var animation = AlphaAnimation(0.1F, 1.0F);

        animation.duration = DURATION_TIME

        mSplashFl.startAnimation(animation)

        // onAnimationEnd is the only place in this class that calls redirectTo, so the screen is
        // left only once the fade completes.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                redirectTo()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
    }

    /**
     * 设置广告
     */
    private fun setAd(){
        /**
         * 创建AdNative
         */
        val an = AdManager.getInstance().createAdNative()
        /**
         * 调用开屏接口 请求一条开屏广告
         */
        an.loadSplashAD("AD_SLOT_ID", this, mSplashFl, object : AdNative.SplashAdLoadListener {
            /**
             * 广告加载成功 进行展示
             */
            override fun onAdShow() {
                Log.d("==test==", "==== onAdShow ====")
            }

            /**
             * 广告加载失败
             */
            override fun onError(code: Int, message: String) {
                Log.d("==test==", "==== onError:" + message + " ====")
            }

            /**
             * 视频广告结束,可以开跳转到下一界面
             */
            override fun onAdTimeOver() {
                Log.d("==test==", "==== onAdTimeOver ====")
            }

            /**
             * 拉去广告超时
             */
            override fun onAdTimeOut() {
                Log.d("==test==", "==== onAdTimeOut ====")
            }

            /**
             * 点击广告
             */
            override fun onAdClicked() {
                Log.d("==test==", "==== onAdClicked ====")
            }

            /**
             * 跳过广告
             */
            override fun onAdSkip() {
                Log.d("==test==", "==== onAdSkip ====")
            }
        })
    }
    private fun redirectTo() {
        if (SharedPreferenceUtil.isFirstEntryApp) {
            GuideActivity.actionStart(this)
        } else {
            MainActivity.actionStart(this)
        }
        // finish removes the splash from the back stack. overridePendingTransition, called right
        // after it, swaps the default transition for a fade in and fade out on this switch.
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun initImmersionBar() {
        setImmersionBar(android.R.color.transparent, 0, false, false, false)
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_splash
    }
}
