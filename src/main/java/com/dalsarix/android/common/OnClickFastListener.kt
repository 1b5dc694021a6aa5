/*
 * A click listener that passes a click on to onFastClick only if at least 1000 ms have gone by
 * since the last click it passed on.
 */
package com.dalsarix.android.common

import android.view.View

/**
 * 快速双击的防重复点击
 */
abstract class OnClickFastListener : OnMyClickListener {
    private var lastClickTime: Long = 0
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // lastClickTime starts at 0, so the first click always passes.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime
            onFastClick(v)
        }
    }

    abstract fun onFastClick(view: View?)

    companion object {
        const val MIN_CLICK_DELAY_TIME = 1000
    }
}
