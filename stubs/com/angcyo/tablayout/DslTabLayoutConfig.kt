// Stand-in for DslTabLayout's config (com.angcyo.tablayout.DslTabLayoutConfig), written from the
// app's calls only: it holds onSelectIndexChange (fromIndex, selectIndexList, reselect, fromUser),
// which the app sets either by assignment or through setOnSelectIndexChange { }.
package com.angcyo.tablayout

class DslTabLayoutConfig {

    /** 选中改变回调: 之前的下标, 选中的下标列表, 是否重复选中, 是否用户操作 */
    @set:JvmName("assignOnSelectIndexChange")
    var onSelectIndexChange: (fromIndex: Int, selectIndexList: List<Int>, reselect: Boolean, fromUser: Boolean) -> Unit =
        { _, _, _, _ -> }

    fun setOnSelectIndexChange(action: (fromIndex: Int, selectIndexList: List<Int>, reselect: Boolean, fromUser: Boolean) -> Unit) {
        onSelectIndexChange = action
    }
}
