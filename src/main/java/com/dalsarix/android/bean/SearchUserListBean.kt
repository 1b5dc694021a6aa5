/*
 * Gson target for one page of user search results. Each DataBean holds a user's uid, avatar,
 * nickname and an optional ExtensionBean with post and wallpaper counts. Total is nullable, so a
 * missing key leaves it null rather than 0, and extension must be null-checked before its counts
 * are read.
 */
package com.dalsarix.android.bean

import com.google.gson.annotations.SerializedName

/**
 * 搜索用户列表（分页）
 */
class SearchUserListBean {
    @SerializedName("data")
    var data: List<DataBean>? = null

    @SerializedName("total")
    var total: Int? = null

    class DataBean {
        @SerializedName("uid")
        var uid: String? = null

        @SerializedName("avatar")
        var avatar: String? = null

        @SerializedName("nickname")
        var nickname: String? = null

        @SerializedName("extension")
        var extension: ExtensionBean? = null

        //帖子数和壁纸数
        class ExtensionBean {
            @SerializedName("post_count")
            var postCount: Int = 0

            @SerializedName("wallpaper_count")
            var wallpaperCount: Int = 0
        }
    }
}
