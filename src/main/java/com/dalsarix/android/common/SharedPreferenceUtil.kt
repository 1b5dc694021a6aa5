/*
 * Keeps a few app-wide values in one preferences file. Each property reads from storage on every
 * get and writes on every set, with no in-memory copy.
 */
package com.dalsarix.android.common

import com.blankj.utilcode.util.SPUtils

object SharedPreferenceUtil {
    private const val SP_FILE_NAME = "mdd-android"

    /**
     * The preferences file is opened lazily, on the first property access.
     */
    private val spUtil: SPUtils by lazy {
        SPUtils.getInstance(SP_FILE_NAME)
    }

    private const val IS_FIRST_ENTRY_APP_KEY = "is_first_entry_app"

    /**
     * Defaults to true, so a fresh install reads as a first entry until false is stored.
     */
    var isFirstEntryApp: Boolean
        get() = spUtil.getBoolean(IS_FIRST_ENTRY_APP_KEY,true)
        set(value) {
            spUtil.put(IS_FIRST_ENTRY_APP_KEY,value)
        }

    private const val TOKEN_KEY = "token"
    /**
     * The string properties read as an empty string when nothing has been stored.
     */
    var token: String
        get() = spUtil.getString(TOKEN_KEY,"")
        set(value) {
            spUtil.put(TOKEN_KEY,value)
        }

    private const val USER_KEY = "user"
    var user: String
        get() = spUtil.getString(USER_KEY,"")
        set(value) {
            spUtil.put(USER_KEY,value)
        }

    private const val SEARCH_HISTORY_KEY = "search_history"
    var searchHistory: String
        get() = spUtil.getString(SEARCH_HISTORY_KEY,"")
        set(value) {
            spUtil.put(SEARCH_HISTORY_KEY,value)
        }

    private const val DOWNLOAD_WALLPAPER_KEY = "download_wallpaper"
    var downloadWallpaper: String
        get() = spUtil.getString(DOWNLOAD_WALLPAPER_KEY,"")
        set(value) {
            spUtil.put(DOWNLOAD_WALLPAPER_KEY,value)
        }
}
