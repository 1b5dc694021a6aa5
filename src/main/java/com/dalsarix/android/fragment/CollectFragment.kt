/*
 * Shows two swipeable pages, collected wallpapers and collected posts, in a ViewPager2 with a
 * TabLayout above it. initData gives the pager its adapter, then links the tabs through
 * TabLayoutMediator, which names each tab by its position in mTabTexts.
 */
package com.dalsarix.android.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalsarix.android.R
import com.dalsarix.android.adapter.MyViewPager2Adapter
import com.dalsarix.android.util.touchSlopField

class CollectFragment : BaseFragment() {
    @BindView(R.id.tab)
    lateinit var mTab: TabLayout

    @BindView(R.id.view_pager)
    lateinit var mViewPager: ViewPager2

    /**
     * A new adapter on this fragment's pages each time, so each view that initData fills gets its own.
     */
    private val mAdapter: MyViewPager2Adapter get() =
        MyViewPager2Adapter(this).apply {
            addFragments(arrayOf<Fragment>(CollectWallpaperFragment.getInstance(), CollectPostFragment.getInstance()))
        }

    /**
     * Order must match the pages given to addFragments: position 0 is the wallpaper page and
     * position 1 the community posts page.
     */
    private val mTabTexts:Array<String> by lazy { arrayOf("壁纸","社区") }

    override fun initData() {
        mViewPager.adapter = mAdapter
        mViewPager.touchSlopField()
        // attach needs the pager's adapter to be set already, which is why this comes after the
        // adapter line.
        TabLayoutMediator(mTab, mViewPager) { tab, position -> tab.text = mTabTexts[position] }.attach()
    }

    override fun getLayoutResId(): Int {
        // This layout must hold the views with ids tab and view_pager that are bound above.
        return R.layout.fragment_local_wallpaper
    }

    companion object {
        fun getInstance(): CollectFragment {
            return CollectFragment()
        }
    }
}
