/*
 * Centered progress popup for a version update that cannot be closed by touch or back. Callers
 * call showPopup, then updateProgress and updateTitle as work proceeds. onCreate sets the first
 * title and message. Clicks on views are forwarded to the listener and dismiss the popup, but no
 * view here is given this listener.
 */
package com.dalsarix.android.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.dalsarix.android.R
import com.dalsarix.android.common.OnMyClickListener

/**
 * 版本升级进度Popup
 */
class VersionProgressPopup(
    context: Context,
    private val title: String,
    private val message: String = ""
) : CenterPopupView(context), View.OnClickListener {

    private var mOnClickListener: OnMyClickListener? = null


    fun setOnMyClickListener(onClickListener: OnMyClickListener) {
        this.mOnClickListener = onClickListener
    }


    override fun getImplLayoutId(): Int {
        return R.layout.version_progress
    }

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.version_popup_width)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.title_tv).text = title
        val mMessageTv = findViewById<TextView>(R.id.message_tv)
        // An empty message starts the label at "0%", matching what updateProgress writes later.
        if (TextUtils.isEmpty(message)) {
            mMessageTv.text = "0%"
        } else {
            mMessageTv.text = message
        }
    }

    override fun onClick(v: View) {
        mOnClickListener?.onClick(v)
        dismiss()
    }

    /**
     * This looks the views up by id on each call, so it should be called after onCreate has
     * inflated the layout. Both views get the same value; 42 sets the bar to 42 and the label to
     * "42%".
     */
    fun updateProgress(progress: Int) {
        findViewById<ProgressBar>(R.id.version_progress).progress = progress
        findViewById<TextView>(R.id.message_tv).text = "$progress%"
    }

    fun updateTitle(title: String) {
        findViewById<TextView>(R.id.title_tv).text = title
    }

    /**
     * Outside touches and the back key are both disabled, so the popup stays until code dismisses
     * it.
     */
    fun showPopup() {
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(this)
            .show()
    }
}
