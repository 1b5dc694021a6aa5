/*
 * Shows the signed-in user's profile and hosts four child pages inside fragment_container,
 * switching between them by hiding and showing rather than replacing. Tab selection calls
 * showFragment, and mIndex remembers which page that was. initData first recovers restored
 * children by their tags so they are reused instead of added twice. Each resume reloads the user
 * from BeanUtil into the header views. The settings, card and edit clicks check
 * BeanUtil.getToken() and send the user to LoginActivity when it is null.
 */
package com.dalsarix.android.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentTransaction

import butterknife.BindView

import com.angcyo.tablayout.DslTabLayout
import com.dalsarix.android.R
import com.dalsarix.android.activity.EditInfoActivity
import com.dalsarix.android.activity.LoginActivity
import com.dalsarix.android.activity.SettingActivity
import com.dalsarix.android.bean.UserBean
import com.dalsarix.android.common.GlideImageLoader
import com.dalsarix.android.util.BeanUtil
import com.dalsarix.android.util.toStartActivity

class HomeFiveFragment : BaseFragment() {
    @BindView(R.id.head_img)
    lateinit var mHeadImg: ImageView

    @BindView(R.id.name_tv)
    lateinit var mNameTv: TextView

    @BindView(R.id.info_tv)
    lateinit var mInfoTv: TextView

    @BindView(R.id.detail_tv)
    lateinit var mDetailTv: TextView

    @BindView(R.id.likes_tv)
    lateinit var mLikeTv: TextView

    @BindView(R.id.wallpaper_tv)
    lateinit var mWallpaperTv: TextView

    @BindView(R.id.post_tv)
    lateinit var mPostTv: TextView

    @BindView(R.id.setting_img)
    lateinit var mSettingImg: ImageView

    @BindView(R.id.dsl_tab)
    lateinit var mDslTab: DslTabLayout

    @BindView(R.id.card_view)
    lateinit var mCardView: CardView

    @BindView(R.id.edit_tv)
    lateinit var mEditTv: TextView

    /**
     * Last non-null user read by refreshUserInfo; it is kept unchanged when a later read returns
     * null, and it is what the edit click passes on.
     */
    private var userBean: UserBean? = null

    /**
     * Each child page is created on its first display and then reused; its tag must match the one
     * initData looks up.
     */
    private var mLwFragment: LocalWallpaperFragment? = null
    private var mWwFragment: MyWallpaperFragment? = null
    private var mCrFragment: MyPostFragment? = null
    private var mClFragment: CollectFragment? = null

    /**
     * Index last passed to showFragment; it starts at FRAGMENT_LW, so initData opens the local
     * wallpaper page first.
     */
    private var mIndex = 1

    companion object {
        /**
         * Returns a new instance with no arguments.
         */
        fun getInstance(): HomeFiveFragment {
            return HomeFiveFragment()
        }

        /**
         * 本地壁纸
         */
        private const val FRAGMENT_LW = 1

        /**
         * 我的壁纸
         */
        private const val FRAGMENT_WW = 2

        /**
         * 我的帖子
         */
        private const val FRAGMENT_CR = 3

        /**
         * 我的收藏
         */
        private const val FRAGMENT_CL = 4
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home_five
    }


    override fun initData() {
        // After a recreation the restored pages are found by their tags and reused.
        mLwFragment = childFragmentManager.findFragmentByTag("lw") as LocalWallpaperFragment?
        mWwFragment = childFragmentManager.findFragmentByTag("ww") as MyWallpaperFragment?
        mCrFragment = childFragmentManager.findFragmentByTag("cr") as MyPostFragment?
        mClFragment = childFragmentManager.findFragmentByTag("cl") as CollectFragment?
        showFragment(mIndex)
    }

    /**
     * Reloading on every resume lets changes made in the activities started from this page show up
     * on return.
     */
    override fun onResume() {
        super.onResume()
        refreshUserInfo()
    }

