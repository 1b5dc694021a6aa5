/*
 * Base for fragments that inflate a layout chosen by the subclass, bind its views with ButterKnife
 * and log each lifecycle step. onCreateView inflates and binds, then onActivityCreated calls
 * initData and after it applyEvent, so both hooks can use the bound fields. onDestroyView undoes
 * the binding. The BaseView request callbacks are forwarded to the host BaseActivity, and only
 * while the fragment is attached.
 */
package com.dalsarix.android.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.blankj.utilcode.util.LogUtils
import com.dalsarix.android.activity.BaseActivity
import com.wj.android.http.BaseView

abstract class BaseFragment : Fragment(), BaseView {

    private lateinit var mUnbinder: Unbinder

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogUtils.iTag(TAG, "onAttach: $this")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.iTag(TAG, "onCreate: $this")
    }

    /**
     * The view is inflated without attaching to the container because the fragment manager adds
     * it, and binding fills this fragment's annotated fields from that view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        LogUtils.iTag(TAG, "onCreateView: $this")
        val view: View = inflater.inflate(getLayoutResId(), container, false)
        mUnbinder = ButterKnife.bind(this, view)
        return view
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtils.iTag(TAG, "onActivityCreated: $this")
        // Runs here rather than in onCreate because the bound view fields are only set once
        // onCreateView has returned.
        initData()
        applyEvent()
    }

    override fun onStart() {
        super.onStart()
        LogUtils.iTag(TAG, "onStart: $this")

    }

    override fun onResume() {
        super.onResume()
        LogUtils.iTag(TAG, "onResume: $this")

    }

    override fun onPause() {
        super.onPause()
        LogUtils.iTag(TAG, "onPause: $this")
    }

    override fun onStop() {
        super.onStop()
        LogUtils.iTag(TAG, "onStop: $this")

    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtils.iTag(TAG, "onDestroyView: $this")
        // mUnbinder is set only in onCreateView, so this relies on a view having been created.
        mUnbinder.unbind()
    }

    /**
     * While detached the call is dropped, and the cast assumes the host is a BaseActivity.
     */
    override fun start(requestId: Int) {
        if (activity != null && isAdded) {
            (activity as BaseActivity).start(requestId)
        }
    }

    override fun error(throwable: Throwable?, responseCode: Int, requestId: Int) {
        if (activity != null && isAdded) {
            (activity as BaseActivity).error(throwable, responseCode, requestId)
        }
    }

    override fun end(requestId: Int) {
        if (activity != null && isAdded) {
            (activity as BaseActivity).end(requestId)
        }
    }

    override fun isLoadingEnable(requestId: Int): Boolean {
        // With no host activity the safe call yields null, and null == true gives false, so
        // loading stays off.
        return (activity as BaseActivity?)?.isLoadingEnable(requestId) == true
    }


    /**
     * Optional hook with an empty default, run right after initData.
     */
    protected open fun applyEvent() {

    }

    protected abstract fun initData()

    /**
     * Layout id that onCreateView inflates and binds.
     */
    protected abstract fun getLayoutResId(): Int

    companion object {
        const val TAG: String = "BaseFragment"
    }
}
