/*
 * Shows the nickname, introduction and avatar from a UserBean passed in the intent and lets the
 * user change each one. Nickname and introduction are edited in separate screens started with
 * request codes 1000 and 1001. onActivityResult writes their returned text into the labels. For
 * the avatar, the user picks one gallery image, which is shown at once and then uploaded as a form
 * with RxHttp. On success the returned URL goes into the cached user JSON and to
 * HttpUtil.requestUpdateInfo; on failure the old cached avatar is shown again.
 */
package com.dalsarix.android.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.dalsarix.android.R
import com.dalsarix.android.bean.TokenBean
import com.dalsarix.android.bean.UserBean
import com.dalsarix.android.bean.UserInfo
import com.dalsarix.android.common.GlideImageLoader
import com.dalsarix.android.common.SharedPreferenceUtil
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.ResponseItem
import com.dalsarix.android.util.BeanUtil
import com.dalsarix.android.util.toStartActivity
import com.dalsarix.android.widget.GlideEngine
import com.rxjava.rxlife.lifeOnMain

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.rxjava3.functions.Consumer

import java.io.File

import rxhttp.RxHttp

class EditInfoActivity : BaseActivity() {

    /**
     * Set once in initData and only read afterwards, so the editors always receive the values the
     * screen opened with.
     */
    private var userBean: UserBean? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_editinfo
    }

    override fun initData() {
        setUpToolbar("编辑资料", true)
        userBean = intent.getSerializableExtra("userBean") as UserBean
        val tvNickName = findViewById<TextView>(R.id.tv_nickname)
        tvNickName.text = userBean?.userInfo?.nickname

        val tvDesc = findViewById<TextView>(R.id.tv_person_des)
        tvDesc.text = userBean?.userInfo?.introduction

        //显示头像
        GlideImageLoader.getInstance().showImage(userBean?.userInfo?.avatar, findViewById<CircleImageView>(R.id.iv_head_img))
    }

    override fun applyEvent() {
        val ivHead = findViewById<LinearLayout>(R.id.ll_head_img)
        ivHead.setOnClickListener {
            choosePhoto()
        }

        val llNickName = findViewById<LinearLayout>(R.id.ll_nickname)
        llNickName.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("nickname", userBean?.userInfo?.nickname)
            // Request code 1000 is matched in onActivityResult, which expects the new nickname in
            // the "name" extra.
            toStartActivity(this, EditNickNameActivity::class.java, 1000, bundle)
        }

        val llDesc = findViewById<RelativeLayout>(R.id.ll_person_des)
        llDesc.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("introduction", userBean?.userInfo?.introduction)
            // Request code 1001 is matched in onActivityResult, which expects the text back in the
            // "introduction" extra.
            toStartActivity(this, EditPersonDesActivity::class.java, 1001, bundle)
        }

    }

    /**
     * 相册选择头像
     */
    private fun choosePhoto() {
        // Opens a gallery of images only, four per row, with no camera entry and at most one
        // selection, compressed at quality 60. The result arrives under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .isCompress(true)
                .compressQuality(60)
                .isCamera(false)
                .maxSelectNum(1)
                .imageSpanCount(4)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled picker or editor leaves every view unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST ->
                    //图片选择结果回调
                    run {
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        // Because maxSelectNum is 1, the first entry is the only one.
                        val media: LocalMedia = selectList[0]
                        // Prefers the compressed file and falls back to the original path when
                        // compression left no path.
                        var path = media.compressPath
                        if (TextUtils.isEmpty(path)) {
                            path = media.realPath
                        }

                        //显示头像
                        GlideImageLoader.getInstance().showImage(path, findViewById<CircleImageView>(R.id.iv_head_img))
                        //更新头像到服务器
                        upLoadHeadImg(path)
                    }

                1000 -> run {
                    // With no returned Intent, name is null and the label is blanked.
                    val name = data?.getStringExtra("name")
                    val tvNickName = findViewById<TextView>(R.id.tv_nickname)
                    tvNickName.text = name
                }

                1001 -> run {
                    val des = data?.getStringExtra("introduction")
                    val tvDesc = findViewById<TextView>(R.id.tv_person_des)
                    tvDesc.text = des
                }

            }

        }
    }

    /**
     * 上传头像到服务器
     */
    private fun upLoadHeadImg(path: String) {
        // Sends a multipart form with a "prefix" field of "avatar" and the image file. The reply
        // is parsed as UserInfo, whose data.url holds the uploaded image address. lifeOnMain
        // delivers the callbacks on the main thread and ties the subscription to this activity's
        // lifecycle.
        RxHttp.postForm("/api/upload")
                .add("prefix", "avatar")//prefix 指的是要上传到哪里
                .addFile("file", File(path))//如果需要压缩，这里传入压缩后的file即可
                .asClass(UserInfo::class.java)
                .lifeOnMain(this).subscribe(Consumer<UserInfo> {
                    val url = it.data?.url

                    // This local userBean shadows the field. The stored user JSON is decoded, its
                    // avatar replaced and written back, so later reads of
                    // SharedPreferenceUtil.user see the new URL.
                    val userStr = SharedPreferenceUtil.user
                    val userBean = GsonUtils.fromJson(userStr, UserBean::class.java)
                    userBean.userInfo?.avatar = url
                    val userJson = GsonUtils.toJson(userBean)
                    SharedPreferenceUtil.user = userJson

                    // Sends only the URL, with the two middle text arguments empty and "avatar" as
                    // the last argument.
                    HttpUtil.requestUpdateInfo(this, url!!, "", "", "avatar")
                }, Consumer { throwable: Throwable? -> //失败回调
                    //这里可能是上传失败，或者数据解析失败等一系列问题
                    showToast("上传失败")
                    // The cache is only changed on success, so this reloads the previous avatar
                    // over the preview shown before the upload.
                    GlideImageLoader.getInstance().showImage(BeanUtil.getUser()?.userInfo?.avatar, findViewById<CircleImageView>(R.id.iv_head_img))
                })
    }

    /**
     * Every request id returns true.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        return true
    }

    /**
     * The response is not read; only a toast is shown.
     */
    fun updateSuccess(response: ResponseItem<TokenBean>?) {
        showToast("上传成功")
    }

}
