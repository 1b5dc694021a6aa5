/*
 * Hands ViewPager2 a fixed list of fragments that are already built. addFragments appends them,
 * the item count is the list size, and createFragment returns the stored instance. addFragments
 * sends no change notification, so fragments added after attaching are not announced.
 */
package com.dalsarix.android.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class MyViewPager2Adapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private val fragments: MutableList<Fragment> = ArrayList()

    fun addFragments(fragment: Array<Fragment>) {
        fragments.addAll(fragment)
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
