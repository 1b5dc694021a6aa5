/*
 * Checks where SplashActivity leads. nextAfterSplash builds a fresh splash, advances the main
 * looper three seconds so that work delayed up to then runs, and returns the class of its first
 * started activity, or null. Before isFirstEntryApp is set to false the guide opens, and
 * afterwards Main does.
 */
package com.dalsarix.android

import android.os.Looper
import com.dalsarix.android.activity.GuideActivity
import com.dalsarix.android.activity.MainActivity
import com.dalsarix.android.activity.SplashActivity
import com.dalsarix.android.common.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J1: the splash fades in, then opens the guide on a first launch and Main afterwards. */
class StartTest : AppTest() {

    private fun nextAfterSplash(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun firstLaunchOpensGuideThenMain() {
        assertEquals(GuideActivity::class.java.name, nextAfterSplash())
        SharedPreferenceUtil.isFirstEntryApp = false
        assertEquals(MainActivity::class.java.name, nextAfterSplash())
    }
}
