/*
 * Maps one page of a paginated post list from JSON through Gson. Page numbers, item range, page
 * URLs and totals sit on the outer object. The posts are in data as DataBean entries, each with
 * nested author info. Every field is nullable and starts null, so absent keys stay null and
 * readers must check each one.
 */
package com.dalsarix.android.bean

import com.google.gson.annotations.SerializedName

class PostListBean {
    @SerializedName("current_page")
    var currentPage: Int? = null

    @SerializedName("data")
    var data: List<DataBean>? = null

    @SerializedName("first_page_url")
    var firstPageUrl: String? = null

    @SerializedName("from")
    var from: Int? = null

    @SerializedName("last_page")
    var lastPage: Int? = null

    @SerializedName("last_page_url")
    var lastPageUrl: String? = null

    /**
     * Typed Any, so Gson keeps whatever JSON value arrives, such as a string as String or a JSON
     * null as null.
     */
    @SerializedName("next_page_url")
    var nextPageUrl: Any? = null

    @SerializedName("path")
    var path: String? = null

    /**
     * Unlike the other counters this is a String, so a numeric per_page is read as text, e.g. 15
     * becomes "15".
     */
    @SerializedName("per_page")
    var perPage: String? = null

    @SerializedName("prev_page_url")
    var prevPageUrl: Any? = null

    @SerializedName("to")
    var to: Int? = null

    @SerializedName("total")
    var total: Int? = null

    class DataBean {
        @SerializedName("collection_num")
        var collectionNum: Int? = null

        @SerializedName("cover_img")
        var coverImg: String? = null

        @SerializedName("created_at")
        var createdAt: String? = null

        @SerializedName("desc")
        var desc: String? = null

        @SerializedName("id")
        var id: Int? = null

        /**
         * This flag and is_liked are kept as Int, so callers compare numbers, not booleans.
         */
        @SerializedName("is_collected")
        var isCollected: Int? = null

        @SerializedName("is_liked")
        var isLiked: Int? = null

        @SerializedName("last_reply_at")
        var lastReplyAt: String? = null

        @SerializedName("last_reply_user_id")
        var lastReplyUserId: Int? = null

        @SerializedName("last_reply_user_info")
        var lastReplyUserInfo: LastReplyUserInfoBean? = null

        @SerializedName("like_num")
        var likeNum: Int? = null

        @SerializedName("reply_num")
        var replyNum: Int? = null

        @SerializedName("title")
        var title: String? = null

        @SerializedName("top_sort")
        var topSort: Int? = null

        @SerializedName("user_id")
        var userId: Int? = null

        @SerializedName("user_info")
        var userInfo: UserInfoBean? = null

        /**
         * These untyped lists get Gson's generic values, such as maps for JSON objects.
         */
        @SerializedName("table_design_atlas")
        var tableDesignAtlas: List<*>? = null

        @SerializedName("tag")
        var tag: List<*>? = null

        @SerializedName("user_identity")
        var userIdentity: List<*>? = null

        /**
         * Has no fields, so any JSON object under last_reply_user_info yields an empty instance.
         */
        class LastReplyUserInfoBean

        class UserInfoBean {
            @SerializedName("avatar")
            var avatar: String? = null

            @SerializedName("nickname")
            var nickName: String? = null

            @SerializedName("user_id")
            var userId: Int? = null
        }
    }
}
