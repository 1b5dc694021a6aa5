/*
 * Shows another user's profile page. initData hides the edit and setting controls, shows the back
 * button, displays the first tab's fragment and asks HttpUtil for the user named by the "uid"
 * intent extra. updateUserInfo copies a response's nickname, introduction, three counters and
 * avatar into the header views. The tab layout drives showFragment, which keeps at most one
 * instance of each of four fragments in one container and switches by hiding all of them and then
 * showing or adding one. mIndex and the four fragment fields are the state these paths share.
 */
package com.dalsarix.android.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentTransaction
import butterknife.BindView
import com.angcyo.tablayout.DslTabLayout
import com.dalsarix.android.R
import com.dalsarix.android.bean.UserBean
import com.dalsarix.android.common.GlideImageLoader
import com.dalsarix.android.fragment.CollectFragment
import com.dalsarix.android.fragment.LocalWallpaperFragment
import com.dalsarix.android.fragment.MyPostFragment
import com.dalsarix.android.fragment.MyWallpaperFragment
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.ResponseItem

class OtherUserInfoActivity : BaseActivity() {
    companion object {
        fun getInstance(): OtherUserInfoActivity {
            return OtherUserInfoActivity()
        }

        /**
         * Tab codes start at 1, so each code is the tab position plus one; the tab listener and
         * showFragment both rely on these values.
         */
        private const val FRAGMENT_LW = 1
        private const val FRAGMENT_WW = 2
        private const val FRAGMENT_CR = 3
        private const val FRAGMENT_CL = 4
    }

    // 本地壁纸：LocalWallpaperFragment
    private var mLwFragment: LocalWallpaperFragment? = null

    /**
     * Created on first use by showFragment for FRAGMENT_WW and reused after that.
     */
    private var mWwFragment: MyWallpaperFragment? = null

    // 我的帖子：MyPostFragment
    private var mCrFragment: MyPostFragment? = null

    // 我的收藏：CollectFragment
    private var mClFragment: CollectFragment? = null

    @BindView(R.id.head_img)
    lateinit var mHeadImg: ImageView

    @BindView(R.id.name_tv)
    lateinit var mNameTv: TextView

    @BindView(R.id.info_tv)
    lateinit var mInfoTv: TextView

    @BindView(R.id.detail_tv)
    lateinit var mDetailTv: TextView

    @BindView(R.id.wallpaper_tv)
    lateinit var mWallpaperTv: TextView

    @BindView(R.id.post_tv)
    lateinit var mPostTv: TextView

    @BindView(R.id.likes_tv)
    lateinit var mLikeTv: TextView

    @BindView(R.id.back_img)
    lateinit var mBackImg: ImageView

    @BindView(R.id.setting_img)
    lateinit var mSettingImg: ImageView

    @BindView(R.id.edit_tv)
    lateinit var mEditTv: TextView

    /**
     * Starts at FRAGMENT_LW, so initData opens on the local wallpaper tab.
     */
    private var mIndex = FRAGMENT_LW

    @BindView(R.id.dsl_tab)
    lateinit var mDslTab: DslTabLayout

    private var userBean: UserBean? = null

