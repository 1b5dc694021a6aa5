/*
 * Reuses the fragment_home_one layout and loads no data, because initData is empty.
 */
package com.dalsarix.android.fragment

import com.dalsarix.android.R

class HomeThreeFragment : BaseFragment() {

    companion object {
        fun getInstance(): HomeThreeFragment {
            return HomeThreeFragment()
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_home_one

    override fun initData() {
    }

}
