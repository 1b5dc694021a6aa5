/*
 * Provides an abstract activity base that wraps each subclass layout in a shared toolbar frame,
 * binds views, registers for bus events, and shows loading, error and empty-state feedback for
 * requests. onCreate fixes the order: first the base layout and the subclass content are set, then
 * the immersion bar is applied, views are bound and the bus is registered, and finally initView,
 * initData and applyEvent run. The loading dialog is created lazily in start and dismissed in end,
 * both keyed by a request id. Logging out clears stored credentials and the memory cache before
 * navigating.
 */
package com.dalsarix.android.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.MenuRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.dalsarix.android.R
import com.dalsarix.android.common.OnClickFastListener
import com.dalsarix.android.common.SharedPreferenceUtil
import com.dalsarix.android.dialog.LoadingDialog
import com.dalsarix.android.event.LoginSuccessEvent
import com.dalsarix.android.exception.ApiException
import com.valvavia.sly.androidtv.event.MessageEvent
import com.wj.android.http.BaseView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : AppCompatActivity(), BaseView {

    companion object {
        const val TAG = "BaseActivity"
        /**
         * Request id that turns on the loading dialog; any other id, such as 0, passes through
         * start and end without showing it.
         */
        const val SHOW_LOADING = -1
    }

    /**
     * Stays null until the first loading request, then is reused; end does nothing while it is
     * still null.
     */
    var mProgressDialog: LoadingDialog? = null

    /**
     * Bound by ButterKnife in init; because it is lateinit, reading it before that step throws.
     */
    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.tv_title)
    lateinit var mTvTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d("BaseActivity-->onCreate()")
        // Must run before init, since ButterKnife can only bind R.id.toolbar and R.id.tv_title
        // once the base layout is attached.
        setContentView()
        init()
        initView()
        initData()
        applyEvent()
    }

    /**
     * Layout inflated into the base container; returning 0 leaves the container empty, so only the
     * shared frame is shown.
     */
    protected abstract fun getLayoutResId(): Int

    protected abstract fun initData()

    protected open fun applyEvent() {}

    private fun setContentView() {
        setContentView(R.layout.activity_base)
        if (getLayoutResId() != 0) {
            // Passing the container as root attaches the inflated subclass view inside it beneath
            // the toolbar frame.
            LayoutInflater.from(this).inflate(getLayoutResId(), findViewById<ViewGroup>(R.id.container))
        }
    }

    private fun init() {
        initImmersionBar()
        ButterKnife.bind(this)
        if (useEventBus())
            // Paired with the unregister in onDestroy, so an override of useEventBus must return
            // the same value at both points.
            EventBus.getDefault().register(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtils.d("BaseActivity-->onSaveInstanceState()")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        LogUtils.d("BaseActivity-->onRestoreInstanceState()")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.d("BaseActivity-->onNewIntent()")
    }

    override fun onRestart() {
        super.onRestart()
        LogUtils.d("BaseActivity-->onRestart()")
    }

    override fun onStart() {
        super.onStart()
        LogUtils.d("BaseActivity-->onStart()")
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d("BaseActivity-->onResume()")
    }

    override fun onPause() {
        super.onPause()
        LogUtils.d("BaseActivity-->onPause()")
    }


    override fun onStop() {
        super.onStop()
        LogUtils.d("BaseActivity-->onStop()")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.iTag(TAG, "onDestroy: $this")
        if (useEventBus())
            EventBus.getDefault().unregister(this)
    }

    protected open fun useEventBus(): Boolean {
        return true
    }

    /**
     * With displayShowTitleEnabled, the toolbar shows titleName itself with no elevation and the
     * TextView is blanked. Otherwise the TextView shows the title, and isShowLine decides the
     * elevation. Existing menu items are cleared first, so a later call with menu 0 removes them.
     */
    private fun initToolbar(
        titleName: String,
        isShowBack: Boolean = false,
        displayShowTitleEnabled: Boolean = false,
        @MenuRes menu: Int,
        onMenuItemClickListener: Toolbar.OnMenuItemClickListener?,
        isShowLine: Boolean = true
    ) {
        if (displayShowTitleEnabled) {
            supportActionBar?.setDisplayShowTitleEnabled(true)
            mToolbar.elevation = 0f
            mToolbar.title = titleName
            mTvTitle.text = ""
        } else {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            if (isShowLine) {
                mToolbar.elevation = resources.getDimension(R.dimen.toolbar_elevation)
            } else {
                mToolbar.elevation = 0f
            }
            mToolbar.title = ""
            mTvTitle.text = titleName
        }
        if (isShowBack) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            mToolbar.setNavigationOnClickListener { finish() }
        } else {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }

        if (mToolbar.menu.size() > 0)
            mToolbar.menu.clear()
        if (menu != 0) {
            // Any menu forces elevation to 0, which overrides the isShowLine choice made above.
            mToolbar.elevation = 0f
            mToolbar.inflateMenu(menu)
            mToolbar.setOnMenuItemClickListener(onMenuItemClickListener)
        }
    }

    protected fun setUpToolbar(
        title: String = "",
        isShowBack: Boolean = false,
        displayShowTitleEnabled: Boolean = false,
        menu: Int = 0,
        onMenuItemClickListener: Toolbar.OnMenuItemClickListener? = null,
        isShowLine: Boolean = true
    ) {
        // With every argument at its default, as in initView, the action bar is hidden. Any title,
        // back button, toolbar-title flag or menu shows it and applies the settings.
        if (TextUtils.isEmpty(title) && !isShowBack && !displayShowTitleEnabled && menu == 0) {
            supportActionBar?.hide()
        } else {
            supportActionBar?.show()
            initToolbar(title, isShowBack, displayShowTitleEnabled, menu, onMenuItemClickListener, isShowLine)
        }
    }

    protected open fun initView() {
        // The toolbar must become the support action bar before setUpToolbar, because the show,
        // hide and title calls go through supportActionBar.
        setSupportActionBar(mToolbar)
        setUpToolbar()
    }

    protected open fun initImmersionBar() {
        setImmersionBar()
    }

    protected fun setImmersionBar(
        @ColorRes statusBarColor: Int = R.color.colorPrimary,
        @ColorRes navigationBarColor: Int = R.color.colorPrimary,
        statusBarDarkFont: Boolean = true,
        fitsSystemWindows: Boolean = true,
        navigationBarDarkIcon: Boolean = true
    ) {
        val init = ImmersionBar.with(this)
        init.statusBarColor(statusBarColor)
        // A navigationBarColor of 0 skips the call, leaving the navigation bar colour untouched.
        if (navigationBarColor != 0) init.navigationBarColor(navigationBarColor)
        init.statusBarDarkFont(statusBarDarkFont)
        init.fitsSystemWindows(fitsSystemWindows)
        init.navigationBarDarkIcon(navigationBarDarkIcon)
        init.init()
    }

    override fun isLoadingEnable(requestId: Int): Boolean {
        // Only the exact SHOW_LOADING id qualifies; a subclass can override this to show the
        // dialog for other ids.
        return requestId == SHOW_LOADING
    }

    override fun start(requestId: Int) {
        LogUtils.iTag(TAG, "start: $this, requestId: $requestId")
        // The isDestroyed check keeps a dialog from being built or shown on a destroyed activity.
        if (isLoadingEnable(requestId) && !isDestroyed) {
            if (mProgressDialog == null) {
                mProgressDialog = LoadingDialog.Builder(this)
                    .setCancelable(false)
                    .setCancelOutside(false)
                    .setMessage(resources.getString(R.string.loading))
                    .create()
            }
            // Skipping show while the dialog is already visible means overlapping loading requests
            // share one dialog, and the first end call dismisses it for all of them.
            if (mProgressDialog != null && !mProgressDialog!!.isShowing) {
                mProgressDialog?.show()
            }
        }
    }

    override fun error(t: Throwable?, responseCode: Int, requestId: Int) {
        LogUtils.iTag(TAG, "error: $this, requestId: $requestId")
        // ApiException messages are shown as they are. Other failures show a generic service
        // error, except response code 401, which clears the login and opens the login screen.
        if (t is ApiException) {
            showToast(t.message)
        } else {
            if (responseCode != 401) {
                showToast(resources.getString(R.string.service_error))
            } else {
                exitLogin(true)
            }
        }
    }

    override fun end(requestId: Int) {
        LogUtils.iTag(TAG, "end: $this, requestId: $requestId")
        // Uses the same isLoadingEnable test as start, so only ids that could have shown the
        // dialog dismiss it.
        if (isLoadingEnable(requestId) && !isDestroyed)
            mProgressDialog?.dismiss()
    }

    fun showToast(msg: String?) {
        ToastUtils.showShort(msg)
    }

    /**
     * 获取空布局提示图
     */
    fun getEmptyView(imgRes: Int, message: String?, btnText: String? = null, onClickFastListener: OnClickFastListener? = null): View {
        // Inflated without a parent; the caller is responsible for attaching the returned view.
        val view = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        view.findViewById<ImageView>(R.id.empty_img).setImageResource(imgRes)
        view.findViewById<TextView>(R.id.empty_message).text = message
        // A null or empty btnText hides the button, so the listener is never attached in that
        // case.
        if (!TextUtils.isEmpty(btnText)) {
            val btn = view.findViewById<TextView>(R.id.empty_btn)
            btn.visibility = View.VISIBLE
            btn.text = btnText
            btn.setOnClickListener {
                onClickFastListener?.onFastClick(it)
            }
        } else {
            view.findViewById<TextView>(R.id.empty_btn).visibility = View.GONE
        }
        return view
    }

    /**
     * 退出登陆
     */
    protected fun exitLogin(openLogin: Boolean = false) {
        // Credentials and the in-memory cache are cleared before any navigation, so the next
        // screen starts logged out.
        SharedPreferenceUtil.token = ""
        SharedPreferenceUtil.user = ""
        CacheMemoryStaticUtils.clear()
        if (openLogin) {
            // This activity finishes unless MainActivity is on top; the login screen is then
            // started from this context either way.
            if (ActivityUtils.getTopActivity() !is MainActivity) {
                finish()
            }
            LoginActivity.actionStart(this)
        } else {
            // Without openLogin the user is sent to MainActivity, with true passed as its second
            // argument.
            MainActivity.actionStart(this, true)
        }
    }

    /**
     * Runs on the main thread because the handler shows toasts, refreshes views and finishes
     * activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(messageEvent: MessageEvent) {
        LogUtils.iTag(TAG, "messageEvent: $this")
        if (messageEvent is LoginSuccessEvent) {
            // Reacts only when the direct superclass of this runtime class equals the event's
            // activityClass. For example, an instance whose class directly extends X handles an
            // event carrying X. MainActivity then confirms the login and refreshes, while the
            // login screens close themselves.
            if (javaClass.superclass == messageEvent.activityClass) {
                if (this is MainActivity) {
                    showToast("登录成功")
                    refreshUserInfo()
                    noticeH5()
                } else if (this is LoginActivity || this is PhoneLoginActivity) {
                    finish()
                }
            }
        }
    }
}
