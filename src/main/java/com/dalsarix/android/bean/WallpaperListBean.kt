/*
 * Gson model for one page of wallpapers: data holds the page's items and total the overall count,
 * each null when the JSON omits it; each item's resource carries its type and preview image URL.
 */
package com.dalsarix.android.bean

import com.google.gson.annotations.SerializedName

/**
 * 壁纸列表（分页）
 */
class WallpaperListBean {
    @SerializedName("data")
    var data: List<DataDTO>? = null

    @SerializedName("total")
    var total: Int? = null

    class DataDTO {
        @SerializedName("id")
        var id: Int = 0

        @SerializedName("resource")
        var resource: ResourceDTO = ResourceDTO()

        /**
         * type 1 为图片，2 为视频
         */
        class ResourceDTO {
            @SerializedName("type")
            var type: Int? = null

            @SerializedName("preview_img_url")
            var previewImgUrl: String? = null
        }
    }
}
