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
        // A list restored with this fragment is kept; it asks for the categories itself.
        if (childFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            childFragmentManager.beginTransaction().replace(R.id.fragment_container, DynamicFragment.getInstance(0)).commit()
        }
    }

    companion object {
        fun getInstance(): HomeFourFragment {
            return HomeFourFragment()
        }
    }
}