    @BindView(R.id.card_view)
    lateinit var mCardView: CardView

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home_five
    }

    override fun initData() {
        setImmersionBar(android.R.color.transparent, 0, false, false)
        // This is null when the intent carries no "uid" extra, and it is passed on to HttpUtil
        // unchanged.
        val uid = intent.getStringExtra("uid")
        mSettingImg.visibility = View.GONE
        mEditTv.visibility = View.GONE
        mBackImg.visibility = View.VISIBLE
        showFragment(mIndex)
        HttpUtil.requestOtherUserData(uid, this)
    }

    override fun applyEvent() {
        super.applyEvent()
        mBackImg.setOnClickListener { finish() }
        mDslTab.configTabLayoutConfig {
            onSelectIndexChange = { fromIndex, selectList, reselect, fromUser ->
                when (selectList.first()) {
                    0 -> {
                        showFragment(FRAGMENT_LW)
                    }
                    1 -> {
                        showFragment(FRAGMENT_WW)
                    }
                    2 -> {
                        showFragment(FRAGMENT_CR)
                    }
                    3 -> {
                        showFragment(FRAGMENT_CL)
                    }
                }
            }
        }
        mDetailTv.setOnClickListener {
            // The label text doubles as the expanded or collapsed state. The first label expands
            // the introduction to unlimited lines and swaps the label; the other label collapses
            // it back to one line.
            if (TextUtils.equals(mDetailTv.text, "详情")) {
                mInfoTv.maxLines = Int.MAX_VALUE
                mDetailTv.text = "收起"
            } else {
                mInfoTv.maxLines = 1
                mDetailTv.text = "详情"
            }
        }
    }

    /**
     * Hides every created fragment first, so only the chosen one stays visible. Each fragment is
     * made once and later just shown again, which keeps its state. For example, a first call with
     * 1 creates LocalWallpaperFragment and adds it under tag "lw"; a later call with 3 hides it
     * and adds MyPostFragment as "cr". An index other than 1 to 4 still hides all fragments and is
     * stored in mIndex.
     */
    fun showFragment(index: Int) {
        val ft = supportFragmentManager.beginTransaction()
        hideFragments(ft)
        mIndex = index
        when (index) {
            FRAGMENT_LW -> {
                if (mLwFragment == null) {
                    mLwFragment = LocalWallpaperFragment.getInstance()
                    ft.add(R.id.fragment_container, mLwFragment!!, "lw")
                } else {
                    ft.show(mLwFragment!!)
                }
            }
            FRAGMENT_WW -> {
                if (mWwFragment == null) {
                    mWwFragment = MyWallpaperFragment.getInstance()
                    ft.add(R.id.fragment_container, mWwFragment!!, "ww")
                } else {
                    ft.show(mWwFragment!!)
                }
            }
            FRAGMENT_CR -> {
                if (mCrFragment == null) {
                    mCrFragment = MyPostFragment.getInstance()
                    ft.add(R.id.fragment_container, mCrFragment!!, "cr")
                } else {
                    ft.show(mCrFragment!!)
                }
            }
            FRAGMENT_CL -> {
                if (mClFragment == null) {
                    mClFragment = CollectFragment.getInstance()
                    ft.add(R.id.fragment_container, mClFragment!!, "cl")
                } else {
                    ft.show(mClFragment!!)
                }
            }
        }
        // One commit applies the hides and the add or show together.
        ft.commit()
    }

    /**
     * Each field stays null until showFragment first creates that fragment, and !! would throw on
     * a null field.
     */
    private fun hideFragments(ft: FragmentTransaction) {
        if (mLwFragment != null) {
            ft.hide(mLwFragment!!)
        }
        if (mWwFragment != null) {
            ft.hide(mWwFragment!!)
        }
        if (mCrFragment != null) {
            ft.hide(mCrFragment!!)
        }
        if (mClFragment != null) {
            ft.hide(mClFragment!!)
        }
    }

    fun updateUserInfo(responseItem: ResponseItem<UserBean.UserInfoBean>?) {
        val itemData = responseItem?.data
        mNameTv.text = itemData?.nickname
        // When the introduction is empty, the toggle is hidden but mInfoTv keeps whatever text it
        // already had.
        if (!TextUtils.isEmpty(itemData?.introduction)) {
            mInfoTv.text = itemData?.introduction
            mDetailTv.visibility = View.VISIBLE
        } else {
            mDetailTv.visibility = View.GONE
        }
        mLikeTv.text = itemData?.praiseCount.toString()
        mWallpaperTv.text = itemData?.wallpaperPraiseCount.toString()
        mPostTv.text = itemData?.postPraiseCount.toString()
        // The avatar value is handed to the shared GlideImageLoader instance exactly as received.
        GlideImageLoader.getInstance().displayImage(itemData?.avatar, mHeadImg)
    }

    /**
     * Answers true for every request id.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        return true
    }

}
