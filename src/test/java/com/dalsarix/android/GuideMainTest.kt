/*
 * Robolectric tests of the onboarding guide and of the main screen with its bottom navigation.
 * Each test builds an activity through Robolectric, drives its views by clicks or direct calls,
 * and checks visibility, preference flags, started intents, toasts and dialogs. Server-side
 * effects are checked by counting events collected by the shared test server before and after an
 * action. Clicks that schedule work need the main looper idled before their result can be read.
 * Steps that depend on network answers poll with waitFor instead of asserting at once. The
 * recreate test also advances the looper clock while polling, so scheduled callbacks reach the
 * fragments.
 */
package com.dalsarix.android

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dalsarix.android.activity.GuideActivity
import com.dalsarix.android.activity.MainActivity
import com.dalsarix.android.common.SharedPreferenceUtil
import com.dalsarix.android.fragment.DynamicFragment
import com.dalsarix.android.fragment.HomeOneFragment
import com.dalsarix.android.fragment.WallpaperCategoryFragment
import com.dalsarix.android.util.BeanUtil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J2 guide and J3 main screen. */
class GuideMainTest : AppTest() {

    /**
     * Counts collected events whose data object carries the given action. The safe calls make
     * events without a data object or action count as no match. Tests compare the count before and
     * after an action to see one new report.
     */
    private fun actions(action: String) =
        server.collectEvents().count { it.getAsJsonObject("data")?.get("action")?.asString == action }

