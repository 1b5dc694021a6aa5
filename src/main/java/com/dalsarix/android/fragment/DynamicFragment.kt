/*
 * Shows wallpaper categories as tabs over a ViewPager2. initData reads the type argument and
 * requests the category list, and updateCategory builds the pager from the response. It creates
 * one WallpaperCategoryFragment per category, each given the same type, and labels each tab with
 * that category's name. refreshData asks the visible page to update itself. It depends on
 * updateCategory having run, because the lateinit adapter is unset before then.
 */
package com.dalsarix.android.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalsarix.android.R
import com.dalsarix.android.bean.CategoryBean
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.ResponseItem
import com.dalsarix.android.util.touchSlopField
import java.util.ArrayList

class DynamicFragment : BaseFragment() {

    @BindView(R.id.tab)
    lateinit var mTab: TabLayout

    @BindView(R.id.view_pager)
    lateinit var mViewPager2: ViewPager2

    private lateinit var adapter: MyViewPager2Adapter
    /**
     * The value 1 is kept only when there are no arguments at all.
     */
    private var mType: Int = 1

    companion object {
        private const val TYPE: String = "type"

        fun getInstance(type: Int): DynamicFragment {
            val fragment = DynamicFragment()
            val bundle = Bundle()
            bundle.putInt(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        // getInt returns 0 for a missing key, so with arguments present the default is
        // overwritten.
        arguments?.getInt(TYPE)?.let {
            mType = it
        }
        requestWallpaperCategoryData()
    }

    private fun requestWallpaperCategoryData() {
        HttpUtil.requestWallpaperCategoryData(this)
    }

    fun refreshData() {
        adapter.update(mViewPager2.currentItem)
    }

    fun updateCategory(response: ResponseItem<List<CategoryBean>>?) {
        val categoryList: MutableList<CategoryBean>? = response?.data?.toMutableList()
        // The pager is built only while the fragment is attached to an activity; otherwise the
        // response is dropped.
        activity?.let {
            adapter = MyViewPager2Adapter(categoryList, this)
            mViewPager2.adapter = adapter
            mViewPager2.isSaveEnabled = true //保存状态
            mViewPager2.touchSlopField() // 手动调整ViewPager2的滑动灵敏度
            // Keeps every category page alive. The !! throws if the response or its data is null.
            mViewPager2.offscreenPageLimit = response?.data!!.size
            mTab.setTabIndicatorFullWidth(false)
            val strategy = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                val name: String? = response?.data?.get(position)?.name
                tab.text = name
            }
            val mediator = TabLayoutMediator(mTab, mViewPager2, strategy)
            mediator.attach() // 将TabLayout和ViewPager2绑定在一起,必须在ViewPager2.setAdapter之后调用
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_dynamic
    }

    inner class MyViewPager2Adapter(
        categories: List<CategoryBean>?,
        fragment: Fragment
    ) : FragmentStateAdapter(fragment) {
        /**
         * Pages are created up front in init, and createFragment hands out these same instances by
         * position.
         */
        private val fragments: MutableList<Fragment> = ArrayList()
        private val supportFragmentManager: FragmentManager = fragment.childFragmentManager
        private val tagList: MutableList<String> = ArrayList()

        override fun getItemCount(): Int {
            return fragments.size
        }

        /**
         * fragments[position] is the page shown at position, so position must be within the
         * category count.
         */
        fun update(position: Int) {
            // The cast holds because init adds only WallpaperCategoryFragment instances.
            val fragment: WallpaperCategoryFragment? =
                fragments[position] as WallpaperCategoryFragment?
            fragment?.update()
        }

        /**
         * 这里获取到的是 WallpaperCategoryFragment ，根据分类的不同需要不同的fragment
         */
        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        private fun makeFragmentName(id: Int): String {
            return "android:switcher:" + id
        }

        /**
         * This init block comes after the property declarations, so the lists already exist when
         * it fills them in category order.
         */
        init {
            fragments.clear()
            categories?.let {
                for (category in it) {
                    fragments.add(WallpaperCategoryFragment.getInstance(mType, category.id))
                    tagList.add(makeFragmentName(category.id))
                }
            }
        }
    }
}
