/*
 * Wraps the whole upload response; read the file address as data?.url, since either level may be
 * null.
 */
package com.dalsarix.android.bean

import com.google.gson.annotations.SerializedName

/**
 * 上传文件（/api/upload）的整个返回，data.url 为文件地址
 */
class UserInfo {
    @SerializedName("data")
    var data: DataBean? = null

    class DataBean {
        @SerializedName("url")
        var url: String? = null
    }
}
