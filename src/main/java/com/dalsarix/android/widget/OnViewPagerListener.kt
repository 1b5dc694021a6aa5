package com.dalsarix.android.widget

/**
 * ViewPagerLayoutManager 的翻页回调
 */
interface OnViewPagerListener {
    /**
     * 首次布局完成
     */
    fun onInitComplete()

    /**
     * 页面移出屏幕
     *
     * @param isNext true 向下一页滑动时移出，false 向上一页滑动时移出
     * @param position 移出页面的位置
     */
    fun onPageRelease(isNext: Boolean, position: Int)

    /**
     * 翻页停止后选中页面
     *
     * @param position 选中页面的位置
     * @param isBottom 是否为最后一页
     */
    fun onPageSelected(position: Int, isBottom: Boolean)
}
