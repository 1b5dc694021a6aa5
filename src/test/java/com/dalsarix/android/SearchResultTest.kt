/*
 * Opens SearchResultActivity with a keyword extra and walks its four tabs by clicking dsl_tab's
 * children in order; the tabs show the fragments tagged dw, sw, user and find. The local helpers
 * list and ids give null until a tagged fragment's view and adapter exist, which is what each
 * waitFor polls. The user tab opens the other-user screen with a uid extra, and the community tab
 * loads a URL carrying the keyword. After a recreate, dw is the only tab fragment left visible.
 */
package com.dalsarix.android

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalsarix.android.activity.OtherUserInfoActivity
import com.dalsarix.android.activity.SearchResultActivity
import com.dalsarix.android.adapter.SearchUserAdapter
import com.dalsarix.android.adapter.WallpaperAdapter
import com.dalsarix.android.fragment.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J9: the results of one keyword in four tabs. */
class SearchResultTest : AppTest() {

    @Test
    fun tabsShowWallpapersUsersAndCommunityForTheKeyword() {
        val app = RuntimeEnvironment.getApplication() as Application
        val controller = Robolectric.buildActivity(SearchResultActivity::class.java,
            Intent(app, SearchResultActivity::class.java).putExtra("keyword", "猫")).setup()
        val result = controller.get()
        assertEquals("猫", result.findViewById<TextView>(R.id.search_tv).text.toString())
        // Gives null while the fragment is not added or its view is not created yet.
        fun list(tag: String) = result.supportFragmentManager.findFragmentByTag(tag)?.view?.findViewById<RecyclerView>(R.id.recycler_view)
        // The safe cast gives null until a WallpaperAdapter is set, so an empty list can be told
        // apart from a list that has not loaded.
        fun ids(tag: String) = (list(tag)?.adapter as? WallpaperAdapter)?.data?.map { it.id }
        val tabs = result.findViewById<ViewGroup>(R.id.dsl_tab)

        // only the image 橘猫午后 matches: the dynamic tab is empty, the static one has it
        waitFor("dynamic results") { ids("dw") != null }
        assertEquals(emptyList<Int>(), ids("dw"))
        tabs.getChildAt(1).performClick()
        waitFor("static results") { ids("sw") != null }
        assertEquals(listOf(103), ids("sw"))

        tabs.getChildAt(2).performClick()
        // childCount > 0 ensures rows are laid out, since findViewHolderForAdapterPosition below
        // only finds laid-out rows.
        waitFor("users") { list("user")?.adapter is SearchUserAdapter && list("user")!!.childCount > 0 }
        val users = list("user")!!
        // indexOfFirst gives -1 when no nickname matches; the view holder is then null and the !!
        // fails the test.
        val at = (users.adapter as SearchUserAdapter).data.indexOfFirst { it.nickname == "夜猫子" }
        users.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(OtherUserInfoActivity::class.java.name, opened.component?.className)
        assertEquals("3", opened.getStringExtra("uid"))

        tabs.getChildAt(3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val find = result.supportFragmentManager.findFragmentByTag("find") as WebViewFragment
        // The keyword reaches the community URL percent-encoded as UTF-8.
        assertEquals("https://front.wallpaper-service.example/community?keyword=%E7%8C%AB",
            shadowOf(find.mAgentWeb!!.webCreator.webView).lastLoadedUrl)

        // recreated, it shows the first tab again over its restored fragments and adds none
        val again = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the four tab tags are kept, so any other fragment the manager holds does not count.
        assertEquals(listOf("dw"), again.supportFragmentManager.fragments
            .filter { it.tag in setOf("dw", "sw", "user", "find") && !it.isHidden }.map { it.tag })
    }
}
