/*
 * Runs one phone screen in two modes, chosen by the "mobile" intent extra: without it the user
 * binds a new number, and with it the existing number is fixed and verified. The text watchers
 * enable the get-code and submit buttons from the field contents. A get-code click sends a code
 * request, and start() turns that request id into a one-second Handler countdown that keeps the
 * button disabled. The submit click sends either the bind or the unbind request, with phone and
 * code taken from the fields. updateSendCode, updatePhone and unBindPhone handle the response
 * items.
 */
package com.dalsarix.android.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
import com.dalsarix.android.bean.TokenBean
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.ResponseItem
import com.dalsarix.android.util.toStartActivity

import org.greenrobot.eventbus.EventBus

class BindPhoneActivity : BaseActivity() {
    @BindView(R.id.phone_et)
    lateinit var mPhoneEt: EditText
    @BindView(R.id.code_et)
    lateinit var mCodeEt: EditText
    @BindView(R.id.get_code_tv)
    lateinit var mGetCodeTv: TextView
    @BindView(R.id.login_tv)
    lateinit var mLoginTv: TextView

    /**
     * Seconds left in the countdown. start() sets it to 60 and each handler tick shows it and then
     * decrements it.
     */
    private var count = 60
    private var mobile: String? = null

    /**
     * Each tick re-posts itself after 1000 ms until count reaches 0. Trace: start() posts at once,
     * and the ticks show 60, 59 and so on down to 1. The tick after that sees 0 and re-enables the
     * button, about 60 seconds after the request.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SEND_AUTH_CODE) {
                if (count == 0) {
                    mGetCodeTv.isEnabled = true
                    mGetCodeTv.text = resources.getString(R.string.get_auth_code)
                } else {
                    mGetCodeTv.text = String.format(resources.getString(R.string.count_down), count)
                    count--
                    this.sendEmptyMessageDelayed(SEND_AUTH_CODE, 1000)
                }
            }
        }
    }

    /**
     * An empty or null extra selects bind mode and any other value selects verify mode. Both
     * branches set the same toolbar and differ in the title, the tip visibility, the submit label
     * and whether the phone field can be edited.
     */
    override fun initData() {
        mobile = intent.getStringExtra("mobile")
        if (TextUtils.isEmpty(mobile)) {
            setUpToolbar("手机绑定", true)
            findViewById<TextView>(R.id.tv_bind_title).text = "绑定手机号"
            findViewById<TextView>(R.id.tv_bind_tip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.login_tv).text = "绑定手机号"
            // Stays disabled until the phone watcher sees 11 characters.
            mGetCodeTv.isEnabled = false
        } else {
            setUpToolbar("手机绑定", true)
            mPhoneEt.setText(mobile)
            mPhoneEt.isCursorVisible = false
            // In verify mode the number cannot be edited, so the get-code button starts enabled
            // without waiting for the watcher.
            mPhoneEt.isEnabled = false
            findViewById<TextView>(R.id.tv_bind_title).text = "验证原手机号"
            mGetCodeTv.setTextColor(resources.getColor(R.color.red))
            mGetCodeTv.isEnabled = true
            findViewById<TextView>(R.id.tv_bind_tip).visibility = View.GONE
            findViewById<TextView>(R.id.login_tv).text = "下一步"
        }
    }

