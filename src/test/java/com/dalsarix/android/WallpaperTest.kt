/*
 * Tests WallpaperActivity's detail and set-wallpaper flows against the test server. apiAsUser
 * calls the server directly with the token the app stored, so tests can compare the screen with
 * the server's own answer and change server state behind the screen's back. open starts the detail
 * as the app does, through actionStart from a bare host activity. It then rebuilds
 * WallpaperActivity from the recorded intent and waits until the name is filled. Popups are read
 * through ShadowDialog, and downloads through the server's counter, the saved download records and
 * the file on disk.
 */
package com.dalsarix.android

import android.app.Activity
import android.app.Dialog
import android.app.WallpaperManager
import android.content.ComponentName
import android.view.View
import android.widget.TextView
import com.dalsarix.android.activity.LoginActivity
import com.dalsarix.android.activity.WallpaperActivity
import com.dalsarix.android.common.DownloadHelp
import com.dalsarix.android.common.SharedPreferenceUtil
import com.dalsarix.android.common.VideoWallpaper
import com.dalsarix.android.util.BeanUtil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Calls the server as the user whose token the app has stored (e.g. from another device); answers `data`. */
internal fun apiAsUser(method: String, path: String, vararg form: Pair<String, String>): JSONObject {
    // Throws JSONException when the stored token is empty or not JSON, so a login must come first.
    val token = JSONObject(SharedPreferenceUtil.token)
    // OkHttp's method() rejects a body on GET and needs one on PUT or POST, so other methods
    // always get a FormBody, an empty one when no pairs are given.
    val body = if (method == "GET") null else FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
    val request = Request.Builder().url(AppTest.server.url() + path).method(method, body)
        .header("Authorization", token.getString("type") + " " + token.getString("token")).build()
    // use closes the response; only the data object of the answer is returned, and a missing body
    // or data field throws.
    OkHttpClient().newCall(request).execute().use { return JSONObject(it.body!!.string()).getJSONObject("data") }
}

/** J10 wallpaper detail and J11 set wallpaper (WallpaperActivity). */
class WallpaperTest : AppTest() {

    /** Opens the wallpaper the way list and banner taps do, and waits for its detail. */
    private fun open(id: Int): WallpaperActivity {
        // A bare Activity serves as host, so the start that actionStart makes is recorded on its
        // shadow.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WallpaperActivity.actionStart(host, id)
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(WallpaperActivity::class.java, intent).setup().get()
        // The wallpaper name being filled marks the detail as loaded.
        waitFor("detail of $id") { activity.mWallpaperName.text.isNotEmpty() }
        return activity
    }

