/*
 * Presents a login screen with phone, WeChat and QQ sign-in options, and sends third-party
 * credentials to HttpUtil.requestThirdLogin. applyEvent wires the buttons: one opens
 * PhoneLoginActivity, and the others start a platform authorization through
 * ShareUtil.getPlatformInfo, whose completion callback sends the returned access token. A local
 * broadcast receiver, registered in initData, also listens for the WeChat login action from
 * WXEntryActivity and sends the authorization code when one succeeds. UMShareAPI needs
 * onActivityResult forwarded, and onDestroy releases it and unregisters the receiver.
 */
package com.dalsarix.android.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import butterknife.BindView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalsarix.android.R
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.util.ShareUtil
import com.dalsarix.android.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class LoginActivity : BaseActivity() {

    @BindView(R.id.wx_tv)
    lateinit var mWxTv: TextView

    @BindView(R.id.qq_tv)
    lateinit var mQqTv: TextView

    @BindView(R.id.back_img)
    lateinit var mBackImg: ImageView

    @BindView(R.id.phone_login_tv)
    lateinit var mPhoneLoginTv: TextView

    @BindView(R.id.agree_tv)
    lateinit var mAgreeTv: TextView


    /**
     * Nullable so that onDestroy unregisters only a receiver that initData actually created and
     * registered.
     */
    private var mWXCodeActionReceiver: WXCodeActionReceiver? = null

    override fun getLayoutResId(): Int = R.layout.activity_login

    override fun initData() {
        // The click span attaches to the most recently appended segment, so only the bracketed
        // agreement title is clickable, and it opens the protocol page in WebViewActivity.
        SpanUtils.with(mAgreeTv)
            .append("登录即代表同意并遵守")
            .append("《漫兜兜用户协议》")
            .setClickSpan(resources.getColor(R.color.user_agree_color), false,View.OnClickListener {
                WebViewActivity.actionStart(this@LoginActivity,
                    HttpUtil.buildH5Url("/user/protocol"),
                    "用户协议"
                )
            })
            .create()

        // Registration here must be paired with the unregister call in onDestroy, since
        // LocalBroadcastManager keeps a reference to the receiver, and through this inner class to
        // the activity, until it is removed.
        mWXCodeActionReceiver = WXCodeActionReceiver()
        mWXCodeActionReceiver?.registerScreenActionReceiver()
    }

    companion object {
        fun actionStart(activity: Activity) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    override fun applyEvent() {
        super.applyEvent()

        mBackImg.setOnClickListener {
            finish()
        }
        mPhoneLoginTv.setOnClickListener {
            PhoneLoginActivity.actionStart(this@LoginActivity)
        }
        mWxTv.setOnClickListener {
            requestThirdLogin(SHARE_MEDIA.WEIXIN)
        }
        mQqTv.setOnClickListener {
            requestThirdLogin(SHARE_MEDIA.QQ)
        }
    }

    override fun initImmersionBar() {
        setImmersionBar(
            android.R.color.transparent, android.R.color.transparent,
            statusBarDarkFont = false
        )
    }

    // 请求第三方登录
    private fun requestThirdLogin(shareMedia: SHARE_MEDIA) {
        // Only onComplete acts; onStart, onError and onCancel just log, so a failed or cancelled
        // authorization gives the user no message.
        ShareUtil.getPlatformInfo(this@LoginActivity, shareMedia, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {
                LogUtils.d("requestQqLogin: onStart")
            }

            override fun onComplete(
                platform: SHARE_MEDIA,
                action: Int,
                data: Map<String, String>?
            ) {
                // only the keys are logged, the values hold tokens
                LogUtils.d("requestQqLogin: onComplete: ${data?.keys}")
                // If data is null or lacks the "accessToken" entry, null is passed on as the
                // token.
                HttpUtil.requestThirdLogin(this@LoginActivity, "qq_app", data?.get("accessToken"))
            }

            override fun onError(platform: SHARE_MEDIA, action: Int, throwable: Throwable?) {
                LogUtils.d("requestQqLogin: onError")
            }

            override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                LogUtils.d("requestQqLogin: onCancel")
            }
        })
    }

    /**
     * 微信 广播回调
     */
    inner class WXCodeActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Compares the action case-insensitively; a null intent or null action fails the check
            // and the broadcast is ignored.
            if (WXEntryActivity.ACTION_WX_LOGIN.equals(intent?.action, true)) {
                // A missing extra reads as -1, which matches no branch, so the broadcast is
                // ignored, as is any state other than denied, cancelled or OK.
                val wxState = intent?.getIntExtra(WXEntryActivity.EXTRA_WX_LOGIN_STATE, -1)
                when (wxState) {
                    // 用户拒绝授权
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                        showToast("用户拒绝授权")
                    }
                    // 用户取消授权
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        showToast("用户取消授权")
                    }
                    // 授权成功
                    BaseResp.ErrCode.ERR_OK -> {
                        // If the code extra is absent this is null, and it is forwarded unchanged.
                        val wxCode = intent?.getStringExtra(WXEntryActivity.EXTRA_WX_LOGIN_CODE)
                        HttpUtil.requestThirdLogin(this@LoginActivity, "weixin_app", wxCode)
                    }
                }
            }
        }

        /**
         * 注册广播接收者
         */
        fun registerScreenActionReceiver() {
            // The filter holds only the WeChat login action, so this receiver gets no other local
            // broadcasts.
            val intentFilter = IntentFilter()
            intentFilter.addAction(WXEntryActivity.ACTION_WX_LOGIN)

            val localBroadcastManager = LocalBroadcastManager.getInstance(this@LoginActivity)
            localBroadcastManager.registerReceiver(this, intentFilter)
        }

        /**
         * 注销广播接收者
         */
        fun unRegisterScreenActionReceiver() {
            val localBroadcastManager = LocalBroadcastManager.getInstance(this@LoginActivity)
            localBroadcastManager.unregisterReceiver(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UMShareAPI needs the activity result to finish authorizations started here, and it then
        // reports them to the listener in requestThirdLogin.
        UMShareAPI.get(this@LoginActivity).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the SDK's hold on this activity, and the next line stops WeChat broadcasts from
        // reaching an activity that has been destroyed.
        UMShareAPI.get(this@LoginActivity).release()
        mWXCodeActionReceiver?.unRegisterScreenActionReceiver()
    }

    /**
     * Returns true for every request id, whatever request is running.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        return true
    }
}
