/*
 * Robolectric tests for the about screen and the profile editors, run through the AppTest helpers
 * and their server. They click real views, feed activity results back by hand and wait on toasts
 * and dialogs. Each change is checked both in the server's profile and in the user cached in
 * SharedPreferenceUtil.
 */
package com.dalsarix.android

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.GsonUtils
import com.dalsarix.android.activity.AbountUsActivity
import com.dalsarix.android.activity.EditInfoActivity
import com.dalsarix.android.activity.EditNickNameActivity
import com.dalsarix.android.activity.EditPersonDesActivity
import com.dalsarix.android.activity.WebViewActivity
import com.dalsarix.android.bean.UserBean
import com.dalsarix.android.common.SharedPreferenceUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** J17 about and update (AbountUsActivity), J18 edit profile (EditInfo, EditNickName, EditPersonDes). */
class AboutEditTest : AppTest() {

    /**
     * Parses the user JSON kept in SharedPreferenceUtil, so tests see what the app itself saved.
     */
    private fun cachedUser(): UserBean = GsonUtils.fromJson(SharedPreferenceUtil.user, UserBean::class.java)

    /** A fresh user whose profile is cached as Main stores it, on the edit screen the Me tab opens. */
    private fun openEditInfo(): EditInfoActivity {
        login()
        // Stores the server's profile JSON as the cached user before the screen opens, since
        // EditInfoActivity gets that user as its userBean extra.
        SharedPreferenceUtil.user = apiAsUser("GET", "/api/profile").toString()
        val intent = Intent(RuntimeEnvironment.getApplication(), EditInfoActivity::class.java)
            .putExtra("userBean", cachedUser())
        return Robolectric.buildActivity(EditInfoActivity::class.java, intent).setup().get()
    }

    @Test
    fun aboutShowsVersionAndOpensTheAgreement() {
        val a = Robolectric.buildActivity(AbountUsActivity::class.java).setup().get()
        assertEquals("V 1.0.0", a.findViewById<TextView>(R.id.tv_version_name).text.toString())
        a.findViewById<View>(R.id.tv_user_agree).performClick()
        // nextStartedActivity takes the next intent recorded by the shadow, so nothing actually
        // launches.
        val page = shadowOf(a).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertEquals("https://front.wallpaper-service.example/user/protocol", page.getStringExtra("url"))
    }

    @Test
    fun manualCheckToastsWhenCurrentElseDownloadsAndInstalls() {
        val a = Robolectric.buildActivity(AbountUsActivity::class.java).setup().get()
        val info = shadowOf(a.packageManager).getInternalMutablePackageInfo(a.packageName)
        // As plain text 9.10.0 sorts below 9.9.9, so expecting the no-update toast checks that
        // versions are compared part by part, where 10 beats 9.
        info.versionName = "9.10.0" // the server's 9.9.9 is older
        a.findViewById<View>(R.id.ll_version_check).performClick()
        waitFor("no-update toast") { toast() == "当前已是最新版本" }

        // With 1.0.0 the server's version is newer, so the update dialog must appear.
        info.versionName = "1.0.0"
        a.findViewById<View>(R.id.ll_version_check).performClick()
        waitFor("update dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.content_tv) != null }
        val offer = ShadowDialog.getLatestDialog()
        assertEquals("暂无更新说明", offer.findViewById<TextView>(R.id.content_tv).text.toString())
        offer.findViewById<View>(R.id.versionchecklib_version_dialog_commit).performClick()
        var install: Intent? = null
        // Captures the installer intent inside the wait, since reading nextStartedActivity
        // consumes it.
        waitFor("installer") { shadowOf(a).nextStartedActivity?.also { install = it } != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The last shown dialog with a progress bar must read 100% and be closed once the
        // installer starts.
        val progress = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.version_progress) != null }
        assertEquals("100%", progress.findViewById<TextView>(R.id.message_tv).text.toString())
        assertFalse(progress.isShowing)
    }