    /**
     * Class name of the intent most recently started by the activity, or null when none was
     * started; reading it takes that intent off the shadow's queue.
     */
    private fun nextStarted(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    /**
     * Runs every task already due on the main looper without moving the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun guideShowsStartOnlyOnTheLastOfFivePagesAndStartOpensMain() {
        // The baseline is read before the guide opens, so the final wait only passes for a newly
        // sent report.
        val before = actions("500")
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val banner = guide.findViewById<Banner<*, *>>(R.id.banner)
        val start = guide.findViewById<View>(R.id.start_new_world)
        // A swipe: the banner tells a scrolled (not a jumped) change at once. Its loop keeps copies
        // of the last and first pages at items 0 and 6.
        fun swipeTo(item: Int) = banner.setCurrentItem(item, true)
        assertEquals(5, banner.realCount)
        // Visits real pages 1 to 5 in order and records after each swipe whether the start button
        // shows, so only the fifth entry should be true.
        val shown = (1..5).map { swipeTo(it); start.visibility == View.VISIBLE }
        assertEquals(listOf(false, false, false, false, true), shown)
        // Item 6 is the loop's copy of page one, so the button must hide again even though the
        // position lies past the last real page.
        swipeTo(6)
        assertEquals(View.GONE, start.visibility)
        // Back on the last real page, so the start button is visible and can be clicked.
        swipeTo(5)
        assertTrue(SharedPreferenceUtil.isFirstEntryApp)
        // A single click both clears the first-launch flag and starts the main screen, as the next
        // three assertions check.
        start.performClick()
        assertFalse(SharedPreferenceUtil.isFirstEntryApp)
        assertEquals(MainActivity::class.java.name, nextStarted(guide))
        assertTrue(guide.isFinishing)
        // The action 500 report is sent asynchronously, so the test polls for it rather than
        // asserting right away.
        waitFor("action 500 at /api/collect") { actions("500") > before }
    }

    @Test
    fun guideSkipAlsoClearsFirstLaunchAndOpensMain() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        // The control with id input_username_register acts as skip here, and its click must have
        // the same effects as the start button.
        guide.findViewById<View>(R.id.input_username_register).performClick()
        assertFalse(SharedPreferenceUtil.isFirstEntryApp)
        assertEquals(MainActivity::class.java.name, nextStarted(guide))
        assertTrue(guide.isFinishing)
    }

    /** Whether the home and category tabs show their banner, category tabs and lists (nothing left loading). */
    private fun loaded(main: MainActivity): Boolean {
        // Depth-first walk: each fragment, then everything under its child manager, so nested list
        // fragments are found too.
        fun tree(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + tree(it.childFragmentManager) }
        val all = tree(main.supportFragmentManager)
        // Maps each DynamicFragment to its pager adapter; one without a view or without an adapter
        // makes the whole check false at once through the non-local return.
        val pagers = all.filterIsInstance<DynamicFragment>().map { (if (it.view == null) null else it.mViewPager2.adapter) ?: return false }
        val lists = all.filterIsInstance<WallpaperCategoryFragment>()
        // Loaded means exactly two lists, one WallpaperCategoryFragment for each pager page summed
        // over both, and each of those with a view and a grid adapter. For example, two pagers of
        // three categories need six page fragments. Every home banner must also have its adapter.
        return pagers.size == 2 && lists.size == pagers.sumOf { it.itemCount } && lists.all { it.view != null && it.mRecyclerView.adapter != null } &&
            all.filterIsInstance<HomeOneFragment>().all { it.mBanner.adapter != null }
    }

    @Test
    fun fiveTabsShowOneAtATimeAndTheTabSurvivesRecreate() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val tags = listOf("one", "two", "three", "four", "five")
        val ids = listOf(R.id.navigation_one, R.id.navigation_two, R.id.navigation_three,
            R.id.navigation_four, R.id.navigation_five)
        // Tags of the tab fragments that are added and not hidden, in manager order; one entry
        // means only one tab shows.
        fun shown(main: MainActivity) = main.supportFragmentManager.fragments
            .filter { it.tag in tags && it.isAdded && !it.isHidden }.map { it.tag }
        fun nav(main: MainActivity) = main.findViewById<BottomNavigationView>(R.id.nav_view)
        val main = controller.get()
        val menu = nav(main).menu
        assertEquals(listOf("首页", "社区", "商城", "分类", "我的"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertEquals(listOf("one"), shown(main))
        // Clicks from the fifth tab back to the first, so each click leaves a different tab and
        // the loop ends on the default tab.
        for (i in ids.indices.reversed()) {
            main.findViewById<View>(ids[i]).performClick()
            idle()
            assertEquals(listOf(tags[i]), shown(main))
            assertEquals(ids[i], nav(main).selectedItemId)
        }
        // Switching to the fourth tab before recreating means the restored state must keep a tab
        // other than the default first one.
        main.findViewById<View>(R.id.navigation_four).performClick()
        // Answers reaching fragments the recreation has dropped still crash some of them, so let
        // both list tabs finish loading first.
        waitFor("home and category tabs loaded") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); loaded(main) }
        // recreate saves state, destroys the activity and builds a new instance, so views must be
        // read again through that new instance.
        val again = controller.recreate().get()
        idle()
        assertEquals(listOf("four"), shown(again))
        // the home tab keeps its one restored list instead of adding another
        assertEquals(1, again.supportFragmentManager.findFragmentByTag("one")!!.childFragmentManager.fragments.count { it is DynamicFragment })
        assertEquals(R.id.navigation_four, nav(again).selectedItemId)
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val toasts = ShadowToast.shownToastCount()
        // The first back press only shows a toast and keeps the activity open.
        main.onBackPressed()
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals("再按一次退出", toast())
        assertFalse(main.isFinishing)
        // The app measures the window with System.currentTimeMillis, so real time must pass.
        Thread.sleep(2100)
        // More than two seconds have passed, so the earlier press no longer counts: this one is
        // treated as a first press and shows another toast.
        main.onBackPressed()
        assertEquals(toasts + 2, ShadowToast.shownToastCount())
        assertFalse(main.isFinishing)
        // This press comes right after the previous one, inside the window, so it finishes the
        // activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun mainReportsOpeningAndOffersTheNewerVersion() {
        // Baseline count of action 502 events, so the wait at the end needs a new event caused by
        // this opening.
        val before = actions("502")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        var dialog: Dialog? = null
        waitFor("update dialog") {
            // Takes the latest dialog still showing that contains the version dialog's commit
            // button, ignoring any other dialog shown during setup.
            dialog = ShadowDialog.getShownDialogs().lastOrNull {
                it.isShowing && it.findViewById<View>(R.id.versionchecklib_version_dialog_commit) != null
            }
            dialog != null
        }
        // The offered version comes without notes, so the dialog shows its default text.
        assertEquals("暂无更新说明", dialog!!.findViewById<TextView>(R.id.content_tv).text.toString())
        waitFor("action 502 at /api/collect") { actions("502") > before }
    }

    @Test
    fun storedTokenIsRefreshedThenTheProfileStored() {
        // login returns the mobile number it logged in with, which is compared with the stored
        // profile at the end.
        val mobile = login()
        val old = SharedPreferenceUtil.token
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The server drops the old token on refresh, so the profile only loads with the new one.
        waitFor("stored profile") { SharedPreferenceUtil.user.isNotEmpty() }
        // A changed token proves the refresh ran before the profile fetch.
        assertNotEquals(old, SharedPreferenceUtil.token)
        assertEquals(mobile, BeanUtil.getUser()?.mobile)
    }
}
