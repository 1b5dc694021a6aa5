/*
 * Shows two UploadWallpaperFragment pages in a ViewPager2 with matching tabs. initData sets a
 * fresh adapter, calls touchSlopField on the pager, then attaches a TabLayoutMediator whose
 * strategy labels each tab by position from mTabTexts. So tab 0 goes with getInstance(2) and tab 1
 * with getInstance(1).
 */
package com.dalsarix.android.fragment

import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalsarix.android.R
import com.dalsarix.android.adapter.MyViewPager2Adapter
import com.dalsarix.android.util.touchSlopField

class MyWallpaperFragment: BaseFragment() {

    companion object {
        fun getInstance(): MyWallpaperFragment {
            return MyWallpaperFragment()
        }
    }

    @BindView(R.id.view_pager)
    lateinit var mViewPager: ViewPager2
    @BindView(R.id.tab)
    lateinit var mTab: TabLayout

    /**
     * A new adapter on this fragment's pages each time, so each view that initData fills gets its own.
     */
    private val mAdapter get() = MyViewPager2Adapter(this).also { it.addFragments(arrayOf(UploadWallpaperFragment.getInstance(2), UploadWallpaperFragment.getInstance(1))) }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_local_wallpaper
    }

    /**
     * Indexed by tab position, so these two entries must stay in the same order as the fragments
     * added in mAdapter.
     */
    private val mTabTexts by lazy { arrayOf("动态壁纸", "静态壁纸") }

    override fun initData() {
        mViewPager.adapter = mAdapter
        mViewPager.touchSlopField()

        val strategy: TabLayoutMediator.TabConfigurationStrategy = object : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                tab.text = mTabTexts[position]
            }
        }
        // attach builds the tabs from the pager's adapter, so the adapter must already be set by
        // this point.
        val mediator = TabLayoutMediator(mTab, mViewPager, strategy)
        mediator.attach()
    }
}
