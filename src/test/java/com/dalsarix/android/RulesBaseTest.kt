/*
 * Tests two app-wide rules on Robolectric activities. A stored token that the server refuses, met
 * on Main, clears the token and the user and starts only the login screen while Main stays open.
 * The exit-login confirm button ignores a second tap until
 * OnClickFastListener.MIN_CLICK_DELAY_TIME has passed. The helper started drains the activity
 * starts recorded on an activity's shadow, so each call sees only the starts made since the
 * previous call.
 */
package com.dalsarix.android

import android.app.Activity
import android.os.Looper
import android.view.View
import com.dalsarix.android.activity.LoginActivity
import com.dalsarix.android.activity.MainActivity
import com.dalsarix.android.activity.SettingActivity
import com.dalsarix.android.common.OnClickFastListener
import com.dalsarix.android.common.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Shared rules: BaseActivity.error's 401 logout and OnClickFastListener's interval. */
class RulesBaseTest : AppTest() {

    /**
     * nextStartedActivity removes the intent it returns, so the sequence stops at the first null
     * and leaves the queue empty; calling this again with no new start gives an empty list.
     */
    private fun started(activity: Activity) =
        generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()

    /** The account screen's branch (it closes) is in AccountTest; on Main the login screen opens above it. */
    @Test
    fun http401OnMainLogsOutAndOpensLoginAboveIt() {
        // The token has the JSON shape with type, token and refresh_token, so it can be parsed,
        // but its values are ones the server refuses.
        SharedPreferenceUtil.token = """{"type":"Bearer","token":"bogus","refresh_token":"bogus"}"""
        SharedPreferenceUtil.user = """{"mobile":"13800000001"}"""
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The logout happens after Main's setup returns, so the token is polled before the user
        // and the starts are checked.
        waitFor("logout after the refused token refresh") { SharedPreferenceUtil.token.isEmpty() }
        assertEquals("", SharedPreferenceUtil.user)
        assertEquals(listOf(LoginActivity::class.java.name), started(main))
        assertFalse(main.isFinishing)
    }

    @Test
    fun aSecondClickWithinTheIntervalIsIgnored() {
        login()
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        setting.findViewById<View>(R.id.exit_login_tv).performClick()
        // Idling the main looper runs the work queued by the click before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val ok = ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_tv)
        val main = listOf(MainActivity::class.java.name)
        ok.performClick()
        assertEquals("", SharedPreferenceUtil.token)
        assertEquals(main, started(setting))
        // Same dialog, tapped again at once: the tap falls within the interval, so started returns
        // an empty list.
        ok.performClick()
        assertEquals(emptyList<String>(), started(setting))
        // The listener measures the interval with System.currentTimeMillis, so real time must pass.
        Thread.sleep(OnClickFastListener.MIN_CLICK_DELAY_TIME + 50L)
        // After the sleep the tap is accepted again and Main is started a second time.
        ok.performClick()
        assertEquals(main, started(setting))
    }
}
