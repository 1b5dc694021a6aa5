/*
 * Tests MainActivity's two H5 tabs and WebViewActivity: which front-host URL each web view loads
 * and what the JavaScript object registered under "android" does when the test calls it directly.
 * started reads and removes the next activity start recorded for the application, so each check
 * sees the start caused by the call just before it. mainOnWebTabs drains the starts left over from
 * opening the tabs. Headers are only given while the loaded page is on the front host. A posted
 * LoginSuccessEvent makes every open H5 page evaluate noticeH5(1).
 */
package com.dalsarix.android

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.dalsarix.android.activity.BaseActivity
import com.dalsarix.android.activity.LoginActivity
import com.dalsarix.android.activity.MainActivity
import com.dalsarix.android.activity.SearchActivity
import com.dalsarix.android.activity.WebViewActivity
import com.dalsarix.android.common.SharedPreferenceUtil
import com.dalsarix.android.event.LoginSuccessEvent
import com.dalsarix.android.fragment.WebViewFragment
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J6: the H5 tabs and WebViewActivity load the front host's pages and serve the "android" bridge. */
class WebPagesTest : AppTest() {

    private val front = "https://front.wallpaper-service.example"
    /**
     * A getter, so the application is fetched again on each access.
     */
    private val app get() = RuntimeEnvironment.getApplication() as Application

    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /** Main with its community and shop tabs opened (community shown). */
    private fun mainOnWebTabs(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.navigation_three).performClick()
        // Opening the shop tab and then the community tab creates both fragments, tagged "three"
        // and "two", and leaves community shown.
        main.findViewById<View>(R.id.navigation_two).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Each evaluation of the condition removes one start, so the loop empties the queue.
        while (started() != null) Unit
        return main
    }

    private fun web(main: MainActivity, tag: String) =
        (main.supportFragmentManager.findFragmentByTag(tag) as WebViewFragment).mAgentWeb!!.webCreator.webView

    private fun webIn(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webIn(g.getChildAt(it)) } }

    private fun webActivity(url: String) = Robolectric.buildActivity(WebViewActivity::class.java,
        Intent(app, WebViewActivity::class.java).putExtra("url", url).putExtra("title", "活动")).setup().get()

    @Test
    fun tabsLoadFrontPagesAndBridgeActs() {
        val main = mainOnWebTabs()
        val community = web(main, "two")
        assertEquals("$front/community", shadowOf(community).lastLoadedUrl)
        assertEquals("$front/shop", shadowOf(web(main, "three")).lastLoadedUrl)

        // The cast fails if the object registered under "android" is of another type.
        val bridge = shadowOf(community).getJavascriptInterface("android") as WebViewFragment.AndroidInterface
        // Logged out, the headers carry no Authorization.
        assertFalse(JSONObject(bridge.getHeaderParams()).has("Authorization"))
        bridge.openSearch()
        assertEquals(SearchActivity::class.java.name, started()?.component?.className)
        bridge.checkLogin()
        assertEquals(LoginActivity::class.java.name, started()?.component?.className)
        login()
        bridge.checkLogin()
        // Once logged in, checkLogin starts nothing.
        assertNull(started())
        assertTrue(JSONObject(bridge.getHeaderParams()).getString("Authorization").startsWith("Bearer "))
        bridge.startActivity("$front/post/1", "帖子")
        // startActivity opens a page with the given URL in its url extra.
        assertEquals("$front/post/1", started()?.getStringExtra("url"))

        // JD opens in its app; Taobao, not installed, falls back to a browser
        bridge.openJd("https://item.jd.example/1")
        assertEquals("com.jingdong.app.mall", started()?.`package`)
        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        // A browser is registered for https VIEW intents, and checkActivities(true) makes
        // unresolvable starts throw ActivityNotFoundException. As a result openTaobao's fallback
        // is a plain VIEW intent with no package.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        shadowOf(app).checkActivities(true)
        bridge.openTaobao("https://item.taobao.example/1")
        started()!!.let {
            assertEquals(Intent.ACTION_VIEW to "https://item.taobao.example/1", it.action to it.dataString)
            assertNull(it.`package`)
        }

        // back walks the page history first (a link followed in the page), then starts the exit
        listOf("$front/community", "$front/post/2").forEach { shadowOf(community).pushEntryToHistory(it) }
        val toasts = ShadowToast.shownToastCount()
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // The first back goes to the previous page and shows no toast.
        assertEquals("$front/community" to toasts, community.originalUrl to ShadowToast.shownToastCount())
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // With no page history left, the second back shows the exit prompt, read from the toast's
        // own view.
        assertEquals("再按一次退出", ShadowToast.getLatestToast().view?.findViewById<TextView>(android.R.id.message)?.text.toString())

        // a page of another site gets no headers
        community.loadUrl("https://other.example/")
        // The web view now holds a page of another site, so the headers come back as an empty JSON
        // object.
        assertEquals("{}", bridge.getHeaderParams())
    }

    @Test
    fun webViewActivityLoadsItsPageAndBridgeFinishes() {
        val page = webActivity("$front/activity/7")
        val web = webIn(page.findViewById(R.id.web_container))!!
        assertEquals("$front/activity/7", shadowOf(web).lastLoadedUrl)
        assertEquals("活动", page.findViewById<TextView>(R.id.tv_title).text.toString())
        val bridge = shadowOf(web).getJavascriptInterface("android") as WebViewActivity.AndroidInterface
        // The headers carry an App entry naming the app.
        assertEquals("Dalsarix_app", JSONObject(bridge.headerParams).getString("App"))
        web.loadUrl("https://other.example/")
        assertEquals("{}", bridge.headerParams)
        bridge.openSearch()
        assertEquals(SearchActivity::class.java.name, started()?.component?.className)
        bridge.finish()
        // The bridge's finish closes the hosting activity.
        assertTrue(page.isFinishing)
    }

    @Test
    fun loginNoticesEveryH5Page() {
        val main = mainOnWebTabs()
        val page = webActivity("$front/activity/7")
        login()
        // The event names BaseActivity as its source and is posted on the default EventBus, which
        // reaches the tab pages and the separate WebViewActivity.
        EventBus.getDefault().post(LoginSuccessEvent(BaseActivity::class.java))
        // The profile being refreshed marks the login handling as done before the scripts are
        // checked.
        waitFor("profile refreshed") { SharedPreferenceUtil.user.isNotEmpty() }
        assertEquals("noticeH5(1)", shadowOf(web(main, "two")).lastEvaluatedJavascript)
        assertEquals("noticeH5(1)", shadowOf(web(main, "three")).lastEvaluatedJavascript)
        // The nested WebViewActivity page receives the same call as the two tab pages.
        assertEquals("noticeH5(1)", shadowOf(webIn(page.findViewById(R.id.web_container))!!).lastEvaluatedJavascript)
    }
}
