/*
 * Shows a web page in an AgentWeb-managed WebView and connects it to native screens. actionStart
 * puts the url and title into the intent. initData reads them, sets up the toolbar only when a
 * title arrived, then initWebView loads mUrl and registers AndroidInterface for page scripts under
 * the name "android". Scripts call that bridge to close the screen, open more web pages, search,
 * log in or hand links to outside apps. In the other direction, NoticeH5Event messages aimed at
 * this class are passed into the page as a noticeH5 call. mAgentWeb stays null until initWebView
 * runs, and the bridge, the event handler and onDestroy all reach the WebView through it.
 */
package com.dalsarix.android.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.dalsarix.android.R
import com.dalsarix.android.common.SharedPreferenceUtil
import com.dalsarix.android.event.NoticeH5Event
import com.dalsarix.android.util.PackageUtils
import com.dalsarix.android.util.ParamsUtil
import com.valvavia.sly.androidtv.event.MessageEvent

@Suppress("OVERRIDE_DEPRECATION")
class WebViewActivity : BaseActivity() {
    /**
     * These keys must match the literal extra names written in actionStart, or initData reads
     * null.
     */
    private val URL = "url"
    private val TITLE = "title"
    private var mUrl: String? = null
    private var mAgentWeb: AgentWeb? = null


    companion object {
        /**
         * With the default title the extra is "", so the toolbar is still set up with an empty
         * title; only an explicit null skips it in initData.
         */
        fun actionStart(activity: Activity, url: String?, title: String? = "") {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }
    }

    override fun initData() {
        mUrl = intent.getStringExtra(URL)
        val title = intent.getStringExtra(TITLE)
        if (title != null) {
            setUpToolbar(title, true)
        }
        initWebView()
    }

    private fun initWebView() {
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                findViewById(R.id.web_container), FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            ) //传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
            .useDefaultIndicator(-1, 3) // 设置进度条颜色与高度 ，-1 为默认颜色 ，3 为进度条高度 单位 dp
            .setMainFrameErrorView(R.layout.load_error_view, -1) //加载失败时显示的页面
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //选择严格模式
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT) // 直接打开其他应用
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //设置安全过滤类型
            .interceptUnkownUrl() //拦截无法识别的链接
            .createAgentWeb()
            .ready()
            .go(mUrl)
        // Page scripts reach the methods below through the global object named "android".
        mAgentWeb?.jsInterfaceHolder?.addJavaObject("android",AndroidInterface())
        mAgentWeb?.webCreator?.webView?.overScrollMode = View.OVER_SCROLL_NEVER
        mAgentWeb?.webCreator?.webParentLayout?.setBackgroundColor(Color.WHITE)
        // Applies the utility library's workaround so the page content resizes around the soft
        // keyboard.
        KeyboardUtils.fixAndroidBug5497(this)
    }

    /**
     * The WebView calls these methods from its own background thread, not the main thread.
     */
    inner class AndroidInterface {
        @get:JavascriptInterface
        val headerParams: String
            get() = ParamsUtil.getH5HeadParams(mAgentWeb?.webCreator?.webView)

        @JavascriptInterface
        fun finish() {
            (this@WebViewActivity).finish()
        }

        @JavascriptInterface
        fun startActivity(url: String, title: String?) {
            // Stacks a new instance of this same activity for the requested page.
            actionStart(this@WebViewActivity, url, title)
        }

        @JavascriptInterface
        fun showToolbar(show: Boolean) {}

        @JavascriptInterface
        fun openSearch() {
            SearchActivity.actionStart(this@WebViewActivity)
        }

        @JavascriptInterface
        fun checkLogin() {
            // Opens the login screen only when the stored token is null or empty; otherwise
            // nothing happens.
            if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                LoginActivity.actionStart(this@WebViewActivity)
            }
        }

        @JavascriptInterface
        fun openTaobao(url: String) {
            PackageUtils.openTaobao(this@WebViewActivity, url)
        }

        @JavascriptInterface
        fun openJd(url: String) {
            PackageUtils.openJD(this@WebViewActivity, url)
        }

        @JavascriptInterface
        fun openBrowser(url: String) {
            PackageUtils.openBrowser(this@WebViewActivity, url)
        }
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        if (messageEvent is NoticeH5Event) {
            // Only events whose activityClass equals this activity's runtime class are forwarded
            // to the page.
            if (javaClass == messageEvent.activityClass) {
                // The type is concatenated straight into the script, so a type of 2 runs
                // noticeH5(2).
                mAgentWeb?.jsAccessEntrace?.quickCallJs("noticeH5(" + messageEvent.type + ")")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets AgentWeb release the WebView once the activity is torn down.
        mAgentWeb?.webLifeCycle?.onDestroy()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_web_view
    }

}
