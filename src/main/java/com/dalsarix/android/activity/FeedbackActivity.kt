/*
 * Collects a feedback type, a description and a mobile number, checks them in that order, and
 * sends them with HttpUtil.requestFeedBack; feedbackSuccess shows a toast and closes the screen.
 * The chosen type is kept in mPosition, which the grid's item clicks set.
 */
package com.dalsarix.android.activity

import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.RegexUtils
import com.google.gson.JsonObject
import com.dalsarix.android.R
import com.dalsarix.android.adapter.FeedBackStylesAdapter
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.ResponseItem
import kotlinx.android.synthetic.main.activity_feed_back.*

class FeedbackActivity : BaseActivity() {
    // -1 means no type has been chosen yet; any other value is an index into types.
    private var mPosition = -1
    private val types = listOf("账号问题", "壁纸问题", "版权相关", "社区相关", "充值/付费相关", "其他功能建议")

    private lateinit var feedBackStylesAdapter: FeedBackStylesAdapter

    override fun getLayoutResId(): Int = R.layout.activity_feed_back

    override fun initData() {
        setUpToolbar("反馈", true)

        rv_style.layoutManager = GridLayoutManager(this, 2)
        // The adapter gets a copy of types in the same order, so a clicked position indexes types
        // directly; six labels in two columns make three rows.
        feedBackStylesAdapter = FeedBackStylesAdapter(R.layout.item_feedback_style, types.toMutableList())
        rv_style.adapter = feedBackStylesAdapter
    }

    override fun applyEvent() {
        ll_submit.setOnClickListener {
            val question = et_question.text.toString()
            val mobile = et_mobile.text.toString()

            // Only the first failed check shows a toast, and the request goes out only when all
            // three checks pass.
            when {
                mPosition == -1 -> {
                    showToast("请选择反馈类型")
                }
                question.isEmpty() -> {
                    showToast("请输入问题描述")
                }
                !RegexUtils.isMobileSimple(mobile) -> {
                    showToast("请输正确的入手机号")
                }
                else -> {
                    HttpUtil.requestFeedBack(this, "other", "1", types[mPosition], question, mobile)
                }
            }
        }

        feedBackStylesAdapter.setOnItemClickListener { _, _, pos ->
            mPosition = pos
            feedBackStylesAdapter.setClickPosition(pos)
        }
    }

    fun feedbackSuccess(response: ResponseItem<JsonObject>?) {
        showToast("反馈成功")
        finish()
    }
}
