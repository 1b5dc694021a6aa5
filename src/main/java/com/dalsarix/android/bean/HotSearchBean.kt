/*
 * Holds hot-search terms; a missing key leaves an empty list.
 */
package com.dalsarix.android.bean

import com.google.gson.annotations.SerializedName

class HotSearchBean(
    //热门搜索
    @SerializedName("hot_search")
    var hotSearch: List<String> = ArrayList(),
)
