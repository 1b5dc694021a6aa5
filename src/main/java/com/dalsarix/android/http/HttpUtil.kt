/*
 * Sends the app's account, wallpaper, community and search requests to one API host and hands each
 * parsed reply back to the screen that asked for it. Request methods collect parameters in a
 * string map or a multipart list, join a path onto the host with buildUrl, and pass the URL,
 * ParamsUtil's common headers, the parameters and a MyGsonCallback to an XRetrofit GET, POST, PUT
 * or upload call. The callback is built with the caller's BaseView and requestId, and most success
 * handlers cast that view to one concrete activity or fragment before calling its update method,
 * so the caller must be that screen type or the cast throws. Login, third-party bind and token
 * refresh replies are also saved as JSON into SharedPreferenceUtil.token, the one piece of state
 * these methods share. buildH5Url and isH5Url make and recognise front-end page links, and
 * getCheckUpdateUrl only builds a URL.
 */
package com.dalsarix.android.http

import android.net.Uri
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import com.dalsarix.android.activity.AccountManagerActivity
import com.dalsarix.android.activity.BaseActivity
import com.dalsarix.android.activity.BindPhoneActivity
import com.dalsarix.android.activity.ChangePhoneActivity
import com.dalsarix.android.activity.EditInfoActivity
import com.dalsarix.android.activity.EditNickNameActivity
import com.dalsarix.android.activity.EditPersonDesActivity
import com.dalsarix.android.activity.FeedbackActivity
import com.dalsarix.android.activity.MainActivity
import com.dalsarix.android.activity.OtherUserInfoActivity
import com.dalsarix.android.activity.PhoneLoginActivity
import com.dalsarix.android.activity.SearchActivity
import com.dalsarix.android.activity.WallpaperActivity
import com.dalsarix.android.bean.CategoryBean
import com.dalsarix.android.bean.CollectWallpaperBean
import com.dalsarix.android.bean.DownloadWallpaperBean
import com.dalsarix.android.bean.HotSearchBean
import com.dalsarix.android.bean.PostListBean
import com.dalsarix.android.bean.RecommendBean
import com.dalsarix.android.bean.SearchUserListBean
import com.dalsarix.android.bean.TokenBean
import com.dalsarix.android.bean.UserBean
import com.dalsarix.android.bean.WallpaperDetailBean
import com.dalsarix.android.bean.WallpaperListBean
import com.dalsarix.android.common.SharedPreferenceUtil
import com.dalsarix.android.event.LoginSuccessEvent
import com.dalsarix.android.fragment.CollectPostFragment
import com.dalsarix.android.fragment.CollectWallpaperFragment
import com.dalsarix.android.fragment.DynamicFragment
import com.dalsarix.android.fragment.HomeOneFragment
import com.dalsarix.android.fragment.MyPostFragment
import com.dalsarix.android.fragment.SearchUserFragment
import com.dalsarix.android.fragment.UploadWallpaperFragment
import com.dalsarix.android.fragment.WallpaperCategoryFragment
import com.dalsarix.android.util.ChannelUtil
import com.dalsarix.android.util.ParamsUtil
import com.wj.android.http.BaseView
import com.wj.android.http.XRetrofit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import java.io.File

/**
 * Holds no fields of its own, so calls need no set-up or order; the only state written is
 * SharedPreferenceUtil.token.
 */
object HttpUtil {

    /**
     * Every API call goes through here, so the host is set in one place; uri is appended as is
     * with no separator added, so it must begin with "/", as "/api/login" does.
     */
    private fun buildUrl(uri: String): String {
        return "https://api.wallpaper-service.example" + uri
    }


    /**
     * A null or empty keyword yields the bare page. Otherwise keyword becomes the only query
     * parameter, URL-encoded. For example, uri "/search" and keyword "cat & dog" give the front
     * host followed by "/search?keyword=cat%20%26%20dog".
     */
    fun buildH5Url(uri: String, keyword: String? = ""): String {
        // TextUtils.isEmpty treats null and "" alike, so both the default keyword and a null one
        // take the branch with no query string.
        return if (TextUtils.isEmpty(keyword)) {
            "https://front.wallpaper-service.example" + uri
        } else {
            "https://front.wallpaper-service.example" + uri + "?" + "keyword=" + Uri.encode(keyword)
        }
    }

