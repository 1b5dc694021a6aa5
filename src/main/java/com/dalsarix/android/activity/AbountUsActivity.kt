/*
 * Shows the about screen with the current version name. Tapping the version row runs
 * `UpdateManager.checkUpdate` with `false`, and tapping the agreement link opens `WebViewActivity`
 * on the H5 page built from "/user/protocol".
 */
package com.dalsarix.android.activity

import android.widget.LinearLayout
import android.widget.TextView
import com.dalsarix.android.R
import com.dalsarix.android.common.UpdateManager
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.util.getVersionName

class AbountUsActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_abount_us
    }

    override fun initData() {
        setUpToolbar("关于我们", true)

        val versionName = findViewById<TextView>(R.id.tv_version_name)
        versionName.text = getVersionName()
    }

    override fun applyEvent() {

        findViewById<LinearLayout>(R.id.ll_version_check).setOnClickListener {
            UpdateManager.checkUpdate(this, false)
        }

        findViewById<TextView>(R.id.tv_user_agree).setOnClickListener {
            // The full URL comes from `HttpUtil.buildH5Url`; the second argument is the page
            // title.
            WebViewActivity.actionStart(this, HttpUtil.buildH5Url("/user/protocol"), "用户协议")
        }

    }

}
