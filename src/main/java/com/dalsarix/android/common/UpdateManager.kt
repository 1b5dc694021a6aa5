/*
 * Asks a server whether a newer app build exists and drives the version-checker library's update
 * and download dialogs. checkUpdate sends identifying headers, compares the returned version with
 * the installed one in the success callback, and returns UIData to raise the update dialog or null
 * to skip it. isAuto separates a silent check from one the user starts: only the user-started
 * check shows the loading indicator and the result toasts. Both dialog listeners are attached to
 * the builder before executeMission starts the work.
 */
package com.dalsarix.android.common

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.widget.ProgressBar
import android.widget.TextView
import com.allenliu.versionchecklib.core.http.HttpHeaders
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonParser
import com.dalsarix.android.R
import com.dalsarix.android.activity.BaseActivity
import com.dalsarix.android.dialog.BaseDialog
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.util.ChannelUtil

object UpdateManager {
    fun checkUpdate(activity: BaseActivity, isAuto: Boolean = true) {
        // Loading is shown only for a manual check, and both callbacks below close it under the
        // same condition.
        if (!isAuto) {
            activity.start(BaseActivity.SHOW_LOADING)
        }
        // The headers give the server the app, platform, installed version name, distribution
        // channel and device ID.
        val header = HttpHeaders()
        header.put("App", "Dalsarix_app")
        header.put("Platform", "android")
        header.put("Version", AppUtils.getAppVersionName())
        header.put("Source", ChannelUtil.getChannel(Utils.getApp()))
        header.put("DeviceID", DeviceUtils.getUniqueDeviceId())
        val builder = AllenVersionChecker.getInstance().requestVersion().setHttpHeaders(header).setRequestUrl(HttpUtil.getCheckUpdateUrl()).request(object : RequestVersionListener {
            override fun onRequestVersionSuccess(downloadBuilder: DownloadBuilder?, result: String?): UIData? {
                // The indicator is closed before parsing, so it goes away on every path through
                // the response.
                if (!isAuto) {
                    activity.end(BaseActivity.SHOW_LOADING)
                }
                try {
                    val jsonObject = JsonParser.parseString(result).asJsonObject
                    val statusCode = jsonObject.get("status_code").asInt
                    // Only status 1000 is handled; any other code falls through to the up-to-date
                    // message and a null result.
                    when (statusCode) {
                        1000 -> {
                            val data = jsonObject.get("data").asJsonObject
                            val version = data.get("version").asString
                            // Compared with the app's version name segment by segment: 1.10 is newer than 1.9.
                            val remote = version.split(".").map { it.toInt() }
                            val local = AppUtils.getAppVersionName().split(".").map { it.toInt() }
                            // Missing segments count as 0. Remote 2.0 against local 2.0.1 gives 0
                            // and then -1, so it is not newer. Equal versions give no nonzero
                            // entry, so firstOrNull returns null and newer is false. A non-numeric
                            // segment makes toInt throw, which lands in the catch below.
                            val newer = (0 until maxOf(remote.size, local.size))
                                .map { remote.getOrElse(it) { 0 }.compareTo(local.getOrElse(it) { 0 }) }
                                .firstOrNull { it != 0 } == 1
                            if (newer) {
                                val uiData = UIData.create()
                                uiData.setTitle("发现新版本")
                                // The content is fixed text, not taken from the response, and it
                                // is what the custom dialog displays.
                                uiData.setContent("暂无更新说明")
                                val downloadUrl = data.get("download_url").asString
                                uiData.setDownloadUrl(downloadUrl)
                                return uiData
                            }
                        }
                    }
                    // This is reached when the status is not 1000 or the version is not newer, and
                    // a manual check then reports the app as current.
                    if (!isAuto) {
                        activity.showToast(activity.resources.getString(R.string.new_version))
                    }
                } catch (e: Exception) {
                    // Malformed JSON, missing fields and non-numeric versions end up here, and
                    // only a manual check tells the user.
                    e.printStackTrace()
                    if (!isAuto) {
                        activity.showToast(activity.resources.getString(R.string.service_error))
                    }
                }
                // Returning null produces no update dialog.
                return null
            }

            override fun onRequestVersionFailure(message: String?) {
                // The failure message is shown as a toast even for automatic checks.
                activity.showToast(message)
                if (!isAuto) {
                    activity.end(BaseActivity.SHOW_LOADING)
                }
            }
        })
        builder.setCustomVersionDialogListener(object : CustomVersionDialogListener {
            override fun getCustomVersionDialog(context: Context, versionBundle: UIData?): Dialog {
                val dialog: BaseDialog = BaseDialog(context, R.style.BaseDialog, R.layout.version_update)
                val versionUpdateTv: TextView = dialog.findViewById(R.id.content_tv)
                // Html.fromHtml renders any HTML markup in the content string.
                versionUpdateTv.text = Html.fromHtml(versionBundle?.content)
                return dialog
            }
        })

        builder.setCustomDownloadingDialogListener(object : CustomDownloadingDialogListener {
            override fun getCustomDownloadingDialog(
                context: Context, progress: Int, versionBundle: UIData?
            ): Dialog {
                return BaseDialog(context, R.style.BaseDialog, R.layout.version_progress)
            }

            override fun updateUI(dialog: Dialog?, progress: Int, versionBundle: UIData?) {
                // Called with each new progress value; the ?. calls skip views missing from the
                // layout, and a progress of 42 shows as "42%".
                val progressBar = dialog?.findViewById<ProgressBar?>(R.id.version_progress)
                progressBar?.progress = progress
                val progressText = dialog?.findViewById<TextView?>(R.id.message_tv)
                progressText?.text = "$progress%"
            }
        })

        // Nothing runs until this call, so the listeners have to be set on the builder before it.
        builder.executeMission(activity)
    }
}
