/*
 * Runs a search screen where typed text, history chips or hot-search chips open a result screen,
 * while a list of recent queries is kept in order and persisted. initData builds both chip lists
 * and applyEvent wires the input field, buttons and popup. Each history change goes through
 * mSearchHistory, is written as JSON to SharedPreferenceUtil.searchHistory and is pushed to
 * mHistoryAdapter. The hot list is filled later through setHotData from a response object. The
 * soft keyboard is shown on resume and hidden on pause or on a tap on the outer view.
 */
package com.dalsarix.android.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalsarix.android.R
import com.dalsarix.android.adapter.TagAdapter
import com.dalsarix.android.bean.HotSearchBean
import com.dalsarix.android.common.OnClickFastListener
import com.dalsarix.android.common.SharedPreferenceUtil
import com.dalsarix.android.dialog.CommonPopup
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.ResponseItem
import com.dalsarix.android.util.BeanUtil

/**
 * Implements the editor-action listener itself so that the keyboard's search key reaches
 * requestSearchResult through onEditorAction.
 */
class SearchActivity : BaseActivity(), TextView.OnEditorActionListener {

    @BindView(R.id.search_et)
    lateinit var mSearchEt: EditText

    @BindView(R.id.search_ll)
    lateinit var mSearchLl: LinearLayout

    @BindView(R.id.cancel_tv)
    lateinit var mCancelTv: TextView

    @BindView(R.id.history_ll)
    lateinit var mHistoryLl: LinearLayout

    @BindView(R.id.delete_img)
    lateinit var mDeleteImg: ImageView

    @BindView(R.id.history_rv)
    lateinit var mHistoryRv: RecyclerView

    @BindView(R.id.trend_rv)
    lateinit var mTrendRv: RecyclerView

    @BindView(R.id.trend_ll)
    lateinit var mTrendLl: LinearLayout

    @BindView(R.id.ll_out_view)
    lateinit var ll_out_view: LinearLayout

    @BindView(R.id.tv_more_history)
    lateinit var tv_more_history: TextView


    /**
     * Most recent query first; loaded from BeanUtil at init and replaced by a newly built list
     * each time a record is added.
     */
    private var mSearchHistory: MutableList<String>? = null
    /**
     * Last long-pressed history position, handed to the adapter as its long-click mark.
     */
    private var mPosition: Int = 0

    private var mHistoryAdapter: TagAdapter? = null

    override fun getLayoutResId() = R.layout.activity_search
    override fun initData() {
        initSearchHistory()
        initSearchTrend()
    }

    override fun onResume() {
        super.onResume()
        // Paired with the hide in onPause, so the keyboard comes up each time the screen returns
        // to the foreground.
        KeyboardUtils.showSoftInput(mSearchEt)
    }

