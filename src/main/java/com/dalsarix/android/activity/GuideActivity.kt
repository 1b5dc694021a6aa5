/*
 * Shows a five-page image banner and reveals the start button only on the last page. initData
 * sends a collect report that nothing waits on and sets up the banner; applyEvent adds the page
 * listener; the click handler clears the first-entry flag, opens MainActivity and closes this
 * screen with a fade.
 */
package com.dalsarix.android.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.dalsarix.android.R
import com.dalsarix.android.adapter.BannerImageAdapter
import com.dalsarix.android.bean.ActionBean
import com.dalsarix.android.common.SharedPreferenceUtil
import com.rxjava.rxlife.RxLife
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener
import rxhttp.RxHttp

/**
 * 引导页面
 */
class GuideActivity : BaseActivity() {

    companion object {

        fun actionStart(activity: Activity) {
            activity.startActivity(Intent(activity, GuideActivity::class.java))
        }
    }

    @BindView(R.id.banner)
    lateinit var mBanner: com.youth.banner.Banner<Int, BannerImageAdapter>

    @BindView(R.id.start_new_world)
    lateinit var mStartNewWorld: TextView

    /**
     * Pages follow the order of this list; the last index, size - 1 = 4, is the page that shows
     * the start button.
     */
    private var imageResList = listOf(
        R.drawable.guide_01,
        R.drawable.guide_02,
        R.drawable.guide_03,
        R.drawable.guide_04,
        R.drawable.guide_05
    )

    override fun initData() {
        // Report action "500" to the collect endpoint; the result is ignored
        RxHttp.postJson("/api/collect")
            .add("report_type", "service")
            .add("data", ActionBean().apply {
                this.action = "500"
            })
            .asString()
            .to(RxLife.to(this))
            .subscribe({
            }, {
            })

        val mBannerAdapter = BannerImageAdapter(imageResList)
        mBanner.addBannerLifecycleObserver(this)
        mBanner.setAdapter(mBannerAdapter)
        mBanner.setIndicator(RectangleIndicator(this), false)
    }

    override fun applyEvent() {
        super.applyEvent()
        mBanner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // For example, selecting page 4 shows the button, and swiping back to page 3 hides
                // it with GONE, so it takes no layout space.
                if (position == imageResList.size - 1) {
                    mStartNewWorld.visibility = View.VISIBLE
                } else {
                    mStartNewWorld.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    /**
     * Both ids run this same handler, so either view leaves the guide.
     */
    @OnClick(R.id.input_username_register, R.id.start_new_world)
    fun clickStartNewWorld() {
        // The flag is cleared before leaving, so the stored value reads false from then on.
        SharedPreferenceUtil.isFirstEntryApp = false
        MainActivity.actionStart(this)
        finish()
        // Called right after finish so the switch to MainActivity uses fade animations instead of
        // the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

    }

    override fun getLayoutResId(): Int {

        return R.layout.activity_guide
    }

}
