/*
 * Robolectric tests of the home tab's banner and category grids and of the category tab. Helpers
 * find a tab fragment by tag and the DynamicFragment it currently shows. They read that list's
 * TabLayout titles and reach the RecyclerView grid inside a ViewPager2 page to take wallpaper ids
 * from its WallpaperAdapter. Ids stay null until a grid exists, so tests poll on them with
 * waitFor. The tests then click the type bar, grid cells, the banner and the search bar and read
 * the started intents. They also pull to refresh and compare adapter identities to tell reloaded
 * lists from untouched ones.
 */
package com.dalsarix.android

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalsarix.android.activity.MainActivity
import com.dalsarix.android.activity.SearchActivity
import com.dalsarix.android.activity.WallpaperActivity
import com.dalsarix.android.adapter.WallpaperAdapter
import com.dalsarix.android.fragment.DynamicFragment
import com.dalsarix.android.fragment.WallpaperCategoryFragment
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J4 home tab and J5 category tab of MainActivity. */
class HomeTest : AppTest() {

    /**
     * Tab fragments are found by the tags one to five; the !! fails the test when the tab was
     * never added.
     */
    private fun tab(main: MainActivity, tag: String) = main.supportFragmentManager.findFragmentByTag(tag)!!

    /** The category list a tab shows now. */
    private fun shown(tab: Fragment) = tab.childFragmentManager.fragments.single { !it.isHidden } as DynamicFragment

    private fun names(list: DynamicFragment): List<String> {
        // requireView throws while the list has no view yet.
        val tabs = list.requireView().findViewById<TabLayout>(R.id.tab)
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    /** The grid on category page [page], or null before it is laid out. */
    private fun grid(list: DynamicFragment, page: Int): RecyclerView? {
        val pager = list.view?.findViewById<ViewPager2>(R.id.view_pager) ?: return null
        // ViewPager2 holds its pages in an internal RecyclerView as its first child; a holder
        // exists only for a bound page, so a page not yet bound gives null.
        val holder = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(page)
        return holder?.itemView?.findViewById(R.id.recycler_view)
    }

    /** Wallpaper ids in that grid, null until its first page arrived. */
    private fun ids(list: DynamicFragment, page: Int) = (grid(list, page)?.adapter as? WallpaperAdapter)?.data?.map { it.id }

    @Test
    fun homeShowsBannerAndCategoryGridsByType() {
        login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = tab(main, "one")
        val banner = home.requireView().findViewById<Banner<*, *>>(R.id.banner)
        waitFor("banner and grid") { banner.realCount == 2 && ids(shown(home), 0) != null }
        val all = shown(home)
        assertEquals(listOf("风景", "动漫", "萌宠"), names(all))
        // Ids are in the order the server sent them: 102 before 101.
        assertEquals(listOf(102, 101), ids(all, 0))
        assertEquals(3, (grid(all, 0)!!.layoutManager as GridLayoutManager).spanCount)
        // the category pages belong to their list, not to the activity
        assertTrue(main.supportFragmentManager.fragments.none { it is WallpaperCategoryFragment })

        // 动态 lists the video wallpapers, 静态 the images, each under the same categories
        val types = home.requireView().findViewById<ViewGroup>(R.id.dsl_tab)
        // Children 1 and 2 of the type bar switch to other lists, and each has its own
        // DynamicFragment, so shown(home) changes with every switch.
        types.getChildAt(1).performClick()
        waitFor("dynamic grids") { ids(shown(home), 0) != null && ids(shown(home), 1) != null }
        assertEquals(listOf("风景", "动漫", "萌宠"), names(shown(home)))
        // An empty list, as opposed to null, means page 0's first answer arrived with no items;
        // page 1 holds 201.
        assertEquals(listOf(emptyList(), listOf(201)), listOf(ids(shown(home), 0), ids(shown(home), 1)))
        types.getChildAt(2).performClick()
        waitFor("static grids") { ids(shown(home), 1) != null && ids(shown(home), 2) != null }
        assertEquals(listOf(emptyList(), listOf(103)), listOf(ids(shown(home), 1), ids(shown(home), 2)))

        // a grid cell and a banner open their wallpaper; the search bar opens search
        grid(shown(home), 2)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Reading nextStartedActivity removes the intent, so the banner check below sees only the
        // banner click's intent.
        assertEquals(103, shadowOf(main).nextStartedActivity.getIntExtra("wallpaper_id", 0))
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        // The holder at the banner's current item is the page on screen, and clicking it must open
        // wallpaper 101.
        pages.findViewHolderForAdapterPosition(banner.currentItem)!!.itemView.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(WallpaperActivity::class.java.name, opened.component?.className)
        assertEquals(101, opened.getIntExtra("wallpaper_id", 0))
        home.requireView().findViewById<View>(R.id.search_ll).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun pullToRefreshReloadsBannerAndTheShownList() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = tab(main, "one")
        // Taken before the type switch, so this stays the first list after it is hidden.
        val all = shown(home)
        home.requireView().findViewById<ViewGroup>(R.id.dsl_tab).getChildAt(1).performClick()
        val banner = home.requireView().findViewById<Banner<*, *>>(R.id.banner)
        waitFor("lists") { banner.adapter != null && ids(all, 0) != null && ids(shown(home), 0) != null }
        val dynamic = shown(home)
        // Adapters before the refresh: the banner's, the shown list's page 0 and the hidden list's
        // page 0.
        val (oldBanner, oldShown, oldHidden) = listOf(banner.adapter, grid(dynamic, 0)!!.adapter, grid(all, 0)!!.adapter)

        home.requireView().findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh()
        // Lets the refresh animation and the reload it schedules run on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // the shown list's page 1 is asked again: its answer builds a new grid adapter
        waitFor("reloaded banner and list") { banner.adapter !== oldBanner && grid(dynamic, 0)?.adapter !== oldShown }
        // The hidden list is not asked again, so its grid keeps the very same adapter object.
        assertSame(oldHidden, grid(all, 0)!!.adapter)
    }

    @Test
    fun categoryTabShowsTheServersCategories() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.navigation_four).performClick()
        // Idling lets the tab switch's fragment transaction commit before the tab is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val four = tab(main, "four")
        // The checks run in order, so shown(four) is only called once a child exists and single
        // cannot fail on an empty list.
        waitFor("categories") { four.isAdded && four.childFragmentManager.fragments.isNotEmpty() && ids(shown(four), 0) != null }
        assertEquals(listOf("风景", "动漫", "萌宠"), names(shown(four)))
        assertEquals(listOf(102, 101), ids(shown(four), 0))
    }
}
