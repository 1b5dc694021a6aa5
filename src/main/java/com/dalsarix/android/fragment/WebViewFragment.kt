/*
 * Hosts a web page inside an AgentWeb view that fills the fragment's container and gives the page
 * a small JavaScript bridge back into the app. getInstance stores the URL in the arguments,
 * initData reads it back, and initWebView then builds the view and loads it. The page calls
 * AndroidInterface methods to open screens, check login, open other apps or go back, and noticeH5
 * sends events the other way. onDestroyView hands the web view's teardown to AgentWeb.
 */
package com.dalsarix.android.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout

import butterknife.BindView

import com.blankj.utilcode.util.KeyboardUtils
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.dalsarix.android.R
import com.dalsarix.android.activity.LoginActivity
import com.dalsarix.android.activity.SearchActivity
import com.dalsarix.android.activity.WebViewActivity
import com.dalsarix.android.common.SharedPreferenceUtil
import com.dalsarix.android.util.PackageUtils
import com.dalsarix.android.util.ParamsUtil

class WebViewFragment : BaseFragment() {

  @BindView(R.id.web_container)
  lateinit var mWebContainer: FrameLayout

  /**
   * Null when the fragment was built without getInstance, since it is read only from the arguments
   * bundle.
   */
  private var mUrl: String? = null
  /**
   * Stays null until initWebView runs; every use is a safe call, so bridge calls and noticeH5 made
   * earlier do nothing.
   */
  var mAgentWeb: AgentWeb? = null

  companion object {
    private const val URL = "url"

    /**
     * The URL goes into the arguments rather than a field because arguments are restored when the
     * system recreates the fragment.
     */
    fun getInstance(url: String): WebViewFragment {
      return WebViewFragment().apply {
        val args = Bundle()
        args.putString(URL, url)
        arguments = args
      }
    }
  }

  override fun getLayoutResId(): Int {
    return R.layout.fragment_web_view
  }

  override fun initData() {
    mUrl = arguments?.getString(URL)
    initWebView()
  }

  private fun initWebView() {
    // mWebContainer is lateinit, so this must run only after the view has been bound, or the
    // access throws.
    mAgentWeb = AgentWeb.with(this).setAgentWebParent(mWebContainer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        .useDefaultIndicator(-1, 3)
        .setMainFrameErrorView(R.layout.load_error_view, -1)
        .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
        .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
        .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
        .interceptUnkownUrl() //拦截找不到相关页面的Scheme
        .createAgentWeb()
        .ready()
        .go(mUrl)
    // Page scripts reach AndroidInterface through the global name android, for example
    // android.checkLogin().
    mAgentWeb?.jsInterfaceHolder?.addJavaObject("android", AndroidInterface())
    mAgentWeb?.webCreator?.webView?.overScrollMode = WebView.OVER_SCROLL_NEVER
    mAgentWeb?.webCreator?.webParentLayout?.setBackgroundColor(Color.WHITE)
    KeyboardUtils.fixAndroidBug5497(requireActivity()) //fix bug AgentWeb adjustResize

  }

  fun noticeH5(type: Int) {
    // Runs the page's own noticeH5 function with the number pasted in as a literal, so type 3 runs
    // noticeH5(3); the page must define that function.
    mAgentWeb?.jsAccessEntrace?.quickCallJs("noticeH5($type)")
  }

  /**
   * Inner, so each method reads this fragment's activity, context and mAgentWeb. WebView calls
   * these methods off the main thread, and requireActivity or requireContext throw if the fragment
   * is no longer attached.
   */
  inner class AndroidInterface {

    @JavascriptInterface
    fun getHeaderParams(): String {
      // Builds the header values from the current web view and returns them to the page as a
      // string.
      return ParamsUtil.getH5HeadParams(mAgentWeb?.webCreator?.webView)
    }

    @JavascriptInterface
    fun startActivity(url: String, title: String?) {
      WebViewActivity.actionStart(requireActivity(), url, title)
    }

    @JavascriptInterface
    fun back() {
      // Moved to the UI thread because the web view may only be touched there; skipped if the
      // fragment has no activity.
      activity?.runOnUiThread { mAgentWeb?.back() }
    }

    @JavascriptInterface
    fun openSearch() {
      SearchActivity.actionStart(requireActivity())
    }

    @JavascriptInterface
    fun checkLogin() {
      // Opens login only when the stored token is null or empty; otherwise nothing happens and the
      // page gets no result.
      if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
        LoginActivity.actionStart(requireActivity())
      }
    }

    @JavascriptInterface
    fun openTaobao(url: String) {
      PackageUtils.openTaobao(requireContext(), url)
    }

    @JavascriptInterface
    fun openJd(url: String) {
      PackageUtils.openJD(requireContext(), url)
    }

    @JavascriptInterface
    fun openBrowser(url: String, title: String) {
      PackageUtils.openBrowser(requireContext(), url)
    }

    @JavascriptInterface
    fun goActivity(url: String, title: String) {
      WebViewActivity.actionStart(requireActivity(), url, title)
    }

  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Called after super so AgentWeb releases the web view once the fragment's view is gone.
    mAgentWeb?.webLifeCycle?.onDestroy()
  }

}
