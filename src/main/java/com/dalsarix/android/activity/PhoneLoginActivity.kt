/*
 * Lets a user sign in with a phone number and a verification code. Views are bound by annotation,
 * initData builds a clickable agreement link, and applyEvent wires every listener. Tapping the
 * get-code text checks the number and sends a request tagged REQUEST_AUTH_CODE. When start
 * receives that id, it resets count and starts a Handler countdown that keeps the button disabled
 * until it reaches zero. Login is enabled only while both fields hold text, and it proceeds only
 * if the agreement box is checked.
 */
package com.dalsarix.android.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SpanUtils
import com.google.gson.JsonObject
import com.dalsarix.android.R
import com.dalsarix.android.bean.ActionBean
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.ResponseItem
import com.rxjava.rxlife.RxLife

import rxhttp.RxHttp

/**
 * 手机验证码登录页面
 */
class PhoneLoginActivity : BaseActivity() {

    @BindView(R.id.agree_tv)
    lateinit var mAgreeTv: TextView

    @BindView(R.id.back_img)
    lateinit var mBackImg: ImageView

    //初始化倒计时验证码倒计时
    private var count = 60

    @BindView(R.id.phone_et)
    lateinit var mPhoneEt: EditText

    @BindView(R.id.code_et)
    lateinit var mCodeEt: EditText

    @BindView(R.id.get_code_tv)
    lateinit var mGetCodeTv: TextView

    @BindView(R.id.login_tv)
    lateinit var mLoginTv: TextView

    @BindView(R.id.agree_cb)
    lateinit var mAgreeCb: CheckBox
    /**
     * Each SEND_AUTH_CODE message shows count and then decrements it, rescheduling itself one
     * second later. With count 60 the text reads 60, 59 down to 1. The next message sees 0 and
     * restores the enabled blue get-code label, so the button is re-enabled after about 60
     * seconds.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SEND_AUTH_CODE) {
                if (count == 0) {
                    mGetCodeTv.isEnabled = true
                    mGetCodeTv.text = resources.getString(R.string.get_auth_code)
                    mGetCodeTv.setTextColor(resources.getColor(R.color.blue))
                } else {
                    mGetCodeTv.text = String.format(resources.getString(R.string.count_down), count)
                    mGetCodeTv.setTextColor(resources.getColor(R.color.white))
                    count--
                    sendEmptyMessageDelayed(SEND_AUTH_CODE, 1000)
                }
            }

        }
    }

    override fun initImmersionBar() {
        setImmersionBar(android.R.color.transparent, android.R.color.transparent, false, false, false)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_phone_login
    }

    override fun initData() {
        SpanUtils.with(mAgreeTv)
                .append("登录即代表同意并遵守")
                .append("《漫兜兜用户协议》")
                .setClickSpan(resources.getColor(R.color.user_agree_color), false) {
                    // Tapping the span opens the user-protocol page built by HttpUtil.buildH5Url
                    // in WebViewActivity.
                    WebViewActivity.actionStart(this@PhoneLoginActivity, HttpUtil.buildH5Url("/user/protocol"), "用户协议")
                }
                .create()
    }

    override fun applyEvent() {
        super.applyEvent()

        mBackImg.setOnClickListener { finish() }
        mPhoneEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // The phone watcher and the code watcher mirror each other. Emptying either field
            // disables login, and filling one enables login only if the other already has text.
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(mPhoneEt.text)) {
                    mLoginTv.isEnabled = false
                } else {
                    if (!TextUtils.isEmpty(mCodeEt.text)) {
                        mLoginTv.isEnabled = true
                    }
                }
            }
        })
        mCodeEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(mCodeEt.text)) {
                    mLoginTv.isEnabled = false
                } else {
                    if (!TextUtils.isEmpty(mPhoneEt.text)) {
                        mLoginTv.isEnabled = true
                    }
                }
            }
        })
        mGetCodeTv.setOnClickListener { requestSendCode() }
        mLoginTv.setOnClickListener {
            // The keyboard is hidden first, so the toast or loading state is not covered by it.
            KeyboardUtils.hideSoftInput(mLoginTv)
            if (mAgreeCb.isChecked) {
                requestPhoneCodeLogin()
            } else {
                showToast("同意并遵守漫兜兜《用户协议》")
            }
        }
    }

    /**
     * 手机账号发送验证码
     */
    private fun requestSendCode() {
        // An invalid number returns before any request. No request means start is never called
        // with REQUEST_AUTH_CODE, so the countdown does not begin.
        if (!RegexUtils.isMobileSimple(mPhoneEt.text)) {
            showToast("手机号码不正确，请重新输入")
            return
        }
        HttpUtil.requestSendCode(this, mPhoneEt.text.toString(), REQUEST_AUTH_CODE)
    }

    /**
     * 通过手机验证码登录
     */
    private fun requestPhoneCodeLogin() {
        if (!RegexUtils.isMobileSimple(mPhoneEt.text)) {
            showToast("手机号码不正确，请重新输入")
            return
        }
        // SHOW_LOADING is the request id here. It differs from REQUEST_AUTH_CODE, so
        // isLoadingEnable returns true for the login request.
        HttpUtil.requestPhoneLogin(this, mPhoneEt.text.toString(), mCodeEt.text.toString(), SHOW_LOADING)
    }


    /**
     * Only shows a toast. The countdown is started separately in start, not here.
     */
    fun updateSendCode(response: ResponseItem<JsonObject>?) {
        showToast("发送验证码成功")
    }


    override fun start(requestId: Int) {
        if (requestId == REQUEST_AUTH_CODE) {
            // Resetting count lets a repeat request run the full countdown again. Disabling the
            // button blocks duplicate sends while the countdown runs.
            count = 60
            mGetCodeTv.isEnabled = false
            mHandler.sendEmptyMessage(SEND_AUTH_CODE)
        } else {
            // Any other request id falls back to the base handling.
            super.start(requestId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending countdown messages are dropped so the Handler does not update views after the
        // activity is destroyed.
        mHandler.removeMessages(SEND_AUTH_CODE)
    }

    override fun isLoadingEnable(requestId: Int): Boolean {
        // The code request runs without the loading state; every other request id keeps it.
        return requestId != REQUEST_AUTH_CODE
    }

    fun reportData() {
        val actionBean = ActionBean()
        // Both subscribe callbacks are empty, so the result and any error of this post are
        // ignored. RxLife.to(this) ties the subscription to this activity's lifecycle.
        actionBean.action = "503"
        RxHttp.postJson("/api/collect")
                .add("report_type", "service")
                .add("data", actionBean)
                .asString()
                .to(RxLife.to(this))
                .subscribe({}, {})
    }

    companion object {
        /**
         * Request id that requestSendCode, start and isLoadingEnable share to single out the code
         * request.
         */
        private const val REQUEST_AUTH_CODE = 8193

        //发送验证码消息标识
        private const val SEND_AUTH_CODE = 0x1001

        /**
         * Launches this screen from the given activity without extras.
         */
        fun actionStart(activity: Activity) {
            activity.startActivity(Intent(activity, PhoneLoginActivity::class.java))
        }
    }
}
