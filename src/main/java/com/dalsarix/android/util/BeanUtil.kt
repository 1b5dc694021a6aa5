/*
 * Rebuilds stored beans from the JSON strings held in SharedPreferenceUtil, parsed with GsonUtils.
 * Each getter reads its preference, and if it is null or empty returns either null (token, user)
 * or a new empty list (search history, downloaded wallpapers). Otherwise it parses the string,
 * reading the preference a second time to do so. The list getters pass a TypeToken so that Gson
 * knows the element type of the list.
 */
package com.dalsarix.android.util

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.dalsarix.android.bean.TokenBean
import com.dalsarix.android.bean.UserBean
import com.dalsarix.android.bean.WallpaperDetailBean
import com.dalsarix.android.common.SharedPreferenceUtil

object BeanUtil {

    /**
     * 获得Token实体
     */

    fun getToken(): TokenBean? {
        // TextUtils.isEmpty treats both null and "" as empty, so either one means no stored token.
        return if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
            null
        } else {
            GsonUtils.fromJson(SharedPreferenceUtil.token, TokenBean::class.java)
        }
    }

    /**
     * 获得用户信息实体
     */

    fun getUser(): UserBean? {
        return if (TextUtils.isEmpty(SharedPreferenceUtil.user)) {
            null
        } else {
            GsonUtils.fromJson(SharedPreferenceUtil.user, UserBean::class.java)
        }
    }

    /**
     * 获得搜索历史
     */

    fun getSearchHistory(): MutableList<String> {
        return if (TextUtils.isEmpty(SharedPreferenceUtil.searchHistory)) {
            // A fresh empty ArrayList lets callers add to the result without a null check.
            arrayListOf<String>();
        } else {
            GsonUtils.fromJson(SharedPreferenceUtil.searchHistory,
                object : TypeToken<List<String>>() {}.type
            )
        }
    }

    /**
     * 获得下载的壁纸信息
     */

    fun getDownloadWallpaper(): MutableList<WallpaperDetailBean.ResourceBean> {
        return if (TextUtils.isEmpty(SharedPreferenceUtil.downloadWallpaper)) {
            arrayListOf<WallpaperDetailBean.ResourceBean>();
        } else {
            GsonUtils.fromJson(SharedPreferenceUtil.downloadWallpaper,
                object : TypeToken<List<WallpaperDetailBean.ResourceBean>>() {}.type
            )
        }
    }
}
