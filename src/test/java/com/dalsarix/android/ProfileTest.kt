/*
 * Robolectric tests of the Me tab, logged out and logged in, and of another user's profile page.
 * The api helper calls the test server through OkHttp as the stored user and returns the
 * envelope's data. It both sets server state, such as a collection, and reads the profile values
 * the screen must show. View helpers walk the view tree for on-screen views with an id, so the
 * grid and tabs of the shown page are found among hidden copies. until polls while moving the main
 * looper clock 20 ms per try. The logged-in test visits the top tabs in order and checks list
 * counts and the intent each tapped item opens.
 */
package com.dalsarix.android

import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalsarix.android.activity.LoginActivity
import com.dalsarix.android.activity.MainActivity
import com.dalsarix.android.activity.OtherUserInfoActivity
import com.dalsarix.android.activity.WallpaperActivity
import com.dalsarix.android.activity.WebViewActivity
import com.dalsarix.android.common.SharedPreferenceUtil
import com.dalsarix.android.util.BeanUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J7: the Me tab (logged out and logged in) and J19: another user's profile. */
class ProfileTest : AppTest() {

    /**
     * A single client serves every api call made by this test instance.
     */
    private val http = OkHttpClient()

    /** Calls the server as the stored user; answers the envelope's data. */
    private fun api(method: String, path: String): JSONObject? {
        val token = BeanUtil.getToken()
        val req = Request.Builder().url(server.url() + path)
            .method(method, if (method == "GET") null else ByteArray(0).toRequestBody())
        // Without a stored token the request goes out with no authorization header.
        if (token != null) req.header("Authorization", token.type + " " + token.token)
        // use closes the response. A missing data object gives null, and a missing body fails
        // through the !!.
        http.newCall(req.build()).execute().use { return JSONObject(it.body!!.string()).optJSONObject("data") }
    }

