/*
 * Drives SearchActivity through its hot-search chips, search history, and searches made by button,
 * keyboard or chip. The helpers share the lateinit activity that open sets, so open must run
 * before v, chips, chip, imeSearch or openedKeyword. A second open replaces the activity with a
 * fresh one, which shows the history read back from storage. chips reads the RecyclerView's
 * laid-out children, not its adapter data, and openedKeyword consumes one recorded start. The
 * history is checked on screen and through BeanUtil.getSearchHistory and
 * SharedPreferenceUtil.searchHistory.
 */
package com.dalsarix.android

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalsarix.android.activity.SearchActivity
import com.dalsarix.android.activity.SearchResultActivity
import com.dalsarix.android.common.SharedPreferenceUtil
import com.dalsarix.android.util.BeanUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J8: search history chips, hot-search chips, searching by button or keyboard, deleting history. */
class SearchTest : AppTest() {

    /**
     * Reading this before open throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: SearchActivity

    private fun open(): SearchActivity {
        activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        return activity
    }

    private fun <T : View> v(id: Int): T = activity.findViewById(id)

    /** The texts of the chips laid out in [rvId], in order. */
    private fun chips(rvId: Int): List<String> {
        // Advancing the main looper by 50 ms runs the tasks that the last action posted or delayed
        // within that window, so the rows are current when read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val rv = v<RecyclerView>(rvId)
        // childCount counts laid-out rows only, so a chip that is not laid out is missing from the
        // result.
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.item_name).text.toString() }
    }

    private fun chip(rvId: Int, text: String): View {
        val rv = v<RecyclerView>(rvId)
        // Called only so the looper is advanced before the rows are searched; its result is
        // discarded.
        chips(rvId)
        // first throws NoSuchElementException when no chip shows the text.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.item_name).text.toString() == text }
    }

    /** The latest toast's text (ToastUtils shows it in its own view). */
    /** Types [text] and presses the keyboard's search key. */
    private fun imeSearch(text: String) {
        v<EditText>(R.id.search_et).setText(text)
        // Simulates the keyboard's search key by sending the editor action straight to the
        // EditText's action listener.
        v<EditText>(R.id.search_et).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The keyword of the result page just opened, or null when none was opened. */
    private fun openedKeyword(): String? {
        // nextStartedActivity removes what it returns, so each call sees at most one new start.
        val intent = shadowOf(activity).nextStartedActivity ?: return null
        assertEquals(SearchResultActivity::class.java.name, intent.component?.className)
        return intent.getStringExtra("keyword")
    }

    @Test
    fun searchByButtonKeyboardAndChips() {
        open()
        assertEquals(View.GONE, v<View>(R.id.history_ll).visibility)
        waitFor("hot-search chips") { chips(R.id.trend_rv).isNotEmpty() }
        assertEquals(listOf("风景", "猫", "动漫", "简约", "暗黑"), chips(R.id.trend_rv))

        // Text made only of spaces counts as empty: the app shows a toast and opens no result
        // page.
        imeSearch("   ")
        assertEquals("请输入您要搜索的内容", toast())
        assertNull(openedKeyword())

        v<EditText>(R.id.search_et).setText("湖光")
        // The button reads 搜索 while the box has text and 取消 when the box is empty; the empty state
        // is checked at 212, where a tap finishes the activity.
        assertEquals("搜索", v<TextView>(R.id.cancel_tv).text.toString())
        v<TextView>(R.id.cancel_tv).performClick()
        assertEquals("湖光", openedKeyword())
        assertEquals(View.VISIBLE, v<View>(R.id.history_ll).visibility)

        imeSearch("猫咪 ")
        // The trailing space is trimmed: "猫咪 " opens the result page with the keyword "猫咪".
        assertEquals("猫咪", openedKeyword())
        chip(R.id.trend_rv, "动漫").performClick()
        assertEquals("动漫", openedKeyword())
        // The newest search comes first and a tapped hot chip is recorded too: 湖光, then 猫咪, then
        // 动漫 gives [动漫, 猫咪, 湖光].
        assertEquals(listOf("动漫", "猫咪", "湖光"), chips(R.id.history_rv))

        // A history chip searches again without moving itself.
        chip(R.id.history_rv, "湖光").performClick()
        assertEquals("湖光", openedKeyword())
        // The tapped history chip also fills the search box with its text.
        assertEquals("湖光", v<EditText>(R.id.search_et).text.toString())

        open()
        // The fresh activity shows the same order, so the history survives outside the activity.
        assertEquals(listOf("动漫", "猫咪", "湖光"), chips(R.id.history_rv))
        v<EditText>(R.id.search_et).setText("")
        assertEquals("取消", v<TextView>(R.id.cancel_tv).text.toString())
        v<TextView>(R.id.cancel_tv).performClick()
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun historyIsNewestFirstCappedAtTenWithoutRepeats() {
        // Eleven searches, w1 to w11, against a cap of ten.
        open()
        (1..11).forEach { imeSearch("w$it") }
        // Only the ten newest are kept, w11 down to w2; w1 is dropped.
        val ten = (11 downTo 2).map { "w$it" }
        assertEquals(ten, chips(R.id.history_rv))

        imeSearch("w5")
        // A repeated keyword moves to the front instead of appearing twice: [w5, w11, w10, w9, w8,
        // w7, w6, w4, w3, w2].
        val expected = listOf("w5") + ten.minus("w5")
        assertEquals(expected, chips(R.id.history_rv))
        assertEquals(expected, BeanUtil.getSearchHistory())

        // The more/collapse toggle switches its label and keeps the ten chips.
        val more = v<TextView>(R.id.tv_more_history)
        more.performClick()
        // Pairing the label with the chips checks both in one assertion, for the expanded and the
        // collapsed state.
        assertEquals("收起" to expected, more.text.toString() to chips(R.id.history_rv))
        more.performClick()
        assertEquals("查看更多" to expected, more.text.toString() to chips(R.id.history_rv))
    }

    @Test
    fun longPressDeletesOneAndConfirmDeletesAll() {
        open()
        listOf("a", "b", "c").forEach { imeSearch(it) }
        // On screen the order is c, b, a, so b is the middle chip.
        chip(R.id.history_rv, "b").performLongClick()
        val deletes = chips(R.id.history_rv).indices.map {
            v<RecyclerView>(R.id.history_rv).getChildAt(it).findViewById<View>(R.id.iv_delete).visibility
        }
        // The long press shows the delete icon only on the chip that was pressed.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), deletes)
        chip(R.id.history_rv, "b").findViewById<View>(R.id.iv_delete).performClick()
        // Deleting b leaves c, a both on screen and in storage.
        assertEquals(listOf("c", "a"), chips(R.id.history_rv))
        assertEquals(listOf("c", "a"), BeanUtil.getSearchHistory())

        // Delete-all asks first: cancel keeps the history, ok clears it.
        v<View>(R.id.delete_img).performClick()
        // getLatestDialog gives the most recently shown dialog, here the delete-all confirmation.
        var popup = ShadowDialog.getLatestDialog()
        assertEquals("确认删除全部搜索历史？", popup.findViewById<TextView>(R.id.message_tv).text.toString())
        popup.findViewById<View>(R.id.cancel_tv).performClick()
        assertEquals(listOf("c", "a"), BeanUtil.getSearchHistory())
        v<View>(R.id.delete_img).performClick()
        popup = ShadowDialog.getLatestDialog()
        // This time ok is tapped on a newly shown confirmation.
        popup.findViewById<View>(R.id.ok_tv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, popup.isShowing)
        assertEquals(View.GONE, v<View>(R.id.history_ll).visibility)
        // The stored history string is emptied, not just the list on screen.
        assertEquals("", SharedPreferenceUtil.searchHistory)
        open()
        // A fresh activity also hides the history block, so the clearing persisted.
        assertEquals(View.GONE, v<View>(R.id.history_ll).visibility)
    }
}
