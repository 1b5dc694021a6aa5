/*
 * Hosts a home screen with a banner of recommended items, a search entry and three tabs, each
 * swapping a child DynamicFragment into one container. initData first recovers existing children
 * by tag, then shows the current tab and requests banner data, and updateBannerData fills the
 * banner from a response. Tab selection and pull-to-refresh both go through mIndex: showFragment
 * sets it, and the refresh listener reads it. Children are created on first use and after that are
 * only hidden or shown.
 */
package com.dalsarix.android.fragment

import android.widget.LinearLayout
import androidx.fragment.app.FragmentTransaction
import butterknife.BindView
import com.angcyo.tablayout.DslTabLayout
import com.dalsarix.android.R
import com.dalsarix.android.activity.SearchActivity
import com.dalsarix.android.activity.WallpaperActivity
import com.dalsarix.android.adapter.RecommendBannerAdapter
import com.dalsarix.android.bean.RecommendBean
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.ResponseItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

class HomeOneFragment : BaseFragment() {
    @BindView(R.id.dsl_tab)
    lateinit var mDslTab: DslTabLayout

    @BindView(R.id.banner)
    lateinit var mBanner: Banner<RecommendBean, RecommendBannerAdapter>

    @BindView(R.id.srl)
    lateinit var srl: SmartRefreshLayout

    @BindView(R.id.search_ll)
    lateinit var mSearchLl: LinearLayout

    /**
     * Each stays null until its tab is first selected; showFragment creates and adds it then.
     * After a recreation initData finds the restored ones by their tags.
     */
    private var mAllFragment: DynamicFragment? = null
    private var mActionFragment: DynamicFragment? = null
    private var mStaticFragment: DynamicFragment? = null

    /**
     * Tab positions in mDslTab, also stored in mIndex; showFragment pairs them with the tags
     * "all", "action" and "static".
     */
    companion object {
        private const val FRAGMENT_ALL = 0
        private const val FRAGMENT_ACTION = 1
        private const val FRAGMENT_STATIC = 2

        fun getInstance():HomeOneFragment{
            return HomeOneFragment()
        }
    }

    /**
     * Only showFragment writes this; the refresh listener reads it to pick which child to refresh.
     */
    private var mIndex = FRAGMENT_ALL

    override fun getLayoutResId(): Int = R.layout.fragment_home_one

    override fun initData() {
        // Children are looked up before showFragment so that any the manager already holds are
        // shown rather than added again under the same tag.
        mAllFragment = childFragmentManager.findFragmentByTag("all") as DynamicFragment?
        mActionFragment = childFragmentManager.findFragmentByTag("action") as DynamicFragment?
        mStaticFragment = childFragmentManager.findFragmentByTag("static") as DynamicFragment?
        showFragment(mIndex)
        requestRecommendData()
    }

    override fun applyEvent() {
        super.applyEvent()
        // Only pull-down refresh is used. It reloads the banner and the visible tab's child, and
        // the safe call skips a child not yet created.
        srl.setEnableLoadMore(false)
        //下拉刷新监听
        srl.setOnRefreshListener{
            requestRecommendData()
            when (mIndex) {
                FRAGMENT_ALL -> mAllFragment?.refreshData()
                FRAGMENT_ACTION -> mActionFragment?.refreshData()
                FRAGMENT_STATIC -> mStaticFragment?.refreshData()
            }
            // This runs right after the requests start, so the refresh header closes without
            // waiting for any response.
            srl.finishRefresh()
        }
        //点击搜索框进入搜索页
        mSearchLl.setOnClickListener {
            SearchActivity.actionStart(requireActivity())
        }

        mDslTab.configTabLayoutConfig {
            // Uses the first selected index. Indices 0 to 2 match the FRAGMENT_ constants, and any
            // other index does nothing.
            setOnSelectIndexChange { _, s, _, _ ->
                when (s.first()) {
                    FRAGMENT_ALL -> showFragment(FRAGMENT_ALL)
                    FRAGMENT_ACTION -> showFragment(FRAGMENT_ACTION)
                    FRAGMENT_STATIC ->  showFragment(FRAGMENT_STATIC)
                }
            }
        }
    }

    private fun requestRecommendData () {
        HttpUtil.requestRecommendData(this, "wallpaperHeaderApp")
    }

    @Suppress("UNCHECKED_CAST")
    fun updateBannerData(response: ResponseItem<List<RecommendBean>>?){
        // A null response or null data leaves the banner unchanged. Clicking an item opens
        // WallpaperActivity with that item's source_id.
        response?.data?.let { bannerData ->
            mBanner.addBannerLifecycleObserver(this)
            mBanner.setIndicator(CircleIndicator(context))
                .setBannerGalleryEffect(
                    35,
                    10,
                    0.8f
                )
                .setAdapter(RecommendBannerAdapter(bannerData))
                .setOnBannerListener { item, _ ->
                    WallpaperActivity.actionStart(requireActivity(),
                        (item as RecommendBean).source_id)
                }
        }
    }

    internal fun showFragment(index: Int) {
        // All existing children are hidden and then the chosen one is added or shown in the same
        // transaction, so only it is visible after commit.
        val transaction = childFragmentManager.beginTransaction()

        // 隐藏所有 Fragment
        hideFragments(transaction) // 默认隐藏所有不会影响
        mIndex = index
        when (mIndex) {
            FRAGMENT_ALL ->
                if ( mAllFragment == null) {
                    mAllFragment = DynamicFragment.getInstance(FRAGMENT_ALL)
                    transaction.add(R.id.fragment_container, mAllFragment!!, "all")
                } else {
                    transaction.show(mAllFragment!!)
                }
            FRAGMENT_ACTION ->
                if ( mActionFragment == null) {
                    mActionFragment = DynamicFragment.getInstance(FRAGMENT_STATIC)
                    transaction.add(R.id.fragment_container, mActionFragment!!, "action")
                } else {
                    transaction.show(mActionFragment!!)
                }
            FRAGMENT_STATIC ->
                if ( mStaticFragment == null) {
                    mStaticFragment = DynamicFragment.getInstance(FRAGMENT_ACTION)
                    transaction.add(R.id.fragment_container, mStaticFragment!!, "static")
                } else {
                    transaction.show(mStaticFragment!!)
                }
        }
        // commit is asynchronous, so the change takes effect later on the main thread, not before
        // this method returns.
        transaction.commit()
    }

    private fun hideFragments(transaction: FragmentTransaction) {
        mAllFragment?.let { transaction.hide(it) }
        mActionFragment?.let { transaction.hide(it) }
        mStaticFragment?.let { transaction.hide(it) }
    }
}
