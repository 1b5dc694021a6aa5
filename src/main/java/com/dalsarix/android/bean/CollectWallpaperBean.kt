/*
 * Gson target for one page of collected wallpapers. Total is a nullable Int, so a missing key
 * leaves it null, while each item's id defaults to 0.
 */
package com.dalsarix.android.bean

import com.google.gson.annotations.SerializedName

/**
 * 我收藏的壁纸列表（分页）
 */
class CollectWallpaperBean {
    @SerializedName("data")
    var data: List<DataBean>? = null

    @SerializedName("total")
    var total: Int? = null

    class DataBean {
        @SerializedName("id")
        var id: Int = 0

        @SerializedName("preview_img_url")
        var previewImgUrl: String? = null
    }
}