    /**
     * Moves the main looper clock 500 ms, so tasks posted with delays up to that run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The views with [id] under this view that are on screen. */
    private fun <T : View> View.shown(id: Int): List<T> {
        val found = mutableListOf<T>()
        fun walk(v: View) {
            @Suppress("UNCHECKED_CAST")
            if (v.id == id && v.isShown && v.getGlobalVisibleRect(Rect())) found.add(v as T)
            // Recurses into every child, so views inside nested pages are searched as well.
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(this)
        return found
    }

    /**
     * Null when no grid, or more than one grid, is on screen.
     */
    private fun View.grid(): RecyclerView? = shown<RecyclerView>(R.id.recycler_view).singleOrNull()

    /**
     * Only the item views currently attached to the grid, in child order.
     */
    private fun View.items(): List<View> = grid()!!.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    /** How many entries the shown list holds (its empty view aside). */
    private fun View.count() = (grid()?.adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: -1

    /** Like waitFor, letting the app's clock run too (layout passes, animations). */
    private fun until(what: String, done: () -> Boolean) = waitFor(what) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        done()
    }

    private fun View.topTab(index: Int) {
        findViewById<ViewGroup>(R.id.dsl_tab).getChildAt(index).performClick()
        idle()
    }

    private fun View.subTab(index: Int) {
        // single fails unless exactly one TabLayout is on screen.
        shown<TabLayout>(R.id.tab).single().getTabAt(index)!!.view.performClick()
        idle()
    }

    private fun openMe(): Pair<MainActivity, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.navigation_five).performClick()
        idle()
        // Returns the view of the fragment tagged five, the Me tab.
        return main to main.supportFragmentManager.findFragmentByTag("five")!!.requireView()
    }

    private fun counts(v: View) = listOf(v.text(R.id.likes_tv), v.text(R.id.wallpaper_tv), v.text(R.id.post_tv))

    /**
     * Server profile fields in the same order as the three count views read above.
     */
    private fun counts(up: JSONObject) =
        listOf("praise_count", "wallpaper_praise_count", "post_praise_count").map { up.getInt(it).toString() }

    /**
     * The return type is non-null, so this throws when no activity was started; otherwise it
     * removes the intent it returns.
     */
    private fun MainActivity.opened(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun meTabLoggedOutLeadsToLogin() {
        val (main, me) = openMe()
        assertEquals("点击登录", me.text(R.id.name_tv))
        // While logged out, each of these three controls opens login.
        for (id in listOf(R.id.card_view, R.id.setting_img, R.id.edit_tv)) {
            me.findViewById<View>(id).performClick()
            assertEquals(LoginActivity::class.java.name, main.opened().component?.className)
        }

        // Recreated on this tab, it shows its restored page and adds no second one.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.navigation_five).performClick()
        idle()
        val again = controller.recreate().get()
        idle()
        val pages = again.supportFragmentManager.findFragmentByTag("five")!!.childFragmentManager.fragments
        // The restored page has tag lw; a count of one means recreate added no second copy.
        assertEquals(1, pages.count { it.tag == "lw" })
    }

    @Test
    fun meTabShowsStoredUserAndOpensItsLists() {
        login("13800000001")
        // Makes sure 102 starts uncollected, so the collection list later grows by exactly one.
        api("PUT", "/api/wallpaper/collection/102?action=cancel")
        val img = server.url() + "/files/images/w201_cover.png"
        // Two stored downloads of types 1 and 2; the wait below expects one entry on the shown
        // page, and its tap opens 201.
        SharedPreferenceUtil.downloadWallpaper = """[{"type":1,"wallpaper_id":101,"preview_img_url":"$img"},
            {"type":2,"wallpaper_id":201,"preview_img_url":"$img"}]"""
        val (main, me) = openMe()
        val up = api("GET", "/api/up/1")!!
        until("profile") { me.text(R.id.name_tv) == up.getString("nickname") }
        assertEquals(counts(up), counts(me))
        assertEquals(up.getString("introduction"), me.text(R.id.info_tv))
        val detail = me.findViewById<TextView>(R.id.detail_tv)
        detail.performClick()
        // Expanding lifts the line limit to Int.MAX_VALUE, and collapsing brings it back to one
        // line.
        assertEquals("收起" to Int.MAX_VALUE, detail.text.toString() to me.findViewById<TextView>(R.id.info_tv).maxLines)
        detail.performClick()
        assertEquals("详情" to 1, detail.text.toString() to me.findViewById<TextView>(R.id.info_tv).maxLines)
        val head = me.findViewById<ImageView>(R.id.head_img)
        // The avatar loads asynchronously; a BitmapDrawable means the image has arrived.
        until("avatar") { head.drawable is BitmapDrawable }

        // Local downloads: the dynamic page lists the stored video wallpaper.
        until("local downloads") { me.count() == 1 }
        me.items()[0].performClick()
        assertEquals(201, main.opened().getIntExtra("wallpaper_id", 0))

        // My uploads, static page: 103 and 101.
        me.topTab(1)
        // Top tab 1, then its second sub tab.
        me.subTab(1)
        until("my static wallpapers") { me.count() == 2 }
        me.items()[1].performClick()
        assertEquals(101, main.opened().getIntExtra("wallpaper_id", 0))

        // My posts: a tap opens the post page.
        me.topTab(2)
        until("my posts") { me.count() > 0 }
        assertEquals("分享一组风景壁纸", me.items()[0].text(R.id.item_name))
        me.items()[0].performClick()
        assertEquals(postPage(1), main.opened().getStringExtra("url"))

        // Collections: a wallpaper collected meanwhile appears after pull-to-refresh.
        me.topTab(3)
        // count stays -1 until the collection list is on screen, so this only waits for it to
        // show.
        until("collections") { me.count() >= 0 }
        val before = me.count()
        // finally cancels the collection again, so later tests start with 102 uncollected.
        try {
            api("PUT", "/api/wallpaper/collection/102?action=add")
            me.shown<SmartRefreshLayout>(R.id.srl).single().autoRefresh()
            until("refreshed collection") { me.count() == before + 1 }
            // The wallpaper just collected comes first in the refreshed list.
            me.items()[0].performClick()
            assertEquals(102, main.opened().getIntExtra("wallpaper_id", 0))
        } finally {
            api("PUT", "/api/wallpaper/collection/102?action=cancel")
        }

        // Collected posts: a tap opens that post's page.
        me.subTab(1)
        until("collected posts") { me.count() > 0 }
        assertEquals("求同款猫咪壁纸", me.items()[0].text(R.id.item_name))
        me.items()[0].performClick()
        val post = main.opened()
        assertEquals(WebViewActivity::class.java.name, post.component?.className)
        assertEquals(postPage(2), post.getStringExtra("url"))
    }

    /**
     * URL a post page is opened with in the web view screen.
     */
    private fun postPage(id: Int) = "https://front.wallpaper-service.example/community/$id?from=android"

    @Test
    fun otherUsersProfileShowsTheirHeaderWithBackOnly() {
        login()
        // The user id is passed as a string extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), OtherUserInfoActivity::class.java).putExtra("uid", "2")
        val other = Robolectric.buildActivity(OtherUserInfoActivity::class.java, intent).setup().get()
        val root = other.window.decorView
        val up = api("GET", "/api/up/2")!!
        until("other user") { root.text(R.id.name_tv) == up.getString("nickname") }
        assertEquals(counts(up), counts(root))
        assertEquals(up.getString("introduction"), root.text(R.id.info_tv))
        // On another user's header, settings and edit are hidden and back is shown.
        val vis = listOf(R.id.setting_img, R.id.edit_tv, R.id.back_img).map { root.findViewById<View>(it).visibility }
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), vis)

        val tabs = root.findViewById<ViewGroup>(R.id.dsl_tab)
        assertEquals(listOf("本地壁纸", "我的壁纸", "我的帖子", "我的收藏"),
            (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        tabs.getChildAt(2).performClick()
        idle()
        val fm = other.supportFragmentManager
        // The third top tab shows the fragment tagged cr and hides the one tagged lw.
        assertTrue(fm.findFragmentByTag("cr")!!.isVisible && !fm.findFragmentByTag("lw")!!.isVisible)
        root.findViewById<View>(R.id.back_img).performClick()
        assertTrue(other.isFinishing)
    }
}