    @Test
    fun avatarFromTheGalleryIsUploadedAndSaved() {
        val a = openEditInfo()
        a.findViewById<View>(R.id.ll_head_img).performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(PictureConfig.CHOOSE_REQUEST, pick.requestCode)

        // The picked photo is a real file copied from the seed avatars, so its length gives the
        // expected upload size.
        val photo = File(a.cacheDir, "me.png").apply { writeBytes(File("stubs/seed/files/avatars/u2.png").readBytes()) }
        val media = LocalMedia().apply { path = photo.path; realPath = photo.path }
        // Counting uploads first lets the test prove exactly one was added.
        val uploads = server.uploads().size
        // putIntentResult builds the result intent PictureSelector would return for the chosen
        // media.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        waitFor("upload toast") { toast() == "上传成功" }

        assertEquals(uploads + 1, server.uploads().size)
        val upload = server.uploads().last()
        assertEquals("avatar", upload["prefix"])
        assertEquals(photo.length().toString(), upload["size"])
        // The cached user and the server profile must both hold the new upload URL.
        assertEquals(upload["url"], cachedUser().userInfo?.avatar)
        assertEquals(upload["url"], apiAsUser("GET", "/api/profile").getJSONObject("user_info").getString("avatar"))

        // A picked photo that is gone can't be uploaded: the toast says so and the saved avatar stays.
        val gone = LocalMedia().apply { path = File(a.cacheDir, "gone.png").path; realPath = path }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(gone)))
        waitFor("failure toast") { toast() == "上传失败" }
        assertEquals(upload["url"], cachedUser().userInfo?.avatar)
    }

    @Test
    fun nicknameEditorRefusesEmptyAndReturnsTheSavedName() {
        val info = openEditInfo()
        info.findViewById<View>(R.id.ll_nickname).performClick()
        val request = shadowOf(info).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(EditNickNameActivity::class.java, request.intent).setup().get()
        val input = editor.findViewById<EditText>(R.id.et_nick_name)
        assertEquals(cachedUser().userInfo?.nickname, input.text.toString())

        // Only spaces counts as empty, so the save is refused and the editor stays open.
        input.setText("   ")
        editor.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("请输入昵称", toast())
        assertFalse(editor.isFinishing)

        // The time-based suffix, from 0 to 9999, makes a name that likely differs from the current
        // one, so the checks prove a new save.
        val name = "新昵称${System.nanoTime() % 10000}"
        input.setText(name)
        editor.findViewById<View>(R.id.tv_save).performClick()
        // Saving goes through the server, so the test waits until the editor finishes.
        waitFor("nickname saved") { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertEquals(name, apiAsUser("GET", "/api/profile").getJSONObject("user_info").getString("nickname"))
        assertEquals(name, cachedUser().userInfo?.nickname)
        // Hands the editor's result back to the info screen, which must then show the new name.
        shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        assertEquals(name, info.findViewById<TextView>(R.id.tv_nickname).text.toString())
    }

    @Test
    fun introductionEditorCountsAndReturnsTheSavedText() {
        val info = openEditInfo()
        info.findViewById<View>(R.id.ll_person_des).performClick()
        val request = shadowOf(info).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(EditPersonDesActivity::class.java, request.intent).setup().get()
        val input = editor.findViewById<EditText>(R.id.et_introduction)
        val count = editor.findViewById<TextView>(R.id.tv_count)
        // The counter shows the current length over the limit of 100.
        assertEquals("${input.text.length}/100", count.text.toString())

        // 120 typed characters still read 100/100, so the count never goes past the limit.
        input.setText("拍".repeat(120))
        assertEquals("100/100", count.text.toString())
        // 爱拍照的人 is five characters, giving 5/100.
        input.setText("爱拍照的人")
        assertEquals("5/100", count.text.toString())

        editor.findViewById<View>(R.id.tv_save).performClick()
        waitFor("introduction saved") { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertEquals("爱拍照的人", apiAsUser("GET", "/api/profile").getJSONObject("user_info").getString("introduction"))
        assertEquals("爱拍照的人", cachedUser().userInfo?.introduction)
        shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        assertEquals("爱拍照的人", info.findViewById<TextView>(R.id.tv_person_des).text.toString())
    }
}
