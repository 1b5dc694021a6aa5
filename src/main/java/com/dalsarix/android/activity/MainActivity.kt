/*
 * Hosts five bottom-navigation tabs in one container, each backed by a fragment kept under a fixed
 * tag ("one" to "five"), created the first time its tab is shown and after that only hidden and
 * shown. The selected tab index mIndex is the shared state: the navigation listener calls
 * showFragment, which updates it, and onSaveInstanceState, onBackPressed and initImmersionBar read
 * it. On startup initData sends a statistics post, configures the navigation view, recovers tagged
 * fragments before showing the saved tab, and may refresh the token. On the two web tabs, back
 * first steps back in the page history; elsewhere a second press within two seconds exits.
 */
package com.dalsarix.android.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.FragmentTransaction
import butterknife.BindView
import com.blankj.utilcode.util.GsonUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.dalsarix.android.R
import com.dalsarix.android.bean.ActionBean
import com.dalsarix.android.bean.UserBean
import com.dalsarix.android.common.SharedPreferenceUtil
import com.dalsarix.android.common.UpdateManager
import com.dalsarix.android.event.NoticeH5Event
import com.dalsarix.android.fragment.HomeFiveFragment
import com.dalsarix.android.fragment.HomeFourFragment
import com.dalsarix.android.fragment.HomeOneFragment
import com.dalsarix.android.fragment.WebViewFragment
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.ResponseItem
import com.dalsarix.android.util.BeanUtil
import com.rxjava.rxlife.RxLife
import org.greenrobot.eventbus.EventBus
import rxhttp.RxHttp

class MainActivity : BaseActivity() {
    /**
     * Starts on tab 1; onCreate may overwrite it from the saved bundle before initData shows that
     * tab.
     */
    private var mIndex = 1
    /**
     * Time of the last back press that showed the exit toast; at 0 the first press always shows
     * the toast, since the elapsed time exceeds 2000 ms.
     */
    private var mExitTime: Long = 0
    /**
     * Null until the tab is first shown or recovered by findFragments; non-null means the fragment
     * is already in the container, so showFragment shows it instead of adding it.
     */
    private var mHomeOneFragment: HomeOneFragment? = null
    /**
     * Tabs two and three share WebViewFragment and differ only by the H5 path they load.
     */
    private var mHomeTwoFragment: WebViewFragment? = null
    private var mHomeThreeFragment: WebViewFragment? = null
    private var mHomeFourFragment: HomeFourFragment? = null
    private var mHomeFiveFragment: HomeFiveFragment? = null

    @BindView(R.id.nav_view)
    lateinit var mNavView: BottomNavigationView


    /**
     * Tab indexes that are saved under BOTTOM_INDEX; for any other value showFragment leaves every
     * fragment hidden.
     */
    private val FRAGMENT_ONE = 1
    private val FRAGMENT_TWO = 2
    private val FRAGMENT_THREE = 3
    private val FRAGMENT_FOUR = 4
    private val FRAGMENT_FIVE = 5


    /**
     * Returns true for the five known item ids so the view marks that item as selected; an unknown
     * id returns false and the current tab stays.
     */
    private val onNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener {
        when (it.itemId) {
            R.id.navigation_one -> {
                showFragment(FRAGMENT_ONE)
                true
            }

            R.id.navigation_two -> {
                showFragment(FRAGMENT_TWO)
                true
            }
            R.id.navigation_three -> {
                showFragment(FRAGMENT_THREE)
                true
            }
            R.id.navigation_four -> {
                showFragment(FRAGMENT_FOUR)
                true
            }

            R.id.navigation_five -> {
                showFragment(FRAGMENT_FIVE)
                true
            }
            else -> {
                false
            }
        }
    }


