/*
 * Bottom sheet with three wallpaper choices: home, lock and both. Each tap is passed to the
 * listener and then closes the sheet. Call setOnMyClickListener before showPopup so taps are
 * delivered. The isDown argument is stored but not read here.
 */
package com.dalsarix.android.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.dalsarix.android.R
import com.dalsarix.android.common.OnMyClickListener

/**
 * 设置壁纸Popup
 */
class SetWallpaperPopup(context: Context, private val isDown: Boolean = false) : BottomPopupView(context), View.OnClickListener {

    private var mOnClickListener: OnMyClickListener? = null


    fun setOnMyClickListener(onClickListener: OnMyClickListener) {
        this.mOnClickListener = onClickListener
    }


    override fun getImplLayoutId(): Int {
        return R.layout.popup_set_wallpaper
    }

    /**
     * The three options share this listener, so onClick receives the tapped view and the caller
     * tells them apart by id.
     */
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.set_home_wallpaper).setOnClickListener(this)
        findViewById<TextView>(R.id.set_lock_wallpaper).setOnClickListener(this)
        findViewById<TextView>(R.id.set_all_wallpaper).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        mOnClickListener?.onClick(v)
        dismiss()
    }

    /**
     * Unlike the other popups, this one closes on an outside touch or the back key.
     */
    fun showPopup() {
        XPopup.Builder(context)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asCustom(this)
            .show()
    }
}
