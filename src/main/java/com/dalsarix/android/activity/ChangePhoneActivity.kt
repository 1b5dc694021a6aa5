/*
 * Lets the user replace a bound phone number with a newly verified one. The phone and code fields
 * enable or disable two buttons: one asks the server for a verification code, the other submits
 * the change. When the base class calls start with REQUEST_AUTH_CODE, a main-thread Handler runs a
 * countdown on the get-code button. It re-posts one message per second until count reaches zero.
 * changePhone posts the new number on the default EventBus and closes the screen.
 */
package com.dalsarix.android.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import butterknife.BindView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.google.gson.JsonObject
import com.dalsarix.android.R
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.ResponseItem

import org.greenrobot.eventbus.EventBus

class ChangePhoneActivity : BaseActivity() {

    @BindView(R.id.phone_et)
    lateinit var mPhoneEt: EditText

    @BindView(R.id.code_et)
    lateinit var mCodeEt: EditText

    @BindView(R.id.get_code_tv)
    lateinit var mGetCodeTv: TextView

    @BindView(R.id.login_tv)
    lateinit var mLoginTv: TextView

    companion object {
        private const val REQUEST_AUTH_CODE = 8193
        private const val SEND_AUTH_CODE = 4097

        /**
         * The key goes in the "key" extra, which initData reads back and requestChangePhone sends
         * with the new number and code.
         */
        fun actionStart(activity: Activity, key: String?) {
            val intent = Intent(activity, ChangePhoneActivity::class.java)
            intent.putExtra("key", key)
            activity.startActivity(intent)
        }
    }

    /**
     * Seconds left in the countdown. start resets it to 60 and the handler decrements it after
     * displaying it.
     */
    private var count = 60
    private var key: String? = null

    /**
     * The Handler is built during field initialisation on the main thread, so its messages run
     * there and may touch views.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SEND_AUTH_CODE) {
                if (count == 0) {
                    mGetCodeTv.isEnabled = true
                    mGetCodeTv.text = resources.getString(R.string.get_auth_code)
                } else {
                    val string = resources.getString(R.string.count_down)
                    // The post-decrement shows the current value, then lowers it. Starting from
                    // 60, the button reads 60 down to 1, and the next message sees 0 and
                    // re-enables it.
                    mGetCodeTv.text = String.format(string, count--)
                    // While this delayed message is pending, hasMessages(SEND_AUTH_CODE) is true.
                    // This keeps the phone watcher from re-enabling the button mid-countdown.
                    sendEmptyMessageDelayed(SEND_AUTH_CODE, 1000)
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun initData() {
        key = intent.getStringExtra("key")
        setUpToolbar("手机绑定", true)
        findViewById<TextView>(R.id.tv_bind_title).text = "绑定新手机号"
        findViewById<TextView>(R.id.tv_bind_tip).visibility = View.GONE
        findViewById<TextView>(R.id.login_tv).text = "确定更换"


        // Stays disabled until the phone watcher sees exactly 11 characters.
        mGetCodeTv.isEnabled = false
    }

    override fun applyEvent() {
        mPhoneEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The get-code button is enabled only when the phone field holds exactly 11
                // characters and no countdown runs; a typed code then enables confirming. Any
                // other length also disables confirming.
                if (TextUtils.isEmpty(mPhoneEt.text) || mPhoneEt.text.length != 11) {
                    mLoginTv.isEnabled = false
                    mGetCodeTv.setTextColor(resources.getColor(R.color.gray))
                    mGetCodeTv.isEnabled = false
                } else if (mPhoneEt.text.length == 11) {
                    mGetCodeTv.setTextColor(resources.getColor(R.color.red))
                    mGetCodeTv.isEnabled = !mHandler.hasMessages(SEND_AUTH_CODE)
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
                // Only checks that the phone field is not empty, not its length. The number's
                // format is checked by requestChangePhone when confirming.
                if (TextUtils.isEmpty(mCodeEt.text)) {
                    mLoginTv.isEnabled = false
                } else if (!TextUtils.isEmpty(mPhoneEt.text)) {
                    mLoginTv.isEnabled = true
                }
            }
        })

        mGetCodeTv.setOnClickListener { requestSendCode("BIND_MOBILE") }

        mLoginTv.setOnClickListener {
            KeyboardUtils.hideSoftInput(mLoginTv)
            requestChangePhone()
        }
    }

    /**
     * Returns false only for the code request, so that request skips whatever loading behaviour
     * the base class ties to this flag.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        return requestId != REQUEST_AUTH_CODE
    }

    private fun requestSendCode(action: String) {
        // A number failing the simple mobile regex gets a toast and no network call.
        if (!RegexUtils.isMobileSimple(mPhoneEt.text)) {
            showToast("手机号码不正确，请重新输入")
            return
        }
        HttpUtil.requestSendChangeCode(this, mPhoneEt.text.toString(), REQUEST_AUTH_CODE, action)
    }

    private fun requestChangePhone() {
        if (!RegexUtils.isMobileSimple(mPhoneEt.text)) {
            showToast("手机号码不正确，请重新输入")
            return
        }
        HttpUtil.requestChangePhone(this, mPhoneEt.text.toString(), mCodeEt.text.toString(), key!!)
    }

    override fun start(requestId: Int) {
        // The countdown starts when the code request starts, not when it succeeds. Resetting count
        // lets each new request count from 60 again.
        if (requestId == REQUEST_AUTH_CODE) {
            count = 60
            mGetCodeTv.isEnabled = false
            mHandler.sendEmptyMessage(SEND_AUTH_CODE)
        } else {
            super.start(requestId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending countdown message so the chain stops and no longer touches this
        // activity's views.
        mHandler.removeMessages(SEND_AUTH_CODE)
    }

    /**
     * The response is not read; only a toast is shown.
     */
    fun updateSendCode(response: ResponseItem<JsonObject>?) {
        showToast("发送验证码成功")
    }

    fun changePhone(response: ResponseItem<JsonObject>?) {
        EventBus.getDefault().post(mPhoneEt.text.toString())
        finish()
    }
}
