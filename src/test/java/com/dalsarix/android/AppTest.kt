package com.dalsarix.android

import android.os.Looper
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.dalsarix.android.common.SharedPreferenceUtil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.nio.file.Paths
import java.util.concurrent.atomic.AtomicLong

/**
 * Base of the tests: the backend stand-in runs in this JVM on the test seed, and `stubs.server`
 * points the app at it before MainApplication starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {

    companion object {
        lateinit var server: StubServer
        private val mobiles = AtomicLong(13900000000L + (System.nanoTime() % 1000) * 10000)

        @BeforeClass
        @JvmStatic
        fun startServer() {
            if (!::server.isInitialized) {
                server = StubServer.start(0, Paths.get("src/test/resources/seed.json"))
                System.setProperty("stubs.server", server.url())
            }
        }
    }

    /**
     * Robolectric makes a fresh application for each test, while the app keeps what a process keeps
     * once: SharedPreferenceUtil's SPUtils and the resolved appContext. Start each test empty, on
     * this test's application.
     */
    @Before
    fun resetProcessState() {
        SPUtils.getInstance("mdd-android").clear(true)
        val lazy = Class.forName("com.dalsarix.android.MainApplicationKt").getDeclaredField("appContextLazy")
            .apply { isAccessible = true }.get(null)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, RuntimeEnvironment.getApplication())
    }

    /** The text of the latest toast: the app's ToastUtils writes it into the toast's own view. */
    open fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** A phone number no other test has used. */
    fun newMobile(): String = mobiles.incrementAndGet().toString()

    /** Runs the main looper until [done] holds, while the network threads answer. */
    fun waitFor(what: String, timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /** Logs [mobile] in at the server and stores its token as the app does after a login. */
    fun login(mobile: String = newMobile()): String {
        val client = OkHttpClient()
        fun post(path: String, vararg form: Pair<String, String>): JSONObject {
            val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
            client.newCall(Request.Builder().url(server.url() + path).post(body).build()).execute().use {
                return JSONObject(it.body!!.string())
            }
        }
        post("/api/sendCode", "action" to "USER_LOGIN", "mobile" to mobile)
        val code = server.lastCode(mobile, "USER_LOGIN")
        val token = post("/api/login", "login_type" to "mobile", "mobile" to mobile, "code" to code)
        SharedPreferenceUtil.token = token.getJSONObject("data").toString()
        return mobile
    }
}
