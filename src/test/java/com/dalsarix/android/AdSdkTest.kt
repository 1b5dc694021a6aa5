package com.dalsarix.android

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.ad.sdk.AdNativeProvider
import app.ad.sdk.AdSlotInfo
import app.ad.sdk.SlotRegistry
import app.ad.sdk.XmAdsInitializer
import app.net.ReportRequestThread
import com.dalsarix.android.activity.SplashActivity
import com.renriria.ytsdk.YTSdk
import com.renriria.ytsdk.ad_slot.AdManager
import com.xunmeng.xmads.XmAdsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import stubserver.StubServer
import java.lang.reflect.Proxy
import java.net.ServerSocket
import java.nio.file.Paths
import java.util.concurrent.CopyOnWriteArrayList

/**
 * J20: MainApplication starts the ad SDK, which takes its config from the ad service, initialises
 * the media SDKs and tells its listener; AdNative then loads each format into the app's views and
 * the filled report URLs reach the service.
 */
class AdSdkTest : AppTest() {

    private val results = mutableListOf<Int>()
    private val events = mutableListOf<String>()

    /**
     * The SDK's singletons outlive a test in Robolectric's sandbox: put the media SDKs back as a new
     * process has them, so this test's start (not yet run on the main looper) must set them up.
     */
    @Before
    fun newProcess() {
        AdNativeProvider.getInstance().initialized = false
        AdNativeProvider.getInstance().appSlot = null
        XmAdsInitializer.getInstance().initialized = false
        XmAdsManager.getInstance().setCallback(null)
        AdManager.getInstance().readyState = 0
        YTSdk.getInstance().listener = YTSdk.SdkListener { code, _ -> results.add(code) }
    }

    /** A listener of type [T] writing "tag method" to [events] for each call. */
    private inline fun <reified T> listener(tag: String): T = Proxy.newProxyInstance(T::class.java.classLoader,
        arrayOf(T::class.java)) { _, m, _ -> events.add("$tag ${m.name}"); null } as T

