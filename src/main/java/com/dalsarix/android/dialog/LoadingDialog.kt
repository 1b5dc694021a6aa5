/*
 * Loading dialog whose Builder inflates dialog_loading, shows or hides a message, applies the
 * cancel options and plays an animated image in iv_loading. When the dialog is created, it hides
 * the navigation bar. It finds the bar's background view among the decor view's children by
 * resource entry name and makes it invisible. It then makes the window non-focusable and adds
 * immersive full-screen system UI flags.
 */
package com.dalsarix.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.dalsarix.android.R
import com.dalsarix.android.common.GlideImageLoader

class LoadingDialog : Dialog {
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, themeResId: Int) : super(context!!, themeResId)

    /**
     * Hiding runs after super.onCreate, so it acts on the window of this dialog instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideNavigationBar()
    }

    private fun hideNavigationBar() {
        // Below KitKat the method returns and leaves the system UI as it is;
        // SYSTEM_UI_FLAG_IMMERSIVE exists only from that API level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        val decorView = window!!.decorView as ViewGroup
        val childCount = decorView.childCount
        // Only direct children of the decor view are checked, and children without an id are
        // skipped.
        for (i in 0 until childCount) {
            val v = decorView.getChildAt(i)
            val id = v.id
            if (id == View.NO_ID) {
                continue
            }
            val resName = getResNameById(id)
            // The match is on the entry name alone, whatever package the id belongs to.
            if ("navigationBarBackground" == resName) { // 隐藏虚拟按键背景
                v.visibility = View.INVISIBLE
            }
        }
        // Passing the same value as flags and mask turns FLAG_NOT_FOCUSABLE on and leaves other
        // window flags untouched.
        window!!.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        ) // 不可聚焦
        // The OR keeps any visibility flags already set and adds the full-screen and
        // hide-navigation ones.
        decorView.systemUiVisibility = decorView.systemUiVisibility or uiOptions
    }

    /**
     * Any lookup failure yields "", which never equals the name searched for, so that child is
     * left alone.
     */
    private fun getResNameById(id: Int): String {
        return try {
            context.resources.getResourceEntryName(id)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * By default the message is shown, and the dialog cannot be cancelled by the back key or by a
     * touch outside.
     */
    class Builder(context: Context) {
        private val context: Context = context
        private var message: String? = null
        private var isShowMessage = true
        private var isCancelable = false
        private var isCancelOutside = false
        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        fun setShowMessage(isShowMessage: Boolean): Builder {
            this.isShowMessage = isShowMessage
            return this
        }

        fun setCancelable(isCancelable: Boolean): Builder {
            this.isCancelable = isCancelable
            return this
        }

        fun setCancelOutside(isCancelOutside: Boolean): Builder {
            this.isCancelOutside = isCancelOutside
            return this
        }

        fun create(): LoadingDialog {
            val inflater = LayoutInflater.from(context)
            val v: View = inflater.inflate(R.layout.dialog_loading, null)
            val msgText = v.findViewById<TextView>(R.id.tipTextView)
            val ivLoading = v.findViewById<AppCompatImageView>(R.id.iv_loading)
            // With isShowMessage true and no message set, the text view stays visible with null
            // text.
            if (isShowMessage) {
                msgText.text = message
            } else {
                msgText.visibility = View.GONE
            }
            // The image load starts before anything shows the dialog; create only builds it, so
            // the caller must call show.
            val loadingDialog = LoadingDialog(context, R.style.LoadingDialogStyle)
            loadingDialog.setContentView(v)
            loadingDialog.setCancelable(isCancelable)
            loadingDialog.setCanceledOnTouchOutside(isCancelOutside)
            GlideImageLoader.getInstance()
                    .showGifImage(R.mipmap.ic_loading, ivLoading)
            return loadingDialog
        }
    }
}
