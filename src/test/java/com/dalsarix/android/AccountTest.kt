/*
 * Robolectric tests that drive the settings, account, phone binding and feedback screens against
 * the stub server and check both the screens and what the server keeps. Each test first puts a
 * token into SharedPreferenceUtil, either through the inherited login() or through
 * loginWithoutPhone(), which posts straight to the server. It then opens a screen and clicks or
 * types. waitFor runs the main looper until the network threads have answered. Phone numbers come
 * from newMobile(), so accounts made by different tests never collide on the shared server.
 */
package com.dalsarix.android

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.dalsarix.android.activity.AbountUsActivity
import com.dalsarix.android.activity.AccountManagerActivity
import com.dalsarix.android.activity.BindPhoneActivity
import com.dalsarix.android.activity.ChangePhoneActivity
import com.dalsarix.android.activity.FeedbackActivity
import com.dalsarix.android.activity.LoginActivity
import com.dalsarix.android.activity.MainActivity
import com.dalsarix.android.activity.SettingActivity
import com.dalsarix.android.common.SharedPreferenceUtil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J14 settings and logout, J15 account and phone, J16 feedback. */
class AccountTest : LoginAccountTestBase() {

    /**
     * Shows a number the way the account screen does, e.g. "13900000001" gives "139****0001".
     */
    private fun mask(mobile: String) = mobile.take(3) + "****" + mobile.takeLast(4)

    /** Opens the screen the app started through its application context (toStartActivity). */
    private fun <T : Activity> openStarted(cls: Class<T>): T {
        // Reads the application's shadow, not an activity's, because toStartActivity starts
        // through the application context; the call also takes the intent off that queue.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return open(cls, intent)
    }

    /** A new user without a phone, logged in through a WeChat account at the server; token stored as the app does. */
    private fun loginWithoutPhone() {
        // A code built from newMobile() makes each call a fresh third-party user, who has no phone
        // number yet.
        val form = FormBody.Builder().add("driver", "weixin_app").add("code", "wx-" + newMobile()).build()
        OkHttpClient().newCall(Request.Builder().url(server.url() + "/api/thirdLogin").post(form).build()).execute().use {
            // Stores the response's data object as a string, the same shape that login() stores.
            SharedPreferenceUtil.token = JSONObject(it.body!!.string()).getJSONObject("data").toString()
        }
    }

    /** The number corrected after the code is typed: login is on again, the code button waits out its countdown. */
    private fun retypeWaitsForCountdownAndKeepsLogin(screen: Activity, mobile: String) {
        // Dropping a digit and typing it back fires two text changes after the code was entered;
        // the pair checks that login is enabled while the code button is still disabled.
        screen.type(R.id.phone_et, mobile.dropLast(1))
        screen.type(R.id.phone_et, mobile)
        assertEquals(true to false, screen.findViewById<View>(R.id.login_tv).isEnabled to screen.findViewById<View>(R.id.get_code_tv).isEnabled)
    }