    override fun applyEvent() {
        super.applyEvent()
        mSearchEt.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Marks the container selected while the field has focus, a state that state-based
                // drawables on it can read.
                mSearchLl.isSelected = hasFocus
            }

        }
        mSearchEt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The label text doubles as state: the click handler on mCancelTv compares against
                // it, so these literals must match the one checked there. Whitespace-only text
                // still gets the search label, and requestSearchResult then trims and rejects it.
                if (TextUtils.isEmpty(mSearchEt.text)) {
                    mCancelTv.text = "取消"
                } else {
                    mCancelTv.text = "搜索"
                }
            }

        })

        findViewById<ImageView>(R.id.back_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        mCancelTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same literal as set in afterTextChanged; if the two drift apart, the button
                // always closes the screen.
                if (TextUtils.equals(mCancelTv.text, "搜索")) {
                    this@SearchActivity.requestSearchResult()
                } else {
                    finish()
                }
            }

        })
        mDeleteImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var popup = CommonPopup(
                    this@SearchActivity, "", "确认删除全部搜索历史？",
                    "取消", "确定"
                )
                popup.setOnMyClickListener(object : OnClickFastListener() {
                    override fun onFastClick(v: View?) {
                        if (v != null) {
                            when (v.id) {
                                R.id.ok_tv -> {
                                    // Only the confirm button clears the history; any other view
                                    // id from the popup falls through with no effect.
                                    this@SearchActivity.clearAllSearchRecord()
                                }
                            }
                        }
                    }
                })
                popup.showPopup()
            }
        })
        mSearchEt.setOnEditorActionListener(this)

        ll_out_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the outer area dismisses the keyboard without changing any text or list.
                KeyboardUtils.hideSoftInput(this@SearchActivity)
            }
        })
    }

    private fun initSearchHistory() {
        // Copied into a mutable list so that records can be inserted and removed in place.
        mSearchHistory = BeanUtil.getSearchHistory().toMutableList()
        val layoutManager = ChipsLayoutManager.newBuilder(this)
            .setOrientation(ChipsLayoutManager.HORIZONTAL)
            .build()
        mHistoryRv.setHasFixedSize(true)
        mHistoryRv.layoutManager = layoutManager
        mHistoryRv.addItemDecoration(
            SpacingItemDecoration(
                resources.getDimensionPixelSize(R.dimen.item_space),
                resources.getDimensionPixelSize(R.dimen.item_space)
            )
        )
        mHistoryAdapter = TagAdapter(
            R.layout.tag_item_view,
            mSearchHistory, R.drawable.shape_search_history_item,
            resources.getColor(R.color.search_history_color)
        )
        mHistoryAdapter?.setDeleteListener(object : TagAdapter.DeleteSingleListener {
            override fun deleteSingle(position: Int) {
                this@SearchActivity.clearSingleSearchRecord(position)
            }

        })
        // Local flag captured by the listener below. Collapsed, the adapter gets the first ten
        // entries; expanded, it gets the whole history list.
        var isExpanded = false
        tv_more_history.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isExpanded) {
                    tv_more_history.text = "查看更多"
                    mHistoryAdapter?.setNewInstance(mSearchHistory?.subList(0, 10))
                    isExpanded = false
                } else {
                    tv_more_history.text = "收起"
                    mHistoryAdapter?.setNewInstance(mSearchHistory)
                    isExpanded = true
                }
            }
        })
        mHistoryAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Opens the result directly instead of going through addSearchRecord, so tapping a
                // history chip neither reorders nor re-saves the history.
                val s = (adapter as TagAdapter).data[position]
                mSearchEt.setText(s)
                mSearchEt.setSelection(s.length)
                SearchResultActivity.actionStart(this@SearchActivity, s)
            }

        })
        mHistoryAdapter?.setOnItemLongClickListener(object : OnItemLongClickListener {
            override fun onItemLongClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ): Boolean {
                // Stores the position and marks it in the adapter, then refreshes everything so
                // that a chip marked earlier is redrawn as well.
                this@SearchActivity.mPosition = position
                mHistoryAdapter?.setLongClick(mPosition)
                mHistoryAdapter?.notifyDataSetChanged()
                // Returning true consumes the long press, so the normal item click does not fire
                // as well.
                return true
            }
        })
        mHistoryRv.adapter = mHistoryAdapter
        // Hides the section only when the loaded list exists and is empty.
        if (mSearchHistory != null && mSearchHistory!!.isEmpty()) {
            mHistoryLl.visibility = View.GONE
        } else {
            mHistoryLl.visibility = View.VISIBLE
        }
    }

    private fun initSearchTrend() {
        val layoutManager = ChipsLayoutManager.newBuilder(this)
            .setOrientation(ChipsLayoutManager.HORIZONTAL)
            .build()
        mTrendRv.setHasFixedSize(true)
        mTrendRv.layoutManager = layoutManager
        mTrendRv.addItemDecoration(
            SpacingItemDecoration(
                resources.getDimensionPixelSize(R.dimen.item_space),
                resources.getDimensionPixelSize(R.dimen.item_space)
            )
        )
        // Layout manager and spacing are set up before the hot-search request is sent.
        requestSearchTrend()
    }

    /**
     * 热门搜索
     */
    private fun requestSearchTrend() {
        HttpUtil.requestHotSearchData(this, "hot_search")
    }

    private fun requestSearchResult() {

        // Trimmed text is checked, so whitespace-only input shows the toast and nothing is opened
        // or recorded.
        if (TextUtils.isEmpty(mSearchEt.text.trim())) {

            showToast("请输入您要搜索的内容")
            return
        }
        // Records the trimmed text, so "  cat " and "cat" count as the same entry.
        addSearchRecord(mSearchEt.text.trim().toString())
    }

    private fun addSearchRecord(searchContent: String) {
        // The result screen is started before the history bookkeeping below runs.
        SearchResultActivity.actionStart(this, searchContent)
        mHistoryLl.visibility = View.VISIBLE
        // Moves an existing query to the front instead of adding it twice: history [a, b, c]
        // searched with b becomes [a, c], then [b, a, c]. remove drops only the first match.
        mSearchHistory?.remove(searchContent)
        mSearchHistory?.add(0, searchContent)
        var size: Int = mSearchHistory!!.size
        // The list is capped at ten distinct entries.
        if (size > 10) {
            tv_more_history.visibility = View.GONE
            // With ten stored entries and a new query, size is 11, and subList keeps indexes 0 to
            // 9, which drops the oldest entry at the end.
            mSearchHistory = mSearchHistory?.subList(0, 10)
        } else {
            tv_more_history.visibility = View.GONE
        }
        // distinct keeps the first occurrence of each query, and toMutableList gives a separate
        // list no longer tied to the subList view.
        mSearchHistory = mSearchHistory!!.distinct().toMutableList()
        // The whole list is stored as a JSON array each time, replacing the earlier saved value.
        SharedPreferenceUtil.searchHistory = (
            GsonUtils.toJson(mSearchHistory)
        )
        mHistoryAdapter?.setList(mSearchHistory)
    }

    fun clearAllSearchRecord() {
        // Empties the list in place and stores an empty string as the saved history.
        mHistoryLl.visibility = View.GONE
        mSearchHistory?.clear()
        SharedPreferenceUtil.searchHistory = ""
        mHistoryAdapter?.notifyDataSetChanged()
    }

    private fun clearSingleSearchRecord(position: Int) {
        // removeAt needs a position in 0 until size; the index comes from the adapter's
        // single-delete callback.
        mSearchHistory?.removeAt(position)
        if (mSearchHistory != null && mSearchHistory?.size == 0) {
            mHistoryLl.visibility = View.GONE
        } else {
            mHistoryLl.visibility = View.VISIBLE
        }
        SharedPreferenceUtil.searchHistory = (
            GsonUtils.toJson(mSearchHistory)
        )
        // -1 clears the long-press mark, so no chip stays marked after the list shifts.
        mHistoryAdapter?.setLongClick(-1)
        mHistoryAdapter?.setList(mSearchHistory)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the search IME action starts a search; returning false leaves the action unhandled,
        // so the framework's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            requestSearchResult()
        }
        return false
    }


    fun setHotData(response: ResponseItem<HotSearchBean>?) {
        // Null-safe chain: a missing response, data or list yields null.
        val hotSearch = response?.data?.hotSearch?.toMutableList()
        // Only a present but empty list hides the section; a null list goes to the else branch.
        if (hotSearch != null && hotSearch.size == 0) {
            mTrendLl.visibility = View.GONE
            return
        } else {
            mTrendLl.visibility = View.VISIBLE
            // A new adapter is built on each call and replaces any earlier one on mTrendRv.
            mTrendRv.adapter = TagAdapter(
                R.layout.tag_item_view, hotSearch,
                R.drawable.shape_search_history_item, resources.getColor(R.color.search_history_color)
            ).apply {
                setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        val s = (adapter as TagAdapter).data[position]
                        mSearchEt.setText(s)
                        mSearchEt.setSelection(s.length)
                        // Unlike history chips, hot chips go through addSearchRecord, so a tap
                        // both opens the result and moves the query to the front of the saved
                        // history.
                        addSearchRecord(s)
                    }

                })
            }
        }
    }

    companion object {

        /**
         * Starts the screen with no extras; it reads none from its intent.
         */
        fun actionStart(activity: Activity) {
            val intent = Intent(activity, SearchActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard so it does not stay open while the screen is out of the foreground.
        KeyboardUtils.hideSoftInput(this)
    }
}