    @SuppressLint("CheckResult")
    override fun applyEvent() {
        super.applyEvent()
        mSettingImg.setOnClickListener {
            if (BeanUtil.getToken() == null) {
                LoginActivity.actionStart(requireActivity())
            } else {
                SettingActivity.actionStart(requireActivity())
            }
        }
        // The card only reacts when there is no token; with a token, a click does nothing.
        mCardView.setOnClickListener {
            if (BeanUtil.getToken() == null) {
                LoginActivity.actionStart(requireActivity())
            }
        }
        mEditTv.setOnClickListener {
            if (BeanUtil.getToken() == null) {
                LoginActivity.actionStart(requireActivity())
            } else {
                // The user cached by refreshUserInfo travels under the key "userBean".
                val bundle = Bundle()
                bundle.putSerializable("userBean", userBean)
                toStartActivity(EditInfoActivity::class.java, bundle)
            }
        }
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
            // The button's own label holds the expanded state: one value lets the introduction
            // take any number of lines, the other cuts it to one line.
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
     * 显示Fragment
     */
    @SuppressLint("CommitTransaction")
    fun showFragment(index: Int) {
        //开启一个Fragment事务
        val transaction = childFragmentManager.beginTransaction()
        // Every existing page is hidden in the same transaction, so only the page chosen below
        // stays visible. An index outside 1 to 4 leaves all pages hidden, but mIndex still stores
        // it.
        hideFragments(transaction)
        mIndex = index
        when (index) {
            FRAGMENT_LW -> {
                // On the first visit the page is created and added with its tag. Later visits only
                // show the existing instance, so its state survives tab switches.
                if (mLwFragment == null) {
                    mLwFragment = LocalWallpaperFragment.getInstance()
                    transaction.add(R.id.fragment_container, mLwFragment!!, "lw")
                } else {
                    transaction.show(mLwFragment!!)
                }
            }
            FRAGMENT_WW -> {
                if (mWwFragment == null) {
                    mWwFragment = MyWallpaperFragment.getInstance()
                    transaction.add(R.id.fragment_container, mWwFragment!!, "ww")
                } else {
                    transaction.show(mWwFragment!!)
                }
            }
            FRAGMENT_CR -> {
                if (mCrFragment == null) {
                    mCrFragment = MyPostFragment.getInstance()
                    transaction.add(R.id.fragment_container, mCrFragment!!, "cr")
                } else {
                    transaction.show(mCrFragment!!)
                }
            }
            FRAGMENT_CL -> {
                if (mClFragment == null) {
                    mClFragment = CollectFragment.getInstance()
                    transaction.add(R.id.fragment_container, mClFragment!!, "cl")
                } else {
                    transaction.show(mClFragment!!)
                }
            }
        }
        // commit schedules the transaction rather than running it at once, so the hide and show
        // changes apply together.
        transaction.commit()
    }

    /**
     * 隐藏Fragment
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        // Null fields are pages not created yet; they have nothing to hide and are skipped.
        mLwFragment?.let { transaction.hide(it) }
        mWwFragment?.let { transaction.hide(it) }
        mCrFragment?.let { transaction.hide(it) }
        mClFragment?.let { transaction.hide(it) }
    }

    fun refreshUserInfo() {
        // When no user is stored, the views and userBean keep whatever they held before.
        val user = BeanUtil.getUser()
        if (user != null) {
            userBean = user
            mEditTv.visibility = View.VISIBLE
            mNameTv.text = userBean?.userInfo?.nickname
            // An empty introduction leaves mInfoTv with its previous text and hides the expand
            // button.
            if (!TextUtils.isEmpty(userBean?.userInfo?.introduction)) {
                mInfoTv.text = userBean?.userInfo?.introduction
                mDetailTv.visibility = View.VISIBLE
            } else {
                mDetailTv.visibility = View.GONE
            }
            mLikeTv.text = userBean?.praiseCount.toString()
            mWallpaperTv.text = userBean?.wallpaperPraiseCount.toString()
            mPostTv.text = userBean?.postPraiseCount.toString()
            GlideImageLoader.getInstance().displayImage(userBean?.userInfo?.avatar, mHeadImg)
        }
    }
}
