/*
 * Centered confirm popup whose title, message and two buttons are each hidden when their text is
 * null or empty. Optionally it runs a countdown that dismisses it when time runs out. Callers
 * construct it, attach listeners, then call showPopup. XPopup later calls onCreate, which binds
 * the texts, wires the buttons and starts any timer. A button tap goes to the click listener; the
 * end of the countdown goes to the countdown listener. In both cases the popup then dismisses
 * itself.
 */
package com.dalsarix.android.dialog

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.dalsarix.android.R
import com.dalsarix.android.common.OnMyClickListener

class CommonPopup(
    context: Context,
    private val title: String?,
    private val message: String?,
    private val cancelText: String?,
    private val okText: String?,
    private val countDownSeconds: Long = 0,
    private val countDownMessage: String = ""
) : CenterPopupView(context), View.OnClickListener {

    /**
     * Kept as fields because onCreate fills them in; title, message and countdown views stay local
     * there.
     */
    private var mCancelTv: TextView? = null
    private var mOkTv: TextView? = null

    private var mOnClickListener: OnMyClickListener? = null
    private var mOnCountDownListener: OnCountDownListener? = null


    fun setOnMyClickListener(onClickListener: OnMyClickListener) {
        this.mOnClickListener = onClickListener
    }

    fun setOnCountDownListener(onCountDownListener: OnCountDownListener) {
        this.mOnCountDownListener = onCountDownListener
    }


    override fun getImplLayoutId(): Int {
        return R.layout.popup_common
    }

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.common_popup_width)
    }

    override fun onCreate() {
        super.onCreate()
        val mTitleTv = findViewById<TextView>(R.id.title_tv)
        val mMessageTv = findViewById<TextView>(R.id.message_tv)
        mCancelTv = findViewById(R.id.cancel_tv)
        mOkTv = findViewById(R.id.ok_tv)
        val mCountDownTv = findViewById<TextView>(R.id.countdown_tv)
        val mLineP = findViewById<View>(R.id.line_p)
        // TextUtils.isEmpty treats null and "" alike, so either one collapses the view with GONE.
        if (TextUtils.isEmpty(title)) {
            mTitleTv.visibility = GONE
        } else {
            mTitleTv.visibility = VISIBLE
            mTitleTv.text = title
        }
        if (TextUtils.isEmpty(message)) {
            mMessageTv.visibility = GONE
        } else {
            mMessageTv.visibility = VISIBLE
            mMessageTv.text = message
        }
        // The divider line_p follows the cancel button, so with no cancel text only the OK button
        // is left.
        if (TextUtils.isEmpty(cancelText)) {
            mCancelTv?.visibility = GONE
            mLineP.visibility = GONE
        } else {
            mCancelTv?.visibility = VISIBLE
            mLineP.visibility = VISIBLE
            mCancelTv?.text = cancelText
        }
        if (TextUtils.isEmpty(okText)) {
            mOkTv?.visibility = GONE
        } else {
            mOkTv?.visibility = VISIBLE
            mOkTv?.text = okText
        }
        // Both buttons get this listener even when hidden; onClick passes the tapped view on, so
        // the listener can tell the buttons apart by id.
        mCancelTv?.setOnClickListener(this)
        mOkTv?.setOnClickListener(this)
        // A zero or negative countdownSeconds skips the timer, and countdown_tv keeps whatever
        // visibility the layout gives it.
        if (countDownSeconds > 0) {
            mCountDownTv.visibility = VISIBLE
            // Total time is seconds × 1000 ms with one tick per second; for example, 5 seconds
            // runs 5000 ms.
            object : CountDownTimer(countDownSeconds * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    if (isShow) {
                        // Integer division plus one rounds the remaining time up, so 2300 ms left
                        // shows "3" and the last partial second shows "1" rather than "0". The
                        // number is colored and countDownMessage follows it.
                        SpanUtils.with(mCountDownTv)
                            .append(String.format("%d ", millisUntilFinished / 1000 + 1))
                            .setForegroundColor(Color.parseColor("#F2BF25"))
                            .append(countDownMessage).create()
                    } else {
                        // If the popup is no longer shown, the timer cancels itself, so onFinish
                        // neither notifies nor dismisses.
                        cancel()
                    }
                }

                /**
                 * The listener is told only while the popup is still shown, and it runs before the
                 * dismiss.
                 */
                override fun onFinish() {
                    if (isShow) {
                        mOnCountDownListener?.onCountDownEnd()
                        dismiss()
                    }
                }
            }.start()
        }
    }

    /**
     * Every button tap closes the popup after the listener returns.
     */
    override fun onClick(v: View) {
        mOnClickListener?.onClick(v)
        dismiss()
    }

    /**
     * Neither an outside touch nor the back key closes it, so it ends only through a button or the
     * countdown.
     */
    fun showPopup() {
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(this)
            .show()
    }

    interface OnCountDownListener {
        fun onCountDownEnd()
    }
}
