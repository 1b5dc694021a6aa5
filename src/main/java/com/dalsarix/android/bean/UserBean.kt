/*
 * Gson target for the current user's profile: the mobile number, a nested UserInfoBean and three
 * praise counts. Because UserBean is Serializable and holds a UserInfoBean field, that nested
 * class must also stay Serializable, or writing a UserBean with userInfo set into an extra fails
 * with NotSerializableException.
 */
package com.dalsarix.android.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 当前用户信息（/api/profile），Serializable 以便作为 extra 传给编辑页
 */
class UserBean : Serializable {
    @SerializedName("mobile")
    var mobile: String? = null

    @SerializedName("user_info")
    var userInfo: UserInfoBean? = null

    //获赞总数
    @SerializedName("praise_count")
    var praiseCount: Int = 0

    //壁纸获赞数
    @SerializedName("wallpaper_praise_count")
    var wallpaperPraiseCount: Int = 0

    //帖子获赞数
    @SerializedName("post_praise_count")
    var postPraiseCount: Int = 0

    /**
     * 用户资料，/api/up/{uid} 也返回它（带三项获赞数）
     */
    class UserInfoBean : Serializable {
        @SerializedName("nickname")
        var nickname: String? = null

        @SerializedName("introduction")
        var introduction: String? = null

        @SerializedName("avatar")
        var avatar: String? = null

        /**
         * These three counts reuse the outer class's JSON keys, so the same names are read at
         * either level.
         */
        @SerializedName("praise_count")
        var praiseCount: Int = 0

        @SerializedName("wallpaper_praise_count")
        var wallpaperPraiseCount: Int = 0

        @SerializedName("post_praise_count")
        var postPraiseCount: Int = 0
    }
}
