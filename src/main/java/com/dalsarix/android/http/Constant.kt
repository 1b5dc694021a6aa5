/*
 * Holds the server's base address and the paths joined to it for web pages and API calls. Each
 * path starts with a slash so it can follow BASE_URL directly. Entries with %d are format
 * patterns, so WALLPAPER_ID formatted with 12 gives "/api/wallpaper/12". OTHER_USERINFO ends in a
 * slash, so the caller appends the rest. UPDATE_INFO and PROFILE hold the same path.
 */
package com.dalsarix.android.http

object Constant {

 const val BASE_URL = "https://api.wallpaper-app.example"

 const val H5_SHOP = "/shop"

 const val H5_COMMUNITY = "/community"

 const val H5_USER_PROTOCOL = "/user/protocol"

 const val RECOMMEND = "/api/recommend"

 const val REFRESH = "/api/refresh"

 const val CATEGORY = "/api/category"

 const val THIRD_LOGIN = "/api/thirdLogin"

 const val LOGIN = "/api/login"

 const val SEND_CODE = "/api/sendCode"

 const val UPDATE_INFO = "/api/profile"

 const val PROFILE = "/api/profile"

 const val USER = "/api/user"

 const val MY_WALLPAPER = "/api/myWallpaper"

 const val COLLECT = "/api/collect"

 const val COMMUNITY_MY_COLLECTION = "/api/community/myCollection"

 const val COMMUNITY_MY_POST = "/api/community/myPost"

 const val VERSION = "/api/version"

 const val HOT_SEARCH = "/api/config"

 const val WALLPAPER_DOWNLOAD = "/api/wallpaper/download"

 const val WALLPAPER_THUMBUP_ID = "/api/wallpaper/thumbUp/%d"

 const val WALLPAPER_COLLECTION_ID = "/api/wallpaper/collection/%d"

 const val WALLPAPER_MY_COLLECTION = "/api/wallpaper/myCollection"

 const val WALLPAPER = "/api/wallpaper"

 const val WALLPAPER_ID = "/api/wallpaper/%d"

 const val FEED_BACK = "/api/feedback"

 const val UPLOAD_HEADIMG = "/api/upload"

 const val COMMUNITY_POST = "/api/community/post"

 const val UNBIND_PHONE = "/api/unbindMobile"

 const val CHANGE_MOBILE = "/api/changeMobile"

 const val BIND_PHONE = "/api/bindMobile"

 const val BIND_OAUTH = "/api/bindOAuth"

 const val OTHER_USERINFO = "/api/up/"

 const val USER_WALLPAPER_HISTORY = "/api/user/wallpaperHistory"

}
