/*
 * Plain dialog that sets the given layout and ignores taps outside its window.
 */
package com.dalsarix.android.dialog

import android.app.Dialog
import android.content.Context

/**
 * 公共的基本Dialog，不支持任何配置
 */
class BaseDialog(context: Context, theme: Int, private val res: Int) : Dialog(context, theme) {


    init {
        setContentView(res)
        setCanceledOnTouchOutside(false)
    }
}
