/*
 * Robolectric tests of phone login, third-party login through the app's buttons and an entry
 * activity, and the phone screens' number check and countdown. LoginAccountTestBase opens every
 * activity through a controller it records, and after each test it pauses, stops and destroys them
 * in reverse order, ignoring failures. Its toast override idles the main looper first, so toasts
 * posted by callbacks are seen. Tests type into fields, click, read the codes the server recorded,
 * and wait for toasts, finishing screens and stored tokens. The countdown test moves the looper
 * clock forward to reach each label.
 */
package com.dalsarix.android

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.dalsarix.android.activity.BindPhoneActivity
import com.dalsarix.android.activity.LoginActivity
import com.dalsarix.android.activity.MainActivity
import com.dalsarix.android.activity.PhoneLoginActivity
import com.dalsarix.android.common.SharedPreferenceUtil
import com.dalsarix.android.util.BeanUtil
import com.dalsarix.android.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Helpers of the login and account tests; every activity opened is destroyed after the test. */
abstract class LoginAccountTestBase : AppTest() {

    /**
     * Every controller returned by open, in opening order; teardown walks it reversed so later
     * screens close before the ones that opened them.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /** EventBus and LocalBroadcastManager outlive a test: leave no receiver of it registered. */
    @After
    fun closeActivities() = opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }

    /** The latest toast's text, once what the main looper holds has run. */
    override fun toast(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return super.toast()
    }

    /**
     * A null intent makes Robolectric build a default intent for cls.
     */
    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().also { opened += it }.get()

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun Activity.type(id: Int, text: String?) = findViewById<EditText>(id).setText(text)

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()
}

/** J12 phone login, J13 third-party login, and the phone screens' number check and countdown. */
class LoginTest : LoginAccountTestBase() {

    /** The answer the WeChat app gives through WXEntryActivity. */
    private fun wxAnswer(errCode: Int) {
        // The response is written into a bundle the way the SDK delivers it, then handed to the
        // entry activity as extras.
        val answer = Bundle()
        SendAuth.Resp().apply { this.errCode = errCode }.toBundle(answer)
        open(WXEntryActivity::class.java, Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java).putExtras(answer))
    }

    @Test
    fun phoneLoginStoresTokenToastsInMainAndClosesLoginScreens() {
        open(MainActivity::class.java)
        val login = open(LoginActivity::class.java)
        login.click(R.id.phone_login_tv)
        // The phone screen is opened with the intent the login screen started, so it receives the
        // same extras.
        val phone = open(PhoneLoginActivity::class.java, shadowOf(login).nextStartedActivity)
        val mobile = newMobile()
        phone.type(R.id.phone_et, mobile)
        phone.click(R.id.get_code_tv)
        shadowOf(Looper.getMainLooper()).idle()
        // The countdown label appears right after the click, before the server confirms the code
        // was sent.
        assertEquals("60秒后重新获取", phone.text(R.id.get_code_tv))
        waitFor("code sent") { toast() == "发送验证码成功" }
        // The code the server stored for this number under the USER_LOGIN purpose.
        phone.type(R.id.code_et, server.lastCode(mobile, "USER_LOGIN"))
        assertTrue(phone.findViewById<View>(R.id.login_tv).isEnabled)
        phone.click(R.id.login_tv)
        // With the agreement box unticked, the login click only shows this toast.
        assertEquals("同意并遵守漫兜兜《用户协议》", toast())
        phone.findViewById<CheckBox>(R.id.agree_cb).isChecked = true
        val code = server.lastCode(mobile, "USER_LOGIN")
        // Picks a code that surely differs from the real one.
        phone.type(R.id.code_et, if (code == "000000") "111111" else "000000")
        phone.click(R.id.login_tv)
        waitFor("wrong code refused") { toast()?.startsWith("验证码错误") == true }
        // A refused code stores no token.
        assertEquals("", SharedPreferenceUtil.token)
        phone.type(R.id.code_et, code)
        phone.click(R.id.login_tv)
        // Success closes both the phone screen and the login screen beneath it.
        waitFor("login screens closed") { phone.isFinishing && login.isFinishing }
        assertNotNull(BeanUtil.getToken()?.token)
        assertEquals("登录成功", toast())
        waitFor("profile stored") { BeanUtil.getUser()?.mobile == mobile }
    }

    @Test
    fun qqLoginStoresToken() {
        open(MainActivity::class.java)
        val login = open(LoginActivity::class.java)
        login.click(R.id.qq_tv)
        waitFor("qq login") { login.isFinishing }
        assertNotNull(BeanUtil.getToken()?.token)
        assertEquals("登录成功", toast())
    }

    @Test
    fun weChatLoginThroughEntryActivity() {
        val login = open(LoginActivity::class.java)
        // -4 and -2 are the SDK's denied and cancelled codes; each gives its own toast and stores
        // no token.
        wxAnswer(-4)
        waitFor("denied toast") { toast() == "用户拒绝授权" }
        wxAnswer(-2)
        waitFor("cancelled toast") { toast() == "用户取消授权" }
        assertEquals("", SharedPreferenceUtil.token)
        login.click(R.id.wx_tv)
        // The entry activity gets the intent the login screen started; it finishes at once while
        // login carries on.
        val entry = open(WXEntryActivity::class.java, shadowOf(login).nextStartedActivity)
        assertTrue(entry.isFinishing)
        waitFor("wechat login") { login.isFinishing }
        assertNotNull(BeanUtil.getToken()?.token)
    }

    @Test
    fun phoneScreensCheckTheNumberAndCountDown() {
        val phone = open(PhoneLoginActivity::class.java)
        // Seven digits fail the number check: a toast, and the label stays unchanged.
        phone.type(R.id.phone_et, "1380000")
        phone.click(R.id.get_code_tv)
        assertEquals("手机号码不正确，请重新输入", toast())
        assertEquals("获取验证码", phone.text(R.id.get_code_tv))
        phone.type(R.id.phone_et, newMobile())
        phone.click(R.id.get_code_tv)
        val getCode = phone.findViewById<TextView>(R.id.get_code_tv)
        assertFalse(getCode.isEnabled)
        waitFor("code sent") { toast() == "发送验证码成功" }
        assertEquals("60秒后重新获取", getCode.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // One second on, the label has counted down by one.
        assertEquals("59秒后重新获取", getCode.text.toString())
        // Each tick runs a few ms late under Robolectric (a frame per redraw): allow a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58))
        // At 59 seconds in, the button is still disabled.
        assertFalse(getCode.isEnabled)
        // Three more seconds clear the 60-second countdown even with late ticks, so the label
        // resets and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("获取验证码", getCode.text.toString())
        assertTrue(getCode.isEnabled)

        // Binding a phone: the code button waits for all 11 digits.
        val bind = open(BindPhoneActivity::class.java)
        // Ten digits keep the code button disabled.
        bind.type(R.id.phone_et, "1380000000")
        assertFalse(bind.findViewById<View>(R.id.get_code_tv).isEnabled)
        bind.type(R.id.phone_et, newMobile())
        assertTrue(bind.findViewById<View>(R.id.get_code_tv).isEnabled)
    }
}
