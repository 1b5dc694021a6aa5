package com.dalsarix.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowProcess
import stubserver.StubServer
import java.io.File
import java.nio.file.Paths
import java.time.Duration

/**
 * Starts the app as its host does, not a test: `mvn -B -q test -Pstart` (the normal test run skips it).
 * The backend stand-in serves the sample seed, Robolectric creates MainApplication and opens the
 * manifest's launcher activity, the main looper runs until no further screen opens; each screen is
 * saved as a PNG under <build dir>/screens/ and the texts of the last one are printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStarter {

    companion object {
        private lateinit var server: StubServer

        /** Before Robolectric creates MainApplication, so the app's clients see `stubs.server`. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0, Paths.get("stubs/seed/sample.json"))
            System.setProperty("stubs.server", server.url())
            println("backend stand-in: ${server.url()} (stubs/seed/sample.json)")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private val screens = File(System.getProperty("screens.dir", "target/screens"))

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        ShadowProcess.setPid(ProcessHandle.current().pid().toInt()) // a real pid, as on a device
        var intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        screens.mkdirs()
        var activity = open(intent)
        var n = 1
        while (true) {
            val next = runUntilNextScreen(activity)
            save(activity, n)
            if (next == null || n >= 10) break
            intent = next
            activity = open(intent)
            n++
        }
        println("texts on ${activity.javaClass.simpleName}:")
        texts(activity.window.decorView).forEach { println("  $it") }
    }

    /** Builds the activity the intent names and takes it to resumed, as the system does. */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        println("opening ${cls.name}")
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Runs the main looper in 100 ms steps (with real time for the network threads) until
     * [activity] starts another one; null when nothing opens within 5 s of the app's time.
     */
    private fun runUntilNextScreen(activity: Activity): Intent? {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(50) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            shadowOf(activity).nextStartedActivity?.let { if (it.component != null) return it }
        }
        return null
    }

    /** Draws the window's decor view into a bitmap and writes it as NN-Name.png. */
    private fun save(activity: Activity, n: Int) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File(screens, "%02d-%s.png".format(n, activity.javaClass.simpleName))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen ${decor.width}x${decor.height} saved: ${file.absolutePath}")
    }

    /** The texts of the visible TextViews, in view-tree order. */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