    private fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    private fun dialogText(id: Int): String? = latestDialog()?.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun detailNeedsLoginThenShowsTheServersWallpaper() {
        SharedPreferenceUtil.token = ""
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WallpaperActivity.actionStart(host, 101)
        // With the token cleared, actionStart opens the login screen instead of the detail.
        assertEquals(LoginActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)

        login()
        val a = open(101)
        // The heat and the counts are compared with the server's answer rather than with fixed
        // numbers.
        val server101 = apiAsUser("GET", "/api/wallpaper/101?platform=2")
        assertEquals(View.VISIBLE, a.mWallpaperImg.visibility)
        assertEquals(View.GONE, a.mWallpaperVideo.visibility)
        assertEquals("湖光", a.mWallpaperName.text.toString())
        assertEquals("清晨静谧的蓝色湖面", a.mWallpaperInfo.text.toString())
        assertEquals("番号：DX00101", a.mWallpaperAuthorId.text.toString())
        assertEquals("青柠", a.mAuthorName.text.toString())
        assertEquals(server101.getInt("heat").toString(), a.mHotTv.text.toString())
        assertEquals(server101.getInt("like_num").toString(), a.mLikeTv.text.toString())
        assertEquals(server101.getInt("collect_num").toString(), a.mCollectTv.text.toString())
        assertFalse(a.mLikeImg.isSelected)
        assertFalse(a.mCollectImg.isSelected)
        val tags = (0 until a.mTagRv.childCount).map {
            a.mTagRv.getChildAt(it).findViewById<TextView>(R.id.item_name).text.toString()
        }
        assertEquals(listOf("蓝色", "清新"), tags)

        // Wallpaper 201 is a video: the video view shows and the image view is hidden.
        val video = open(201)
        assertEquals(View.VISIBLE, video.mWallpaperVideo.visibility)
        assertEquals(View.GONE, video.mWallpaperImg.visibility)
        // a video wallpaper without a preview video still opens, on its cover
        assertEquals(View.VISIBLE, open(202).mWallpaperVideo.visibility)

        // An id the server does not know still builds the activity, which reports the refusal in a
        // toast.
        WallpaperActivity.actionStart(host, 99999)
        Robolectric.buildActivity(WallpaperActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        waitFor("unknown wallpaper refused") { toast()?.startsWith("壁纸不存在") == true }
    }

    @Test
    fun likeAndCollectChangeOnlyWhenTheServerAccepts() {
        login()
        val a = open(102)
        // The starting counts are read from the screen, so the checks below hold whatever the
        // server held before.
        val likes = a.mLikeTv.text.toString().toInt()
        val collects = a.mCollectTv.text.toString().toInt()

        a.mLikeLl.performClick()
        waitFor("liked") { a.mLikeImg.isSelected }
        // The count rises by exactly one once the liked state is selected, for example 5 becomes
        // 6.
        assertEquals("${likes + 1}", a.mLikeTv.text.toString())
        a.mCollectLl.performClick()
        waitFor("collected") { a.mCollectImg.isSelected }
        assertEquals("${collects + 1}", a.mCollectTv.text.toString())
        val detail = apiAsUser("GET", "/api/wallpaper/102?platform=2")
        // The server confirms both the like and the collect, not only the screen.
        assertTrue(detail.getBoolean("is_thumbUp") && detail.getBoolean("is_collected"))

        a.mLikeLl.performClick()
        waitFor("unliked") { !a.mLikeImg.isSelected }
        assertEquals("$likes", a.mLikeTv.text.toString())
        a.mCollectLl.performClick()
        waitFor("uncollected") { !a.mCollectImg.isSelected }
        assertEquals("$collects", a.mCollectTv.text.toString())

        // Liked meanwhile elsewhere: the server refuses, the screen keeps its state and says why.
        apiAsUser("PUT", "/api/wallpaper/thumbUp/102", "action" to "add")
        a.mLikeLl.performClick()
        waitFor("refusal toast") { toast()?.contains("已经点过赞") == true }
        // The count stays at the value from before the refused tap instead of rising by one.
        assertEquals("$likes", a.mLikeTv.text.toString())
        assertFalse(a.mLikeImg.isSelected)
    }

    @Test
    fun pcAndHeatInfoPopups() {
        login()
        val a = open(103)
        a.mPcImg.performClick()
        assertEquals("该壁纸有电脑版，快去下载“漫兜兜”客户端版本体验吧", dialogText(R.id.message_tv))
        latestDialog()!!.findViewById<View>(R.id.ok_tv).performClick()
        // ok dismisses the PC-version popup.
        assertFalse(latestDialog()!!.isShowing)

        a.mHotLl.performClick()
        assertEquals("热度值是系统根据智能算法，给出的作品评分", dialogText(R.id.message_tv))
        assertEquals("我知道了", dialogText(R.id.ok_tv))
        // The heat popup has its own button label and stays open until that button is tapped.
        assertTrue(latestDialog()!!.isShowing)
    }

    /** How many popups have shown [text] in their view [id]. */
    private fun shown(id: Int, text: String) =
        ShadowDialog.getShownDialogs().count { it.findViewById<TextView>(id)?.text?.toString() == text }

    /** Waits for a set-wallpaper popup other than [previous]. */
    private fun waitForSetPopup(previous: Dialog? = null): Dialog {
        waitFor("set wallpaper popup") {
            // A different dialog, still showing and holding set_lock_wallpaper, tells the set
            // popup apart from the download popup and from an earlier set popup.
            latestDialog().let { it != previous && it?.isShowing == true && it.findViewById<View>(R.id.set_lock_wallpaper) != null }
        }
        return latestDialog()!!
    }

    @Test
    fun imageIsDownloadedOnceAndSetOnTheChosenScreen() {
        login()
        val a = open(101)
        // The server's per-wallpaper download counter, read before the tap so the check after it
        // is relative.
        val downloads = server.downloadCount(101)
        a.mSetWallpaperTv.performClick()
        val popup = waitForSetPopup()
        assertEquals(1, shown(R.id.title_tv, "正在下载壁纸，请不要退出..."))
        assertEquals(downloads + 1, server.downloadCount(101))
        // The first saved download record is this wallpaper.
        assertEquals(101, BeanUtil.getDownloadWallpaper().first().wallpaper_id)

        popup.findViewById<View>(R.id.set_lock_wallpaper).performClick()
        assertFalse(popup.isShowing)
        val wallpapers = shadowOf(WallpaperManager.getInstance(a))
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK))
        // Choosing the lock screen sets only the lock bitmap; the home bitmap stays unset.
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertEquals("设置壁纸成功", toast())

        // The saved file is used again: the set popup comes without a second download.
        a.mSetWallpaperTv.performClick()
        waitForSetPopup(popup).findViewById<View>(R.id.set_home_wallpaper).performClick()
        // Still one download popup in the whole test, so the second set used the saved file.
        assertEquals(1, shown(R.id.title_tv, "正在下载壁纸，请不要退出..."))
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun videoIsDownloadedThenOffersTheLiveWallpaper() {
        login()
        val a = open(201)
        a.mSetWallpaperTv.performClick()
        var chooser: android.content.Intent? = null
        // nextStartedActivity removes what it returns, so the intent is captured inside the
        // condition when it appears.
        waitFor("live wallpaper chooser") { shadowOf(a).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser!!.action)
        val component = chooser!!.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)
        // The chooser names VideoWallpaper as the live wallpaper to offer.
        assertEquals(VideoWallpaper::class.java.name, component?.className)
        // The video was saved under its id with an .mp4 name and is not empty.
        assertTrue(File(DownloadHelp.getDownloadWallpaperPath("201.mp4")).length() > 0)
        assertEquals(201, BeanUtil.getDownloadWallpaper().first().wallpaper_id)
    }
}
