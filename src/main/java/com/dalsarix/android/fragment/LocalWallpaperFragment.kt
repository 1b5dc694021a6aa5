package com.dalsarix.android.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalsarix.android.R
import com.dalsarix.android.adapter.MyViewPager2Adapter
import com.dalsarix.android.util.touchSlopField

/**
 * @ClassName: LocalWallpaperFragment
 * @Description 本地壁纸管理类
 */
class LocalWallpaperFragment : BaseFragment() {
    companion object {
        fun getInstance(): LocalWallpaperFragment {
            return LocalWallpaperFragment()
        }
    }

    @BindView(R.id.tab)
    lateinit var mTab: TabLayout
    @BindView(R.id.view_pager)
    lateinit var mViewPager: ViewPager2
    /**
     * A new adapter on this fragment's pages each time, so each view that initData fills gets its
     * own. Page order must match mTabTexts, because tab labels are looked up by page position.
     */
    private val mAdapter: MyViewPager2Adapter get() = run {
        val mAdapter = MyViewPager2Adapter(this)
        mAdapter.addFragments(arrayOf<Fragment>(
            DownloadWallpaperFragment.getInstance(2),
            DownloadWallpaperFragment.getInstance(1)
        ))
        mAdapter
    }
    /**
     * Index 0 labels the first adapter page and index 1 the second.
     */
    private val mTabTexts by lazy { arrayOf("动态壁纸", "静态壁纸") }

    override fun getLayoutResId(): Int = R.layout.fragment_local_wallpaper

    override fun initData() {
        mViewPager.adapter = mAdapter
        mViewPager.touchSlopField()
        // The adapter is set first because the mediator needs it on attach to create one tab per
        // page.
        TabLayoutMediator(mTab, mViewPager) { tab: TabLayout.Tab, position: Int ->
            tab.text = mTabTexts[position]
        }.attach()
    }
}
