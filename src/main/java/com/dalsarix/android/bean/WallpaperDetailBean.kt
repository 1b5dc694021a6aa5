/*
 * Holds one wallpaper's details. No @SerializedName is used, so the snake_case property names must
 * match the JSON keys exactly. ResourceBean carries the media, UserInfoBean the author, and
 * TagBean one tag.
 */
package com.dalsarix.android.bean

/**
 * 壁纸详情；ResourceBean 也作为本地下载记录保存
 */
class WallpaperDetailBean {
    var resource: ResourceBean? = null

    var title: String? = null

    var desc: String? = null

    //番号
    var mash: String? = null

    //热度
    var heat: Int = 0

    var like_num: Int = 0

    var collect_num: Int = 0

    /**
     * Both flags default to false, so an absent key reads as not liked and not collected.
     */
    var is_thumbUp: Boolean = false

    var is_collected: Boolean = false

    //作者
    var user_info: UserInfoBean? = null

    var tag: List<TagBean>? = null

    /**
     * type 1 为图片，2 为视频
     */
    class ResourceBean {
        var type: Int = 0

        var wallpaper_id: Int = 0

        var preview_img_url: String? = null

        var preview_video_url: String? = null
    }

    class UserInfoBean {
        var avatar: String? = null

        var nickname: String? = null
    }

    class TagBean {
        var name: String? = null
    }
}
