/*
 * Gson target for one wallpaper category, pairing an id with a name.
 */
package com.dalsarix.android.bean

import com.google.gson.annotations.SerializedName

/**
 * 壁纸分类
 */
class CategoryBean {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String? = null
}