    /** The visible ad views the stand-ins show for [codeId] under [root]. */
    private fun ads(root: View, codeId: String) =
        ArrayList<View>().also { root.findViewsWithText(it, "AD $codeId", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }

    /** A screen with [n] ad containers. */
    private fun host(n: Int): Pair<FragmentActivity, List<FrameLayout>> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val boxes = List(n) { FrameLayout(activity).apply { id = View.generateViewId() } }
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            boxes.forEach { addView(it, -1, 100) }
        })
        return activity to boxes
    }

    @Test
    fun startInitsMediaAndLoadsEveryFormatWithReports() {
        waitFor("ks and csj initialised") { results.size == 2 }
        assertEquals(listOf(0, 0), results)
        val before = server.reportHits().size
        val ad = AdManager.getInstance().createAdNative()

        // The splash's own setAd: priority 1 (ks) is chosen over priority 2 (csj).
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        SplashActivity::class.java.getDeclaredMethod("setAd").apply { isAccessible = true }.invoke(splash)
        ads(splash.mSplashFl, "ks-splash-01").single().performClick()

        val (activity, box) = host(4)
        ad.loadRewardVideoAd("REWARD_SLOT_ID", activity, listener("reward"))
        ad.loadFullScreenAd("FULL_SLOT_ID", activity, listener("full"))
        ad.loadImmersionAd("IMMERSION_SLOT_ID", activity, box[0], listener("immersion"))
        ad.loadContentAd("CONTENT_SLOT_ID", activity, box[1], listener("content"))
        ad.loadBannerAd("BANNER_SLOT_ID", activity, box[2], listener("banner"))
        waitFor("every ad shown") {
            events.containsAll(listOf("reward onAdShow", "full onVideoPlayStart", "immersion onAdShow",
                "content onLoadFinish", "content onVideoPlayStart", "banner onAdShow"))
        }
        ad.loadFeedNativeAd("BANNER_SLOT_ID", activity, box[3], listener("feed"))
        val screen = activity.window.decorView
        assertEquals(1, ads(screen, "ks-full-01").size)
        assertEquals(1, ads(box[0], "ks-draw-01").size)
        assertEquals(1, ads(box[1], "ks-content-01").size)
        assertEquals(1, ads(box[2], "csj-banner-01").size)
        assertEquals(1, ads(box[3], "csj-banner-01").size)
        ads(screen, "ks-reward-01").single().performClick()
        assertTrue(events.containsAll(listOf("reward onVideoComplete", "reward onRewardVerify", "reward onAdClose")))
        assertEquals(0, ads(screen, "ks-reward-01").size)

        // Load (error template), show (stop) and click (start) reports, every placeholder filled.
        val want = setOf("error ks-splash-01", "stop ks-splash-01", "start ks-splash-01", "stop ks-reward-01",
            "stop ks-draw-01", "stop ks-full-01", "error csj-banner-01")
        waitFor("reports") { server.reportHits().drop(before).map { "${it["event"]} ${it["codeid"]}" }.containsAll(want) }
        for (hit in server.reportHits().drop(before)) {
            assertEquals(listOf("com.dalsarix.android", "1.0.0.0", "1", "imel"), listOf(hit["pkg"], hit["ver"], hit["os"], hit["dev"]))
            assertTrue(hit.toString(), hit["ts"]!!.matches(Regex("\\d{13}")) && hit.values.none { it.contains("__") })
        }
    }

    @Test
    fun startWithoutKsAdInitsCsjAndLoadsItsBanner() {
        waitFor("the app's own start") { results.size == 2 }
        val csjOnly = StubServer.start(0, Paths.get("src/test/resources/seed-ads-csj.json"))
        val main = System.getProperty("stubs.server")
        try {
            // Start again as a new process whose ad service has csj ads only.
            System.setProperty("stubs.server", csjOnly.url())
            SlotRegistry.getInstance().slots.clear()
            AdManager.getInstance().slots.clear()
            newProcess()
            results.clear()
            YTSdk.getInstance().initSdk(YTSdk.getInstance().appSlot, YTSdk.getInstance().listener)
            waitFor("csj initialised") { results.isNotEmpty() }
            assertEquals(listOf(0), results)
            assertNull(SlotRegistry.getInstance().findSlot("ks"))

            val (activity, box) = host(1)
            AdManager.getInstance().createAdNative().loadBannerAd("BANNER_SLOT_ID", activity, box[0], listener("banner"))
            assertEquals(1, ads(box[0], "csj-only-banner").size)
        } finally {
            System.setProperty("stubs.server", main)
            AdManager.getInstance().slots.clear()
            csjOnly.stop()
        }
    }

    @Test
    fun configIsCheckedAndSlotsGoByPriorityThenRotate() {
        val manager = AdManager().apply { init(YTSdk.getInstance().appSlot) }
        fun ad(code: String, priority: Int, ratio: Int) = """{"appid":"csj-app-5001","codeid":"$code","media":"csj","size":"640xauto",
            "req":"","exp":"","clc":"","tacs":[{"priority":$priority,"traffic_ratio":$ratio}]}"""
        val slots = """[{"slot_id":"S","slot_type":"banner","ads":[${ad("later", 2, 90)},${ad("a", 1, 60)},
            ${ad("b", 1, 40)},{"appid":"csj-app-5001","codeid":"no-templates","media":"csj"}]},
            {"slot_id":"NO_ADS","slot_type":"banner"},{"slot_id":"Z","slot_type":"banner","ads":[${ad("z", 0, 100)}]}]"""
        fun config(status: Int, pid: String) = """{"status":$status,"basic":{"pid":"$pid","package":"com.dalsarix.android"},"slots":$slots}"""

        manager.parseResponse(config(1, "YOUR_YT_PID"))
        manager.parseResponse(config(0, "SOMEONE_ELSE"))
        assertTrue(manager.slots.isEmpty())
        manager.parseResponse(config(0, "your_yt_pid"))
        assertEquals(listOf("S", "Z"), manager.slots.map { it.slotId })
        assertEquals(3, manager.slots[0].ads.size)

        // Lowest priority first; between equals the larger traffic ratio starts, then they take turns.
        assertEquals(listOf("a", "b", "a", "b"), List(4) { manager.findAd("s", "BANNER").codeId })
        assertNull(manager.findAd("S", "open_screen"))
        assertNull(manager.findAd("Z", "banner"))
    }

    @Test
    fun failedRequestsAndInitsAreReported() {
        // The config request hands on an error answer's body, and tells of a refused connection.
        val answers = CopyOnWriteArrayList<String>()
        val callback = object : ReportRequestThread.Callback {
            override fun onSuccess(code: Int, body: String) { answers.add("ok $code") }
            override fun onTimeout(code: Int, body: String) { answers.add("timeout $code") }
            override fun onError(code: Int, body: String) { answers.add("error $code $body") }
        }
        ReportRequestThread(server.url() + "/api/none", callback).apply { setBody("{}") }.start()
        waitFor("error answer") { answers.size == 1 }
        assertTrue(answers[0], answers[0].startsWith("error 404 {") && answers[0].contains("POST /api/none"))
        val closed = ServerSocket(0).use { it.localPort }
        ReportRequestThread("http://127.0.0.1:$closed/api/locations-pid", callback).apply { setBody("{}") }.start()
        waitFor("refused connection") { answers.size == 2 }
        assertTrue(answers[1], answers[1].startsWith("error -1 "))

        // A ks media SDK that refuses to start is reported as status 3.
        val statuses = mutableListOf<Int>()
        XmAdsInitializer.getInstance().initialized = false
        XmAdsInitializer.getInstance().init(AdSlotInfo(), object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) { statuses.add(msg.what) }
        })
        waitFor("init failure") { statuses == listOf(3) }
    }
}