    @Test
    fun settingsOpenPagesAndLogOutAfterConfirm() {
        login()
        // A user and a cache entry are set so the logout can be seen clearing them.
        SharedPreferenceUtil.user = "{\"mobile\":\"13800000009\"}"
        CacheMemoryStaticUtils.put("wallpapers", "cached")
        val setting = open(SettingActivity::class.java)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each row must start its own page; nextStartedActivity pops the queue, so each pass sees
        // only the intent its click produced.
        for ((id, cls) in listOf(R.id.ll_account_manager to AccountManagerActivity::class.java,
                R.id.ll_feedback to FeedbackActivity::class.java, R.id.ll_about_us to AbountUsActivity::class.java)) {
            setting.click(id)
            assertEquals(cls.name, app.nextStartedActivity.component?.className)
        }
        setting.click(R.id.exit_login_tv)
        val popup = ShadowDialog.getLatestDialog()
        assertEquals("确认退出当前账号？", popup.findViewById<TextView>(R.id.message_tv).text.toString())
        // Cancelling the confirm dialog must leave the token in place.
        popup.findViewById<View>(R.id.cancel_tv).performClick()
        assertNotEquals("", SharedPreferenceUtil.token)
        setting.click(R.id.exit_login_tv)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_tv).performClick()
        assertEquals("", SharedPreferenceUtil.token)
        assertEquals("", SharedPreferenceUtil.user)
        assertNull(CacheMemoryStaticUtils.get<String>("wallpapers"))
        val main = shadowOf(setting).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        val newTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Masking with the two flags checks that both are set while still allowing other flags.
        assertEquals(newTask, main.flags and newTask)
    }

    @Test
    fun rejectedTokenLogsOutAndOpensLogin() {
        // The server does not know this token, so the first profile request is rejected and the
        // app must clear the token itself.
        SharedPreferenceUtil.token = "{\"type\":\"Bearer\",\"token\":\"unknown\",\"refresh_token\":\"unknown\"}"
        val account = open(AccountManagerActivity::class.java)
        waitFor("logged out") { SharedPreferenceUtil.token == "" }
        assertEquals(LoginActivity::class.java.name, shadowOf(account).nextStartedActivity.component?.className)
        assertTrue(account.isFinishing)
    }

    @Test
    fun accountWithoutPhoneBindsOne() {
        loginWithoutPhone()
        val account = open(AccountManagerActivity::class.java)
        // The profile answer has arrived once the phone row shows the unbound text.
        waitFor("profile") { account.text(R.id.tv_phone) == "未绑定" }
        account.click(R.id.ll_account_manger)
        val bind = openStarted(BindPhoneActivity::class.java)
        assertEquals("绑定手机号", bind.text(R.id.tv_bind_title))
        val mobile = newMobile()
        bind.type(R.id.phone_et, mobile)
        bind.click(R.id.get_code_tv)
        waitFor("code sent") { toast() == "发送验证码成功" }
        bind.type(R.id.code_et, server.lastCode(mobile, "BIND_MOBILE"))
        // Runs after the code is typed, so the login button has a code to be enabled for.
        retypeWaitsForCountdownAndKeepsLogin(bind, mobile)
        bind.click(R.id.login_tv)
        // The account screen stays open under the bind screen and must refresh to the masked new
        // number.
        waitFor("bound") { bind.isFinishing && account.text(R.id.tv_phone) == mask(mobile) }
        // A fresh screen loads the profile again, so the number must come from the server and not
        // from the old screen's state.
        val reopened = open(AccountManagerActivity::class.java)
        waitFor("number kept by the server") { reopened.text(R.id.tv_phone) == mask(mobile) }
    }

    @Test
    fun changePhoneVerifiesOldNumberThenNew() {
        val old = login()
        val account = open(AccountManagerActivity::class.java)
        waitFor("profile") { account.text(R.id.tv_phone) == mask(old) }
        account.click(R.id.ll_account_manger)
        val verify = openStarted(BindPhoneActivity::class.java)
        assertEquals("验证原手机号", verify.text(R.id.tv_bind_title))
        assertEquals(old, verify.text(R.id.phone_et))
        verify.click(R.id.get_code_tv)
        // The old number is confirmed with an UNBIND_MOBILE code; the new one later gets a
        // BIND_MOBILE code.
        waitFor("old number's code") { server.lastCode(old, "UNBIND_MOBILE") != null }
        verify.type(R.id.code_et, server.lastCode(old, "UNBIND_MOBILE"))
        verify.click(R.id.login_tv)
        waitFor("old number verified") { verify.isFinishing }
        // ChangePhoneActivity is started only after the verify screen has finished.
        val change = openStarted(ChangePhoneActivity::class.java)
        val new = newMobile()
        change.type(R.id.phone_et, new)
        change.click(R.id.get_code_tv)
        waitFor("new number's code") { server.lastCode(new, "BIND_MOBILE") != null }
        change.type(R.id.code_et, server.lastCode(new, "BIND_MOBILE"))
        retypeWaitsForCountdownAndKeepsLogin(change, new)
        change.click(R.id.login_tv)
        waitFor("changed") { change.isFinishing && account.text(R.id.tv_phone) == mask(new) }
    }

    @Test
    fun boundQqAccountLogsIntoThisAccount() {
        // A device of its own, so its QQ account is still unbound.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-" + newMobile())
        val mobile = login()
        val before = SharedPreferenceUtil.token
        open(AccountManagerActivity::class.java).click(R.id.ll_qq)
        // Binding QQ is seen only as a changed stored token.
        waitFor("qq bound") { SharedPreferenceUtil.token != before }
        // Clears the token so the QQ login starts logged out.
        SharedPreferenceUtil.token = ""
        val loginScreen = open(LoginActivity::class.java)
        loginScreen.click(R.id.qq_tv)
        waitFor("qq login") { loginScreen.isFinishing }
        val account = open(AccountManagerActivity::class.java)
        // The QQ login counts as this account only if the profile shows the same masked number.
        waitFor("same account") { account.text(R.id.tv_phone) == mask(mobile) }
    }

    @Test
    fun feedbackNeedsTypeDescriptionAndMobile() {
        val feedback = open(FeedbackActivity::class.java)
        feedback.click(R.id.ll_submit)
        assertEquals("请选择反馈类型", toast())
        // The feedback type at adapter position 2 is the one sent as title "版权相关" with from_id
        // "1".
        feedback.findViewById<RecyclerView>(R.id.rv_style).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        feedback.click(R.id.ll_submit)
        assertEquals("请输入问题描述", toast())
        feedback.type(R.id.et_question, "壁纸无法设置")
        // A seven-digit number passes the description check but fails the phone check.
        feedback.type(R.id.et_mobile, "1380013")
        feedback.click(R.id.ll_submit)
        assertEquals("请输正确的入手机号", toast())
        // The server is shared by every test, so the count is taken here and only one more
        // feedback is expected.
        val sent = server.feedbacks().size
        val mobile = newMobile()
        feedback.type(R.id.et_mobile, mobile)
        feedback.click(R.id.ll_submit)
        waitFor("feedback sent") { feedback.isFinishing }
        assertEquals("反馈成功", toast())
        assertEquals(sent + 1, server.feedbacks().size)
        assertEquals(mapOf("from_type" to "other", "from_id" to "1", "title" to "版权相关", "desc" to "壁纸无法设置", "contact" to mobile),
                server.feedbacks().last())
    }
}