    /**
     * Whether url is a page of the front host that buildH5Url gives.
     */
    fun isH5Url(url: String?): Boolean {
        // buildH5Url("/") uses the empty default keyword, so the prefix is the front host plus "/"
        // and any page on that host, with or without a query, matches; a null url gives false
        // instead of throwing, and a URL made by buildUrl never matches because it uses the other
        // host.
        return url != null && url.startsWith(buildH5Url("/"))
    }


    /**
     * 版本更新接口
     */
    fun getCheckUpdateUrl(): String {
        // Only builds the URL and sends nothing; the map is formatted by
        // ParamsUtil.formatGetParams and the result is appended directly to the path, with nothing
        // added between them.
        val map = hashMapOf<String, String>()
        map["apply_type"] = "1"
        map["is_test"] = "0"
        map["channel"] = ChannelUtil.getChannel(Utils.getApp())
        map["type"] = "1"
        return buildUrl("/api/version") + ParamsUtil.formatGetParams(map)
    }

    /**
     * 第三方登录
     */
    fun requestThirdLogin(baseView: BaseView, loginType: String, code: String?, requestId: Int = 0) {
        // The map is typed to allow null because code is nullable; loginType goes out as driver
        // and code as code.
        val map = hashMapOf<String, String?>()
        map["driver"] = loginType
        map["code"] = code
        XRetrofit.postWithHeader(buildUrl("/api/thirdLogin"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<TokenBean>>(baseView, requestId) {

            override fun onSuccess(tokenBean: ResponseItem<TokenBean>?, baseView: BaseView?) {
                // data is the TokenBean inside the reply; it is stored as JSON text, not as an
                // object, so readers of SharedPreferenceUtil.token must parse it back.
                val json = GsonUtils.toJson(tokenBean?.data)
                SharedPreferenceUtil.token = json
                // The token is saved on the line above before this event is posted, so a
                // subscriber that reads the token when LoginSuccessEvent arrives sees the new
                // value; the event carries BaseActivity's class, not the screen that started the
                // login.
                val loginSuccessEvent = LoginSuccessEvent(BaseActivity::class.java)
                EventBus.getDefault().post(loginSuccessEvent)
            }
        })
    }

    /**
     * 手机登录接口
     */
    fun requestPhoneLogin(baseView: BaseView, mobile: String, code: String, requestId: Int = 0) {
        // Same flow as requestThirdLogin, token saved and then LoginSuccessEvent posted, but
        // login_type is fixed to "mobile" and the SMS code goes with the number.
        val map = hashMapOf<String, String>()
        map["login_type"] = "mobile"
        map["mobile"] = mobile
        map["code"] = code
        XRetrofit.postWithHeader(buildUrl("/api/login"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<TokenBean>>(baseView, requestId) {

            override fun onSuccess(tokenBean: ResponseItem<TokenBean>?, baseView: BaseView?) {
                val json = GsonUtils.toJson(tokenBean?.data)
                SharedPreferenceUtil.token = json
                val loginSuccessEvent = LoginSuccessEvent(BaseActivity::class.java)
                EventBus.getDefault().post(loginSuccessEvent)
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable, requestId: Int) {
                super.onFailure(call, t, requestId)
            }
        })
    }


    /**
     * 发送短信验证码接口
     * @param action BIND_MOBILE USER_LOGIN UNBIND_MOBILE
     */
    fun requestSendCode(baseView: BaseView, mobile: String, requestId: Int = 0, action: String = "USER_LOGIN") {
        // action is sent to the server and also picks, on success, which screen gets the reply.
        val map = hashMapOf<String, String>()
        map["action"] = action
        map["mobile"] = mobile
        XRetrofit.postWithHeader(buildUrl("/api/sendCode"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<JsonObject>>(baseView, requestId) {

            override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: BaseView?) {
                // BIND_MOBILE and UNBIND_MOBILE both go to BindPhoneActivity and USER_LOGIN, the
                // default, to PhoneLoginActivity; any other action string is still sent but its
                // success reply is dropped because no branch matches.
                when (action) {
                    "BIND_MOBILE" -> {
                        (baseView as BindPhoneActivity).updateSendCode(response)
                    }

                    "USER_LOGIN" -> {
                        (baseView as PhoneLoginActivity).updateSendCode(response)
                    }

                    "UNBIND_MOBILE" -> {
                        (baseView as BindPhoneActivity).updateSendCode(response)
                    }
                }
            }
        })
    }

    /**
     * 获取用户信息
     */
    fun requestProfileData(baseView: BaseView, requestId: Int = 0) {
        // Same endpoint and reply type as requestUserData; only the receiving screen differs,
        // MainActivity here.
        XRetrofit.getWithHeader(buildUrl("/api/profile"), ParamsUtil.getCommonHeadParams(), object : MyGsonCallback<ResponseItem<UserBean>>(baseView, requestId) {

            override fun onSuccess(response: ResponseItem<UserBean>?, baseView: BaseView?) {
                (baseView as MainActivity).updateUserInfo(response)
            }
        })
    }

    /**
     * 获取其他用户信息
     */
    fun requestOtherUserData(id: String?, baseView: BaseView, requestId: Int = 0) {
        // id is joined into the path with no encoding, so it must already be a plain path segment;
        // the reply is only the UserInfoBean part, not a whole UserBean.
        XRetrofit.getWithHeader(buildUrl("/api/up/" + id), ParamsUtil.getCommonHeadParams(), object : MyGsonCallback<ResponseItem<UserBean.UserInfoBean>>(baseView, requestId) {

            override fun onSuccess(response: ResponseItem<UserBean.UserInfoBean>?, baseView: BaseView?) {
                (baseView as OtherUserInfoActivity).updateUserInfo(response)
            }
        })
    }

    /**
     * 获取首页banner信息
     */
    fun requestRecommendData(baseView: BaseView, name: String, requestId: Int = 0) {
        // name is the only query parameter; the list of RecommendBean goes to HomeOneFragment's
        // banner update.
        val map = hashMapOf<String, String>()
        map["name"] = name
        XRetrofit.getWithHeader(buildUrl("/api/recommend"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<List<RecommendBean>>>(baseView, requestId) {

            override fun onSuccess(response: ResponseItem<List<RecommendBean>>?, baseView: BaseView?) {
                (baseView as HomeOneFragment).updateBannerData(response)
            }
        })
    }

    /**
     * 获取壁纸分类数据
     */
    fun requestWallpaperCategoryData(baseView: BaseView, requestId: Int = 0) {
        // Sends nothing beyond the common headers; the category list goes to DynamicFragment.
        XRetrofit.getWithHeader(buildUrl("/api/category"), ParamsUtil.getCommonHeadParams(), object : MyGsonCallback<ResponseItem<List<CategoryBean>>>(baseView, requestId) {

            override fun onSuccess(response: ResponseItem<List<CategoryBean>>?, baseView: BaseView?) {
                (baseView as DynamicFragment).updateCategory(response)
            }
        })
    }

    /**
     * 获取壁纸相关列表数据
     */
    fun requestWallpaperData(baseView: BaseView, type: Int, categoryId: Int, tagId: Int = -1, title: String = "", platform: Int = 2, order: String = "", isRecommend: Int = -1, keyword: String = "", page: Int, pageSize: Int = 10, requestId: Int = 0) {
        // Numeric filters use -1 and text filters the empty string for "not set" and are left out
        // of the query, while type, platform, page and page_size are always sent; for example
        // type=1, categoryId=-1, page=3 with the other defaults sends type=1, platform=2, page=3,
        // page_size=10.
        val map = hashMapOf<String, String>()
        map["type"] = type.toString()
        if (categoryId != -1) map["category_id"] = categoryId.toString()
        map["platform"] = platform.toString()
        if (tagId != -1) map["tag_id"] = tagId.toString()
        if (!TextUtils.isEmpty(title)) map["title"] = title
        if (!TextUtils.isEmpty(order)) map["order"] = order
        if (isRecommend != -1) map["is_recommend"] = isRecommend.toString()
        if (!TextUtils.isEmpty(keyword)) map["keyword"] = keyword
        if (!TextUtils.isEmpty(title)) map["title"] = title
        map["page"] = page.toString()
        map["page_size"] = pageSize.toString()

        // Whatever filters were used, the list is handed to WallpaperCategoryFragment, so only
        // that fragment can call this method.
        XRetrofit.getWithHeader(buildUrl("/api/wallpaper"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<WallpaperListBean>>(baseView, requestId) {
            override fun onSuccess(response: ResponseItem<WallpaperListBean>?, baseView: BaseView?) {
                (baseView as WallpaperCategoryFragment).updateWallpaperListData(response)
            }
        })

    }

    /**
     * 获取壁纸详情
     */
    fun requestWallpaperDetail(baseView: BaseView, wallpaperId: Int, requestId: Int = 0) {
        // platform is fixed to "2" here, where requestWallpaperData takes it as a parameter with
        // the same default.
        val map = hashMapOf<String, String>()
        map["platform"] = "2"
        // %d writes the integer id into the path, so id 15 gives "/api/wallpaper/15".
        XRetrofit.getWithHeader(buildUrl(String.format("/api/wallpaper/%d", wallpaperId)), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<WallpaperDetailBean>>(baseView, requestId) {
            override fun onSuccess(response: ResponseItem<WallpaperDetailBean>?, baseView: BaseView?) {
                (baseView as WallpaperActivity).updateUI(response)
            }
        })
    }

    /**
     * 壁纸点赞 取消点赞
     */
    fun requestWallpaperThumbup(baseView: BaseView, wallpaperId: Int, action: String, requestId: Int = 0) {
        // action is passed through unchecked, and on success the same string is given to
        // updateLike, so the screen updates from what was asked for rather than from the reply
        // body.
        val map = hashMapOf<String, String>()
        map["action"] = action
        XRetrofit.putWithHeader(buildUrl(String.format("/api/wallpaper/thumbUp/%d", wallpaperId)), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<JsonObject>>(baseView, requestId) {
            override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: BaseView?) {
                (baseView as WallpaperActivity).updateLike(action)
            }

        })

    }

    /**
     * 壁纸 收藏 取消收藏
     */
    fun requestWallpaperCollect(baseView: BaseView, wallpaperId: Int, action: String, requestId: Int = 0) {
        // As with thumbs-up, the requested action and not the reply drives updateCollect; platform
        // is sent fixed as "2".
        val map = hashMapOf<String, String>()
        map["action"] = action
        map["platform"] = "2"
        XRetrofit.putWithHeader(buildUrl(String.format("/api/wallpaper/collection/%d", wallpaperId)), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<JsonObject>>(baseView, requestId) {
            override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: BaseView?) {
                (baseView as WallpaperActivity).updateCollect(action)
            }

        })
    }

    /**
     * 获取我收藏的壁纸列表
     */
    fun requestMyWallpaperCollect(baseView: BaseView, page: Int, pageSize: Int = 30, requestId: Int = 0) {
        val map = hashMapOf<String, String>()
        map["page"] = page.toString()
        map["page_size"] = pageSize.toString()
        XRetrofit.putWithHeader(buildUrl("/api/wallpaper/myCollection"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<JsonObject>>(baseView, requestId) {
            override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: BaseView?) {
            }

        })
    }

    /**
     * 刷新token
     */

    fun requestRefreshToken(baseView: BaseView, refreshToken: String?, requestId: Int = 0) {
        // The refresh token goes as a query parameter of a GET, and a null one is still put in the
        // map.
        val map = hashMapOf<String, String?>()
        map["refresh_token"] = refreshToken
        XRetrofit.getWithHeader(buildUrl("/api/refresh"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<TokenBean>>(baseView, requestId) {
            override fun onSuccess(tokenBean: ResponseItem<TokenBean>?, baseView: BaseView?) {
                val json = GsonUtils.toJson(tokenBean?.data)
                // The new token replaces the stored one before refreshUserInfo is called on
                // MainActivity, so that call runs with the refreshed token already saved.
                SharedPreferenceUtil.token = json
                (baseView as MainActivity).refreshUserInfo()
            }

        })
    }

    /**
     * 下载壁纸接口
     */

    fun requestDownloadWallpaper(baseView: BaseView, wallpaperId: Int, requestId: Int = 0) {
        // The wallpaper id is sent as a parameter, not in the path as in the detail and thumbs-up
        // calls; the DownloadWallpaperBean reply goes to showDownWallpaper.
        val map = hashMapOf<String, String>()
        map["wallpaper_id"] = wallpaperId.toString()
        map["platform"] = "2"
        XRetrofit.postWithHeader(buildUrl("/api/wallpaper/download"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<DownloadWallpaperBean>>(baseView, requestId) {
            override fun onSuccess(response: ResponseItem<DownloadWallpaperBean>?, baseView: BaseView?) {
                (baseView as WallpaperActivity).showDownWallpaper(response)
            }

        })
    }


    /**
     * 获取我发布的帖子列表数据
     */
    fun requestMyPostData(baseView: BaseView, page: Int, pageSize: Int = 20, requestId: Int = 0) {
        // Default page sizes differ by list: 20 for posts and users, 30 for wallpaper collections
        // and uploads, 10 for requestWallpaperData.
        val map = hashMapOf<String, String>()
        map["page"] = page.toString()
        map["page_size"] = pageSize.toString()
        XRetrofit.getWithHeader(buildUrl("/api/community/myPost"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<PostListBean>>(baseView, requestId) {

            override fun onSuccess(response: ResponseItem<PostListBean>?, baseView: BaseView?) {
                (baseView as MyPostFragment).updatePostList(response)
            }
        })
    }

    /**
     * 获取我收藏的壁纸列表数据
     */
    fun requestMyCollectWallpaper(baseView: BaseView, page: Int, pageSize: Int = 30, requestId: Int = 0) {
        val map = hashMapOf<String, String>()
        map["page"] = page.toString()
        map["page_size"] = pageSize.toString()
        // The reply is parsed as CollectWallpaperBean and shown by CollectWallpaperFragment.
        XRetrofit.getWithHeader(buildUrl("/api/wallpaper/myCollection"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<CollectWallpaperBean>>(baseView, requestId) {

            override fun onSuccess(response: ResponseItem<CollectWallpaperBean>?, baseView: BaseView?) {
                (baseView as CollectWallpaperFragment).updateCollectWallpaperList(response)
            }
        })
    }

    /**
     * 获取我收藏的帖子列表数据
     */
    fun requestCollectPostData(baseView: BaseView, page: Int, pageSize: Int = 20, requestId: Int = 0) {
        val map = hashMapOf<String, String>()
        map["page"] = page.toString()
        map["page_size"] = pageSize.toString()
        // Same reply type, PostListBean, as requestMyPostData, but a different path and a
        // different receiving fragment.
        XRetrofit.getWithHeader(buildUrl("/api/community/myCollection"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<PostListBean>>(baseView, requestId) {

            override fun onSuccess(response: ResponseItem<PostListBean>?, baseView: BaseView?) {
                (baseView as CollectPostFragment).updatePostList(response)
            }
        })
    }

    /**
     *  获取上传的壁纸列表
     *
     */

    fun requestUploadWallpaper(baseView: BaseView, type: Int, page: Int, pageSize: Int = 30, requestId: Int = 0) {
        // type is passed through as given and platform is fixed to "2"; results go to
        // UploadWallpaperFragment.
        val map = hashMapOf<String, String>()
        map["type"] = type.toString()
        map["platform"] = "2"
        map["page"] = page.toString()
        map["page_size"] = pageSize.toString()
        XRetrofit.getWithHeader(buildUrl("/api/myWallpaper"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<WallpaperListBean>>(baseView, requestId) {

            override fun onSuccess(response: ResponseItem<WallpaperListBean>?, baseView: BaseView?) {
                (baseView as UploadWallpaperFragment).updateUploadWallpaperList(response)
            }
        })
    }

    /**
     * 绑定手机
     *
     */

    fun requestBindPhone(baseView: BaseView, mobile: String, code: String, requestId: Int = 0) {
        // mobile and code are posted as given, and the reply goes to
        // BindPhoneActivity.updatePhone.
        val map = hashMapOf<String, String>()
        map["mobile"] = mobile
        map["code"] = code
        XRetrofit.postWithHeader(buildUrl("/api/bindMobile"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<JsonObject>>(baseView, requestId) {
            override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: BaseView?) {
                (baseView as BindPhoneActivity).updatePhone(response)
            }
        })
    }

    /**
     * 解绑手机
     *
     */

    fun requestUnBindPhone(baseView: BaseView, mobile: String, code: String, requestId: Int = 0) {
        val map = hashMapOf<String, String>()
        map["mobile"] = mobile
        map["code"] = code
        // The reply is parsed as TokenBean, but unlike the login calls nothing is saved here; it
        // is only passed to unBindPhone.
        XRetrofit.postWithHeader(buildUrl("/api/unbindMobile"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<TokenBean>>(baseView, requestId) {
            override fun onSuccess(response: ResponseItem<TokenBean>?, baseView: BaseView?) {
                (baseView as BindPhoneActivity).unBindPhone(response)
            }
        })
    }

    /**
     * 更改手机号
     *
     */
    fun requestChangePhone(baseView: BaseView, mobile: String, code: String, key: String, requestId: Int = 0) {
        // key is sent alongside the new mobile and code and comes straight from the caller; the
        // reply goes to ChangePhoneActivity.changePhone.
        val map = hashMapOf<String, String>()
        map["key"] = key
        map["mobile"] = mobile
        map["code"] = code
        XRetrofit.postWithHeader(buildUrl("/api/changeMobile"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<JsonObject>>(baseView, requestId) {
            override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: BaseView?) {
                (baseView as ChangePhoneActivity).changePhone(response)
            }
        })
    }


    /**
     * 获取用户信息
     */
    fun requestUserData(baseView: BaseView, requestId: Int = 0) {
        // Same request as requestProfileData, delivered to AccountManagerActivity instead of
        // MainActivity.
        XRetrofit.getWithHeader(buildUrl("/api/profile"), ParamsUtil.getCommonHeadParams(), object : MyGsonCallback<ResponseItem<UserBean>>(baseView, requestId) {

            override fun onSuccess(response: ResponseItem<UserBean>?, baseView: BaseView?) {
                (baseView as AccountManagerActivity).updateUserInfo(response)
            }
        })
    }


    /**
     * 意见反馈
     */
    fun requestFeedBack(baseView: BaseView, from_type: String, from_id: String, title:String, desc:String, contact: String, requestId: Int = 0) {
        // All five fields are always sent, even when empty, unlike the optional filters in
        // requestWallpaperData.
        val map = hashMapOf<String, String>()
        map["from_type"] = from_type
        map["from_id"] = from_id
        map["title"] = title
        map["desc"] = desc
        map["contact"] = contact
        XRetrofit.postWithHeader(buildUrl("/api/feedback"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<JsonObject>>(baseView, requestId) {
            override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: BaseView?) {
                (baseView as FeedbackActivity).feedbackSuccess(response)
            }
        })
    }


    /**
     * 绑定第三方
     */
    fun requestBindThird(baseView: BaseView, loginType: String, code: String?, requestId: Int = 0) {
        val map = hashMapOf<String, String?>()
        map["driver"] = loginType
        map["code"] = code
        // Posts the same driver and code pair as requestThirdLogin to a different path.
        XRetrofit.postWithHeader(buildUrl("/api/bindOAuth"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<TokenBean>>(baseView, requestId) {

            override fun onSuccess(tokenBean: ResponseItem<TokenBean>?, baseView: BaseView?) {
                val json = GsonUtils.toJson(tokenBean?.data)
                // Stores the returned token like the login calls but posts no LoginSuccessEvent
                // and calls no screen.
                SharedPreferenceUtil.token = json
            }
        })
    }


    /**
     * 图片文件上传
     */
    fun requestUploadHeadimg(baseView: BaseView, file: File, requestId: Int = 0) {
        // The upload is two form parts in this order: a "prefix" field with the value "avatar",
        // then the file under "file" with its own name.
        val multipartBodyPartList = arrayListOf<MultipartBody.Part>()

        val filename: MultipartBody.Part =
            MultipartBody.Part.createFormData("prefix", "avatar")
        multipartBodyPartList.add(filename)

        // The file is not read here; OkHttp reads it when the body is written, so it must still
        // exist when the upload runs.
        val requestFile: RequestBody =
            RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val body: MultipartBody.Part =
            MultipartBody.Part.createFormData("file", file.name, requestFile)
        multipartBodyPartList.add(body)

        XRetrofit.upload(buildUrl("/api/upload"), ParamsUtil.getCommonHeadParams(), multipartBodyPartList, object : MyGsonCallback<ResponseItem<TokenBean>>(baseView, requestId) {
            override fun onSuccess(response: ResponseItem<TokenBean>?, baseView: BaseView?) {
            }

        })
    }


    /**
     * 编辑信息
     *
     */

    fun requestUpdateInfo(baseView: BaseView, avatar: String, nickname: String, introduction: String, type: String, requestId: Int = 0) {
        // Only the field named by type is put in the map, so type "nickname" sends nickname and
        // type but not avatar or introduction, and the other two arguments may be blank; an
        // unknown type sends type alone.
        val map = hashMapOf<String, String>()
        when (type) {
            "avatar" -> map["avatar"] = avatar
            "nickname" -> map["nickname"] = nickname
            "introduction" -> map["introduction"] = introduction
        }
        map["type"] = type
        XRetrofit.putWithHeader(buildUrl("/api/profile"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<TokenBean>>(baseView, requestId) {
            override fun onSuccess(response: ResponseItem<TokenBean>?, baseView: BaseView?) {
                // The same type picks the screen: EditInfoActivity for avatar,
                // EditNickNameActivity for nickname, EditPersonDesActivity for introduction; any
                // other type gets no callback.
                when (type) {
                    "avatar" -> (baseView as EditInfoActivity).updateSuccess(response)
                    "nickname" -> (baseView as EditNickNameActivity).updateSuccess(response)
                    "introduction" -> (baseView as EditPersonDesActivity).updateSuccess(response)
                }

            }
        })
    }


    /**
     * 获取用户列表
     *
     */
    fun requestUserList(baseView: BaseView, keyword: String? = "", page: Int, pageSize: Int = 20, requestId: Int = 0) {
        val map = hashMapOf<String, String?>()
        // keyword is left out when null or empty, so a blank search still lists users page by
        // page.
        if (!TextUtils.isEmpty(keyword)) map["keyword"] = keyword
        map["page"] = page.toString()
        map["page_size"] = pageSize.toString()
        XRetrofit.getWithHeader(buildUrl("/api/user"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<SearchUserListBean>>(baseView, requestId) {

            override fun onSuccess(response: ResponseItem<SearchUserListBean>?, baseView: BaseView?) {
                (baseView as SearchUserFragment).updateUserList(response)
            }
        })
    }


    /**
     * 发送短信验证码接口
     */
    fun requestSendChangeCode(baseView: BaseView, mobile: String, requestId: Int = 0, action: String = "USER_LOGIN") {
        val map = hashMapOf<String, String>()
        map["action"] = action
        map["mobile"] = mobile

        // Same endpoint as requestSendCode, but every reply goes to ChangePhoneActivity whatever
        // the action; the default action is still USER_LOGIN.
        XRetrofit.postWithHeader(buildUrl("/api/sendCode"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<JsonObject>>(baseView, requestId) {

            override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: BaseView?) {
                (baseView as ChangePhoneActivity).updateSendCode(response)
            }
        })
    }

    /**
     * 搜索 获取热搜关键词数据
     */
    fun requestHotSearchData(baseView: BaseView, hot_search: String, requestId: Int = 0) {
        val map = hashMapOf<String, String>()
        // hot_search is sent under the name key to the config endpoint, and the reply is parsed as
        // HotSearchBean for SearchActivity.
        map["key"] = hot_search
        XRetrofit.getWithHeader(buildUrl("/api/config"), ParamsUtil.getCommonHeadParams(), map, object : MyGsonCallback<ResponseItem<HotSearchBean>>(baseView, requestId) {

            override fun onSuccess(response: ResponseItem<HotSearchBean>?, baseView: BaseView?) {
                (baseView as SearchActivity).setHotData(response)
            }
        })
    }
}
