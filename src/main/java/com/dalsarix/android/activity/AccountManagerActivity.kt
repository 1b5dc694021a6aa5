/*
 * Lets the user see and change account bindings. `initData` asks `HttpUtil.requestUserData` for
 * user data with this activity. `updateUserInfo` fills the phone row from a user response, and
 * `updatePhone` refreshes it from a `String` posted on EventBus. The phone row opens
 * `BindPhoneActivity` with the current number. The QQ row runs third-party authorization, then
 * sends the access token to `HttpUtil.requestBindThird`.
 */
package com.dalsarix.android.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.dalsarix.android.R
import com.dalsarix.android.bean.UserBean
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.ResponseItem
import com.dalsarix.android.util.ShareUtil
import com.dalsarix.android.util.toStartActivity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import org.greenrobot.eventbus.Subscribe

class AccountManagerActivity : BaseActivity() {

    /**
     * Stays null until `updateUserInfo` sets it; it is passed on as the "mobile" extra even when
     * null.
     */
    var mobile: String? = null

    override fun useEventBus(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_account_manager
    }

    override fun initData() {

        setUpToolbar("账号管理", true)

        refreshUserInfo()
    }

    override fun applyEvent() {

        findViewById<LinearLayout>(R.id.ll_account_manger).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("mobile",mobile)
            toStartActivity(BindPhoneActivity::class.java, bundle)
        }

        findViewById<LinearLayout>(R.id.ll_qq).setOnClickListener {
            requestThirdLogin(SHARE_MEDIA.QQ)
        }

    }

    fun refreshUserInfo() {
        HttpUtil.requestUserData(this)
    }

    /**
     * EventBus matches subscribers by parameter type, so any `String` posted while this activity
     * is registered arrives here as a phone number.
     */
    @Subscribe
    fun updatePhone(phone: String) {
        // Masks the middle digits of an 11-digit number: 12345678901 becomes 123****8901.
        findViewById<TextView>(R.id.tv_phone).text = "${phone.substring(0, 3)}****${phone.substring(7, 11)}"
    }

    fun updateUserInfo(response: ResponseItem<UserBean>?) {

        // Null when the response, its data or the mobile field is missing.
        mobile = response?.data?.mobile?.toString()

        // `isEmpty` is true for both null and "", and either shows "未绑定" (not bound).
        if (TextUtils.isEmpty(mobile)) {
            findViewById<TextView>(R.id.tv_phone).text = "未绑定"
        } else {
            findViewById<TextView>(R.id.tv_phone).text = "${mobile?.substring(0, 3)}****${mobile?.substring(7, 11)}"
        }

    }


    /**
     *  qq第三方登录
     */
    private fun requestThirdLogin(shareMedia: SHARE_MEDIA) {

        ShareUtil.getPlatformInfo(this, shareMedia, object : UMAuthListener {
            override fun onStart(media: SHARE_MEDIA?) {
                LogUtils.d("requestQqLogin: onStart")
            }

            override fun onComplete(media: SHARE_MEDIA?, action: Int, results: MutableMap<String, String>?) {
                LogUtils.d("requestQqLogin: onComplete")
                // Binds under type "qq_app" with the "accessToken" entry from the results map,
                // which is null if that key is absent.
                HttpUtil.requestBindThird(this@AccountManagerActivity, "qq_app", results?.get("accessToken"))
            }


            // Errors and cancellation are only logged; the screen does not change.
            override fun onError(media: SHARE_MEDIA?, action: Int, errorMessage: Throwable?) {
                LogUtils.d("requestQqLogin: onError")
            }

            override fun onCancel(media: SHARE_MEDIA?, action: Int) {
                LogUtils.d("requestQqLogin: onCancel")
            }

        })


    }

}
