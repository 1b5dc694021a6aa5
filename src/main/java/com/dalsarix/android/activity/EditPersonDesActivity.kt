/*
 * Edits the introduction and shows a live "n/100" counter. Save sends the trimmed text through
 * HttpUtil.requestUpdateInfo. updateSuccess copies the field into the cached user JSON, returns it
 * as the "introduction" extra with RESULT_OK and finishes.
 */
package com.dalsarix.android.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import com.blankj.utilcode.util.GsonUtils
import com.dalsarix.android.R
import com.dalsarix.android.bean.TokenBean
import com.dalsarix.android.bean.UserBean
import com.dalsarix.android.common.SharedPreferenceUtil
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.ResponseItem
import kotlinx.android.synthetic.main.activity_editpersondes.*

class EditPersonDesActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_editpersondes

    override fun initData() {
        val introduction = intent.getStringExtra("introduction")
        et_introduction.setText(introduction)
        et_introduction.setSelection(introduction!!.length)
        // The counter starts from the incoming length, so a 12-character introduction shows
        // "12/100"; the watcher below keeps it current after that.
        tv_count.text = "${introduction.length}/100"
    }

    override fun applyEvent() {
        et_introduction.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit, so typing, deleting and pasting all refresh the counter.
            override fun afterTextChanged(s: Editable?) {
                tv_count.text = "${s?.length.toString()}/100"
            }

        })
        nav_bar.setNavigationOnClickListener {
            finish()
        }
        tv_save.setOnClickListener {
            // There is no empty check here: input of only spaces is trimmed and sent as an empty
            // string.
            val value = et_introduction.text.trim().toString()
            HttpUtil.requestUpdateInfo(this, "", "", value, "introduction", SHOW_LOADING)
        }
    }

    fun updateSuccess(response :ResponseItem<TokenBean>?){
        val userInfoBean = GsonUtils.fromJson(SharedPreferenceUtil.user, UserBean::class.java)

        // If the cached user has no userInfo, the JSON is rewritten unchanged and the result is
        // still returned.
        userInfoBean.userInfo?.introduction = et_introduction.text.toString()

        SharedPreferenceUtil.user = GsonUtils.toJson(userInfoBean)
        val intent = Intent()
        intent.putExtra("introduction",et_introduction.text.toString())
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    override fun isLoadingEnable(requestId: Int): Boolean = true
}
