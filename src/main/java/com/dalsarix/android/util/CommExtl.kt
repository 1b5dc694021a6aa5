package com.dalsarix.android.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalsarix.android.appContext
import com.dalsarix.android.dialog.LoadingDialog
import java.lang.reflect.Field

/**
 *
 * @Description: Activity 扩展函数
 */
/* 获取版本名称 */
fun getVersionName(): String {
    var versionName: String? = null
    try {
        val pm: PackageManager = appContext.packageManager
        val packageInfo: PackageInfo = pm.getPackageInfo(appContext.packageName, 0)
        versionName = packageInfo.versionName
    } catch (e: Exception) {
    }
    return "V ${versionName!!}"
}

/**
 * Activity跳转，无参数
 *
 * @param clz Class<*>
 */
fun toStartActivity(clz: Class<*>) {
    val it = Intent(appContext, clz)
    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from the application
    // context, which is not an Activity.
    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    appContext.startActivity(it)
}


/**
 * Activity跳转，带Bundle参数
 *
 * @param clz Class<*>
 * @param bundle Bundle
 */
fun toStartActivity(clz: Class<*>, bundle: Bundle) {
    val it = Intent(appContext, clz)
    it.putExtras(bundle)
    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    appContext.startActivity(it)
}

/**
 * Activity有返回result的跳转
 *
 * @param activity Activity
 * @param clz Class<*>
 * @param code Int
 * @param bundle Bundle
 */
fun toStartActivity(activity: Activity, clz: Class<*>, code: Int, bundle: Bundle) {
    // Starting through the given activity sends the result to its onActivityResult with the same
    // request code.
    activity.startActivityForResult(
        Intent(
            appContext,
            clz
        ).putExtras(bundle), code
    )
}

/**
 * 更改ViewPager2滑动手感
 * @param touchSlopDefault 滑动手感系数
 */

@SuppressLint("BlockedPrivateApi")
@JvmOverloads
fun ViewPager2.touchSlopField(touchSlopDefault: Int = 2) {
    // Reads private fields by reflection. If a field is renamed or access is blocked, the error is
    // printed and the slop is left as it was.
    try {
        // find the RecyclerView
        val recyclerViewField: Field = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerViewField.isAccessible = true
        val recyclerView = recyclerViewField.get(this) as RecyclerView
        // touch SLop
        val touchSlopField: Field = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        touchSlopField.isAccessible = true
        // Scales the current slop. For example, 8 px with the default factor 2 becomes 16 px, so a
        // longer drag is needed before a page turn starts.
        val touchSlop = touchSlopField.get(recyclerView) as Int
        //修改 变动系数
        touchSlopField[recyclerView] = touchSlop * touchSlopDefault
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * One dialog is shared by every caller until dialogDis drops it; the next show builds a new one.
 */
var mProgressDialog: LoadingDialog? = null

/**
 * 显示Dialog
 * @param message 提示语
 */
fun dialogShow(message: String, context: Context) {
    // Builds and shows only when no dialog exists yet. While one exists, a later call does
    // nothing, even with a different message.
    if (mProgressDialog == null) {
        mProgressDialog = LoadingDialog.Builder(context)
            .setCancelable(false)
            .setCancelOutside(false)
            .setMessage(message)
            .create()
        if (mProgressDialog != null && !mProgressDialog!!.isShowing) {
            mProgressDialog!!.show()
        }
    }

}

/**
 * dismiss dialog
 */
fun dialogDis() {
    // Dismisses the dialog if it is showing, then drops it so the next dialogShow builds anew.
    if (mProgressDialog != null && mProgressDialog!!.isShowing) {
        mProgressDialog!!.dismiss()
    }
    mProgressDialog = null
}