    /**
     * Looks the view up again by id instead of using mNavView; GONE also frees the space the bar
     * takes in the layout.
     */
    fun isShowBottomNav(isShow: Boolean) {
        if (isShow) {
            findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.VISIBLE
        } else {
            findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restores the saved tab; initData finds the fragments kept under their tags. showFragment then shows
        // those instances instead of adding a second fragment under the same tag.
        if (savedInstanceState != null) {
            mIndex = savedInstanceState.getInt(BOTTOM_INDEX)
        }
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        // 打开应用统计
        RxHttp.postJson("/api/collect")
                .add("report_type", "service")
                .add("data", ActionBean().apply { action = "502" })
                .asString()
                .to(RxLife.to(this))
                .subscribe({ }, {})
        // A null tint list keeps the icons' own colours instead of tinting them by selection
        // state.
        mNavView.itemIconTintList = null
        // 防止导航切换过渡效果
        mNavView.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        // The first child is the menu view, which holds one item view for each menu item; each is
        // found by its item id.
        val menuView = mNavView.getChildAt(0)
        val menu = mNavView.menu
        val size = menu.size()
        // 屏蔽底部导航长按提示
        for (i in 0 until size) {
            val item: MenuItem = menu.getItem(i)
            // Returning true consumes the long click.
            menuView.findViewById<View>(item.itemId).setOnLongClickListener { true }
        }
        mNavView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
        // The fragment manager has restored them only here, inside super.onCreate.
        findFragments()
        // Calls showFragment directly rather than going through the navigation listener.
        showFragment(mIndex)
        UpdateManager.checkUpdate(this)
        // A refresh is requested only when a token string is stored; the refresh token itself
        // comes from BeanUtil and may be null.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.token)) {
            HttpUtil.requestRefreshToken(this, BeanUtil.getToken()?.refresh_token)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Selecting item one goes through the navigation listener, which shows tab one.
        mNavView.selectedItemId = R.id.navigation_one
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The index written here is read back in onCreate before super.onCreate restores the
        // fragments.
        outState.putInt(BOTTOM_INDEX, mIndex)
    }

    override fun initImmersionBar() {
        // Tab five gets light status-bar icons; every other tab gets dark ones.
        if (mIndex != FRAGMENT_FIVE) {
            setImmersionBar(android.R.color.transparent, statusBarDarkFont = true)
        } else {
            setImmersionBar(android.R.color.transparent, statusBarDarkFont = false)
        }
    }

    /**
     * Builds one transaction that hides every known fragment and then adds or shows the chosen
     * one, so only that one is visible after the commit. Example: going from tab 1 to tab 3 for
     * the first time hides HomeOneFragment and adds a new WebViewFragment for /shop under tag
     * "three"; going back to tab 1 hides both fragments and shows the first one again.
     * commitAllowingStateLoss lets a switch made after onSaveInstanceState go through, although
     * that change may not be saved.
     */
    private fun showFragment(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        // Set before the branches so that initImmersionBar and later back presses see the new tab.
        mIndex = index
        when (index) {
            FRAGMENT_ONE -> {
                if (mHomeOneFragment == null) {
                    mHomeOneFragment = HomeOneFragment.getInstance()
                    // The tag must match the one findFragments looks up, or a restored activity
                    // would add a second copy.
                    transaction.add(R.id.fragment_container, mHomeOneFragment!!, "one")
                } else {
                    transaction.show(mHomeOneFragment!!)
                }
            }
            FRAGMENT_TWO -> {
                if (mHomeTwoFragment == null) {
                    mHomeTwoFragment = WebViewFragment.getInstance(HttpUtil.buildH5Url("/community"))
                    transaction.add(R.id.fragment_container, mHomeTwoFragment!!, "two")
                } else {
                    transaction.show(mHomeTwoFragment!!)
                }
            }

            FRAGMENT_THREE -> {
                if (mHomeThreeFragment == null) {
                    mHomeThreeFragment = WebViewFragment.getInstance(HttpUtil.buildH5Url("/shop"))
                    transaction.add(R.id.fragment_container, mHomeThreeFragment!!, "three")
                } else {
                    transaction.show(mHomeThreeFragment!!)
                }
            }

            FRAGMENT_FOUR -> {
                if (mHomeFourFragment == null) {
                    mHomeFourFragment = HomeFourFragment.getInstance()
                    transaction.add(R.id.fragment_container, mHomeFourFragment!!, "four")
                } else {
                    transaction.show(mHomeFourFragment!!)
                }
            }


            FRAGMENT_FIVE -> {
                // Only tab five sets up the toolbar, and it does so on every switch to that tab.
                setUpToolbar()
                if (mHomeFiveFragment == null) {
                    mHomeFiveFragment = HomeFiveFragment.getInstance()
                    transaction.add(R.id.fragment_container, mHomeFiveFragment!!, "five")
                } else {
                    transaction.show(mHomeFiveFragment!!)
                }
            }
            else -> {
            }
        }
        transaction.commitAllowingStateLoss()
        // Runs after mIndex has changed so the status bar matches the new tab.
        initImmersionBar()
    }

    fun refreshUserInfo() {
        HttpUtil.requestProfileData(this)
    }

    /**
     * Notifies both web tabs directly if they exist, and posts an event aimed at WebViewActivity;
     * all three carry the value 1.
     */
    fun noticeH5() {
        mHomeTwoFragment?.noticeH5(1)
        mHomeThreeFragment?.noticeH5(1)
        EventBus.getDefault().post(NoticeH5Event(WebViewActivity::class.java, 1))
    }

    fun updateUserInfo(response: ResponseItem<UserBean>?) {
        // The cache is written first; then tab five, if it has been created, refreshes.
        SharedPreferenceUtil.user = GsonUtils.toJson(response?.data)
        mHomeFiveFragment?.refreshUserInfo()
    }

    /**
     * Recovers the fragments that the fragment manager restored under their tags, so that
     * showFragment reuses them. Each cast assumes a tag holds the same type that showFragment
     * added under it.
     */
    private fun findFragments() {
        var fragment = supportFragmentManager.findFragmentByTag("one")
        if (fragment != null) {
            mHomeOneFragment = fragment as HomeOneFragment
        }
        fragment = supportFragmentManager.findFragmentByTag("two")
        if (fragment != null) {
            mHomeTwoFragment = fragment as WebViewFragment
        }
        fragment = supportFragmentManager.findFragmentByTag("three")
        if (fragment != null) {
            mHomeThreeFragment = fragment as WebViewFragment
        }

        fragment = supportFragmentManager.findFragmentByTag("four")
        if (fragment != null) {
            mHomeFourFragment = fragment as HomeFourFragment
        }
        fragment = supportFragmentManager.findFragmentByTag("five")
        if (fragment != null) {
            mHomeFiveFragment = fragment as HomeFiveFragment
        }
    }

    /**
     * Hides only fragments that already exist; a fragment added later in the same transaction
     * stays visible.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (mHomeOneFragment != null) transaction.hide(mHomeOneFragment!!)
        if (mHomeTwoFragment != null) transaction.hide(mHomeTwoFragment!!)
        if (mHomeThreeFragment != null) transaction.hide(mHomeThreeFragment!!)
        if (mHomeFourFragment != null) transaction.hide(mHomeFourFragment!!)
        if (mHomeFiveFragment != null) transaction.hide(mHomeFiveFragment!!)
    }

    /**
     * On the web tabs, back first goes back in the page history, and the exit logic runs only when
     * back() returns false. If that tab's fragment or its mAgentWeb is null, the press does
     * nothing.
     */
    override fun onBackPressed() {
        when (mIndex) {
            FRAGMENT_TWO -> {
                if (mHomeTwoFragment != null && mHomeTwoFragment!!.mAgentWeb != null) {
                    if (!mHomeTwoFragment!!.mAgentWeb!!.back()) {
                        onBack()
                    }
                }
            }
            FRAGMENT_THREE -> {
                if (mHomeThreeFragment != null && mHomeThreeFragment!!.mAgentWeb != null) {
                    if (!mHomeThreeFragment!!.mAgentWeb!!.back()) {
                        onBack()
                    }
                }
            }
            else -> {
                onBack()
            }
        }

    }

    private fun onBack() {
        // Example: a first press at 10000 ms shows the toast and records 10000. A second press at
        // 11500 falls within 2000 ms and finishes through the default back handling; a press at
        // 12500 shows the toast again.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            showToast("再按一次退出")
            mExitTime = System.currentTimeMillis()
        } else {
            // super is the activity's default back handling, not this class's onBackPressed, so
            // the web-history check is not repeated.
            super.onBackPressed()
        }
    }

    companion object {
        private const val BOTTOM_INDEX = "bottom_index"

        /**
         * With recreate, the new-task and clear-task flags clear the current task and start this
         * activity as the root of a fresh one; without it the intent is a plain start.
         */
        fun actionStart(activity: Activity, recreate: Boolean = false) {
            val intent = Intent(activity, MainActivity::class.java)
            if (recreate) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            activity.startActivity(intent)
        }
    }
}
