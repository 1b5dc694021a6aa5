/*
 * Like HomeThreeFragment, it shows the fragment_home_one layout, has an empty initData, and
 * getInstance returns a new instance.
 */
package com.dalsarix.android.fragment

import com.dalsarix.android.R

class HomeTwoFragment : BaseFragment() {

    companion object {
        fun getInstance(): HomeTwoFragment {
            return HomeTwoFragment()
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_home_one

    override fun initData() {
    }

}
