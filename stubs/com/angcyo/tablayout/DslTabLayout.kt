// Stand-in for DslTabLayout (com.angcyo.tablayout.DslTabLayout), written from the app's calls only:
// a row usable from XML whose child views (declared in the layouts) are the tabs. One tab is
// selected at a time (child.isSelected); the first is selected at start, a tap selects its tab, and
// every selection runs the config's onSelectIndexChange, set through configTabLayoutConfig { }.
package com.angcyo.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

class DslTabLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /** 选中项的下标，没有子View时为-1 */
    private var currentIndex = -1

    private val tabLayoutConfig = DslTabLayoutConfig()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /** 配置选中回调等 */
    fun configTabLayoutConfig(config: DslTabLayoutConfig.() -> Unit) {
        tabLayoutConfig.config()
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener { selectTab(indexOfChild(it)) }
        if (currentIndex < 0) {
            currentIndex = 0
        }
        updateSelected()
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        if (currentIndex >= childCount) {
            currentIndex = childCount - 1
        }
        updateSelected()
    }

    private fun selectTab(index: Int) {
        if (index < 0 || index >= childCount) {
            return
        }
        val fromIndex = currentIndex
        currentIndex = index
        updateSelected()
        tabLayoutConfig.onSelectIndexChange(fromIndex, listOf(index), fromIndex == index, true)
    }

    private fun updateSelected() {
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == currentIndex
        }
    }
}
