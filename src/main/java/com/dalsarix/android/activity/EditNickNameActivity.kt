/*
 * Edits the nickname: the field starts from the "nickname" extra, save sends the trimmed text
 * through HttpUtil.requestUpdateInfo, and updateSuccess copies the field into the cached user
 * JSON, returns it as the "name" extra with RESULT_OK and finishes.
 */
package com.dalsarix.android.activity

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.dalsarix.android.R
import com.dalsarix.android.bean.TokenBean
import com.dalsarix.android.bean.UserBean
import com.dalsarix.android.common.SharedPreferenceUtil
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.ResponseItem
import kotlinx.android.synthetic.main.activity_editnickname.*

class EditNickNameActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_editnickname

    override fun initData() {
        val nickname = intent.getStringExtra("nickname")
        et_nick_name.setText(nickname)
        // Places the cursor after the last character.
        et_nick_name.setSelection(nickname!!.length)
    }

    override fun applyEvent() {
        nav_bar.setNavigationOnClickListener {
            finish()
        }
        tv_save.setOnClickListener {
            val value = et_nick_name.text.trim().toString()
            // Trimming first means input of only spaces counts as empty, so it shows a toast
            // instead of sending a request.
            if (value.isEmpty()) {
                showToast("请输入昵称")
            } else {
                HttpUtil.requestUpdateInfo(this, "", value, "", "nickname", SHOW_LOADING)
            }
        }
    }

    fun updateSuccess(response: ResponseItem<TokenBean>?) {
        val userInfoBean = GsonUtils.fromJson(SharedPreferenceUtil.user, UserBean::class.java)

        // If the cached user has no userInfo, nothing changes, but the JSON is still rewritten and
        // the result is still returned.
        userInfoBean.userInfo?.nickname = et_nick_name.text.toString()

        SharedPreferenceUtil.user = GsonUtils.toJson(userInfoBean)

        val intent = Intent()
        intent.putExtra("name",et_nick_name.text.toString())
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    override fun isLoadingEnable(requestId: Int): Boolean = true
}
