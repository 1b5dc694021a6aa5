/*
 * Shows search results for one keyword across four switchable panes that share a single container.
 * actionStart passes the keyword as an intent extra. initData reads it into mSearchText, shows it,
 * picks up any fragments the fragment manager restored under their tags, then displays the pane in
 * mIndex. Tab selections map tab positions 0 to 3 onto the pane constants 1 to 4 and call
 * showFragment, which hides every pane already created and then adds or shows the requested one in
 * one transaction. Each pane is created on its first selection and then kept, so later switches
 * only toggle visibility.
 */
package com.dalsarix.android.activity

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import butterknife.BindView
import com.angcyo.tablayout.DslTabLayout
import com.dalsarix.android.R
import com.dalsarix.android.fragment.SearchUserFragment
import com.dalsarix.android.fragment.WallpaperCategoryFragment
import com.dalsarix.android.fragment.WebViewFragment
import com.dalsarix.android.http.HttpUtil

class SearchResultActivity : BaseActivity() {

    companion object {
        /**
         * Extra key shared by actionStart and initData; if the two disagree, mSearchText is read
         * as null.
         */
        private const val KEY_WORD = "keyword"

        //搜索结果fragment
        private const val FRAGMENT_DW = 1
        private const val FRAGMENT_SW = 2
        private const val FRAGMENT_USER = 3
        private const val FRAGMENT_FIND = 4


        fun actionStart(activity: Activity,keyword: String) {
            val intent = Intent(activity, SearchResultActivity::class.java)
            intent.putExtra(KEY_WORD, keyword)
            activity.startActivity(intent)
        }
    }

    @BindView(R.id.cancel_tv)
    lateinit var mCancelTv: TextView
    @BindView(R.id.search_tv)
    lateinit var mSearchTv: TextView
    @BindView(R.id.dsl_tab)
    lateinit var mDslTab: DslTabLayout
    @BindView(R.id.search_ll)
    lateinit var mSearchLl: LinearLayout
    @BindView(R.id.search_result_ll)
    lateinit var mSearchResultLl: LinearLayout

    /**
     * Null when the intent lacks the extra; it is still passed as is to every pane factory and to
     * the URL builder.
     */
    private var mSearchText: String? = null

    private var mDwFragment: WallpaperCategoryFragment? = null
    private var mSwFragment: WallpaperCategoryFragment? = null
    private var mUserFragment: SearchUserFragment? = null
    private var mFindFragment: WebViewFragment? = null

    /**
     * Pane currently shown. It is a plain field, so after a recreation it starts again at
     * FRAGMENT_DW.
     */
    private var mIndex = FRAGMENT_DW

    override fun getLayoutResId(): Int {
        return R.layout.activity_search_result
    }

    override fun initData() {
        mSearchText = intent?.getStringExtra(KEY_WORD)

        mSearchTv.text = mSearchText

        // After a recreation the restored fragments are found by their tags and reused.
        mDwFragment = supportFragmentManager.findFragmentByTag("dw") as WallpaperCategoryFragment?
        mSwFragment = supportFragmentManager.findFragmentByTag("sw") as WallpaperCategoryFragment?
        mUserFragment = supportFragmentManager.findFragmentByTag("user") as SearchUserFragment?
        mFindFragment = supportFragmentManager.findFragmentByTag("find") as WebViewFragment?
        showFragment(mIndex)
    }


    override fun applyEvent() {
        super.applyEvent()
        //取消
        mCancelTv.setOnClickListener {
            finish()
        }
        mDslTab.configTabLayoutConfig {
            //自定义配置
            setOnSelectIndexChange { fromIndex, selectList, reselect, fromUser ->
                when (selectList.first()) {
                    // Tab positions are zero-based while the pane constants start at 1, so
                    // position 0 maps to FRAGMENT_DW (1) and position 3 maps to FRAGMENT_FIND (4).
                    0 -> {
                        showFragment(FRAGMENT_DW)
                    }
                    1 -> {
                        showFragment(FRAGMENT_SW)
                    }
                    2 -> {
                        showFragment(FRAGMENT_USER)
                    }
                    3 -> {
                        showFragment(FRAGMENT_FIND)
                    }
                }
            }
        }
    }

    /**
     * 切换显示的fragment
     */
    fun showFragment(index: Int) {
        var transaction = supportFragmentManager.beginTransaction()
        // Hiding comes first because operations run in order. The later show or add then leaves
        // only the chosen pane visible; in the reverse order the chosen pane would end up hidden.
        hideFragments(transaction)
        mIndex = index
        when (index) {
            FRAGMENT_DW -> {
                if (mDwFragment == null) {
                    // 若为空，则创建一个并添加到界面上
                    mDwFragment = WallpaperCategoryFragment.getInstance(2, 0, mSearchText)
                    // The tag must match the one looked up in initData. This lets a recreated
                    // activity reuse this fragment instead of adding a second copy over it.
                    transaction.add(R.id.fragment_container, mDwFragment!!, "dw")
                } else {
                    transaction.show(mDwFragment!!)

                }
            }
            FRAGMENT_SW -> {
                if (mSwFragment == null) {
                    // 若为空，则创建一个并添加到界面上
                    mSwFragment = WallpaperCategoryFragment.getInstance(1, 0, mSearchText)
                    transaction.add(R.id.fragment_container, mSwFragment!!, "sw")
                } else {
                    transaction.show(mSwFragment!!)

                }
            }

            FRAGMENT_USER -> {
                if (mUserFragment == null) {
                    // 若为空，则创建一个并添加到界面上
                    mUserFragment = SearchUserFragment.getInstance(mSearchText)
                    transaction.add(R.id.fragment_container, mUserFragment!!, "user")
                } else {
                    transaction.show(mUserFragment!!)

                }
            }
            // The web pane's address is built from the community path and mSearchText, and only
            // when the pane is first created.
            FRAGMENT_FIND -> {
                if (mFindFragment == null) {
                    // 若为空，则创建一个并添加到界面上
                    var url = HttpUtil.buildH5Url("/community",mSearchText)
                    mFindFragment = WebViewFragment.getInstance(url)
                    transaction.add(R.id.fragment_container, mFindFragment!!, "find")
                } else {
                    transaction.show(mFindFragment!!)

                }
            }
        }
        // An index outside 1 to 4 still commits, which leaves every existing pane hidden.
        transaction.commit()
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        // Only panes already created are hidden. Null fields are skipped, so before any pane
        // exists the transaction stays empty here.
        mDwFragment?.let {
            transaction.hide(it)
        }
        mSwFragment?.let {
            transaction.hide(it)
        }
        mUserFragment?.let {
            transaction.hide(it)
        }
        mFindFragment?.let {
            transaction.hide(it)
        }

    }
}
