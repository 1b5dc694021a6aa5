/*
 * Settings screen whose rows open the account management, feedback and about pages, and whose exit
 * button asks for confirmation before logging out. The title is set in initData, and the bound
 * views get their click handlers in applyEvent after super.applyEvent runs.
 */
package com.dalsarix.android.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import com.dalsarix.android.R
import com.dalsarix.android.common.OnClickFastListener
import com.dalsarix.android.dialog.CommonPopup
import com.dalsarix.android.util.toStartActivity

/**
 * 设置
 */
class SettingActivity : BaseActivity() {

    companion object {
        fun actionStart(activity: Activity) {
            activity.startActivity(Intent(activity, SettingActivity::class.java))
        }
    }

    @BindView(R.id.ll_account_manager)
    lateinit var llAccountManager : LinearLayout
    @BindView(R.id.ll_feedback)
    lateinit var llFeedback : LinearLayout
    @BindView(R.id.ll_about_us)
    lateinit var llAboutUs : LinearLayout
    @BindView(R.id.exit_login_tv)
    lateinit var mExitLoginTv : TextView
    override fun initData() {
        setUpToolbar("设置", true)
    }

    override fun applyEvent() {
        super.applyEvent()

        mExitLoginTv.setOnClickListener {
            // The popup has an empty title, the question as its message, and cancel and confirm
            // labels. Only a click on the view with id ok_tv calls exitLogin; any other click
            // reaching the listener does nothing.
            var popup = CommonPopup(this, "", "确认退出当前账号？", "取消", "确认")
            popup.setOnMyClickListener(object : OnClickFastListener() {
                override fun onFastClick(v: View?) {
                    if (v?.id == R.id.ok_tv) {
                        exitLogin()
                    }
                }

            })
            popup.showPopup()
        }

        // Each row starts its page through toStartActivity with no extras.
        llAccountManager.setOnClickListener {
            //账号管理
            toStartActivity(AccountManagerActivity::class.java)
        }

        llFeedback.setOnClickListener {
            //意见反馈
            toStartActivity(FeedbackActivity::class.java)
        }

        llAboutUs.setOnClickListener {
            //关于
            toStartActivity(AbountUsActivity::class.java)
        }
    }



    override fun getLayoutResId(): Int {
        return R.layout.activity_setting
    }


}
