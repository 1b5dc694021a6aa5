package com.dalsarix.android.fragment

import com.dalsarix.android.R

class HomeFourFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        // Shares the layout file of the first home tab.
        return R.layout.fragment_home_one
    }

    override fun initData() {
        // Issues a new category request each time data is initialised.
        requestWallpaperCategoryData()
    }

    private fun requestWallpaperCategoryData() {
        childFragmentManager.beginTransaction().replace(R.id.fragment_container, DynamicFragment.getInstance(0)).commit()
    }

    companion object {
        fun getInstance(): HomeFourFragment {
            return HomeFourFragment()
        }
    }
}