    override fun applyEvent() {
        mPhoneEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // The get-code button turns on only when the text is exactly 11 characters and no
                // countdown runs; a typed code then enables login too. Any other length also
                // disables login.
                if (!TextUtils.isEmpty(mPhoneEt.text) && mPhoneEt.text.length == 11) {
                    if (mPhoneEt.text.length == 11) {
                        mGetCodeTv.setTextColor(resources.getColor(R.color.red))
                        // hasMessages is true while a countdown tick is pending, so editing the
                        // number mid-countdown does not re-enable the button early.
                        mGetCodeTv.isEnabled = !mHandler.hasMessages(SEND_AUTH_CODE)
                    }
                    if (!TextUtils.isEmpty(mCodeEt.text)) {
                        mLoginTv.isEnabled = true
                    }
                } else {
                    mLoginTv.isEnabled = false
                    mGetCodeTv.setTextColor(resources.getColor(R.color.gray))
                    mGetCodeTv.isEnabled = false
                }
            }
        })

        mCodeEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Login turns on when the code is non-empty and the phone field has any text. It turns
            // off whenever the code field is emptied.
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(mCodeEt.text)) {
                    mLoginTv.isEnabled = false
                } else if (!TextUtils.isEmpty(mPhoneEt.text)) {
                    mLoginTv.isEnabled = true
                }
            }
        })

        // The action string sent with the code request follows the same mode test as initData:
        // BIND_MOBILE when no mobile was passed, UNBIND_MOBILE otherwise.
        mGetCodeTv.setOnClickListener {
            if (TextUtils.isEmpty(mobile)) {
                requestSendCode("BIND_MOBILE") //绑定手机号码验证码
            } else {
                requestSendCode("UNBIND_MOBILE")//校验操作验证码
            }
        }

        mLoginTv.setOnClickListener {
            KeyboardUtils.hideSoftInput(mLoginTv)
            if (TextUtils.isEmpty(mobile)) {
                requestBindPhone()
            } else {
                // Verify mode sends the fixed number and the typed code. unBindPhone receives a
                // TokenBean response.
                HttpUtil.requestUnBindPhone(this@BindPhoneActivity,mPhoneEt.text.toString(),mCodeEt.text.toString())
            }
        }
    }

    private fun requestSendCode(action: String) {
        // An invalid number shows a toast and returns before any request, so start() is never
        // reached and no countdown begins.
        if (!RegexUtils.isMobileSimple(mPhoneEt.text)) {
            showToast("手机号码不正确，请重新输入")
            return
        }
        // start() uses REQUEST_AUTH_CODE to begin the countdown and isLoadingEnable() uses it to
        // skip the loading indicator.
        HttpUtil.requestSendCode(this@BindPhoneActivity, mPhoneEt.text.toString(), REQUEST_AUTH_CODE, action)
    }

    private fun requestBindPhone() {
        if (!RegexUtils.isMobileSimple(mPhoneEt.text)) {
            showToast("手机号码不正确，请重新输入")
            return
        }
        HttpUtil.requestBindPhone(this, mPhoneEt.text.toString(), mCodeEt.text.toString())
    }

    //验证手机号码
    private fun requestChangePhone(key : String) {
        if (!RegexUtils.isMobileSimple(mPhoneEt.text)) {
            showToast("手机号码不正确，请重新输入")
            return
        }
        HttpUtil.requestChangePhone(this, mPhoneEt.text.toString(), mCodeEt.text.toString(),key)
    }

    //开始网络请求
    override fun start(requestId: Int) {
        // Resetting count here lets a later code request restart the full 60-second countdown.
        // Disabling the button here blocks a second tap before the first tick runs.
        if (requestId == REQUEST_AUTH_CODE) {
            count = 60
            mGetCodeTv.isEnabled = false
            mHandler.sendEmptyMessage(SEND_AUTH_CODE)
        } else {
            super.start(requestId)
        }
    }

    override fun isLoadingEnable(requestId: Int): Boolean {
        return requestId != REQUEST_AUTH_CODE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending tick ends the self-reposting chain, so the handler stops updating
        // this activity's views.
        mHandler.removeMessages(SEND_AUTH_CODE)
    }

    fun updateSendCode(response: ResponseItem<JsonObject>?) {
        showToast("发送验证码成功")
    }

    fun updatePhone(response: ResponseItem<JsonObject>?) {
        finish()
        // Posts the bound number as a plain String on the default EventBus.
        EventBus.getDefault().post(mPhoneEt.text.toString())
    }

    fun unBindPhone(response: ResponseItem<TokenBean>?){
        finish()
        var bundle = Bundle()
        // The key is null when the response or its data is null, and it is passed on to
        // ChangePhoneActivity as is.
        bundle.putString("key",response?.data?.key)
        toStartActivity(ChangePhoneActivity::class.java,bundle)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_bind_phone
    }

    companion object {
        /**
         * SEND_AUTH_CODE is only a Handler message id, while REQUEST_AUTH_CODE is the request id
         * that start() and isLoadingEnable() test.
         */
        private val SEND_AUTH_CODE = 0x1001
        private val REQUEST_AUTH_CODE = 0x2001

        /**
         * Starts the activity without a "mobile" extra, so initData selects bind mode.
         */
        fun actionStart(activity: Activity) {
            val intent = Intent(activity, BindPhoneActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
