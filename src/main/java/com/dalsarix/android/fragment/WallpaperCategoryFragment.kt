/*
 * Lists wallpapers in a three-column grid, filtered by the type, category id and keyword taken
 * from the fragment arguments. Pages are fetched through HttpUtil.requestWallpaperData, and
 * results are received in updateWallpaperListData. A response while mPage is 1 builds a new
 * adapter with click and load-more handlers, and later responses are appended to it. Refresh and
 * load-more on the refresh layout are both switched off, so paging runs only through the adapter's
 * load-more module, and update() restarts the list from page 1.
 */
package com.dalsarix.android.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.dalsarix.android.R
import com.dalsarix.android.activity.BaseActivity
import com.dalsarix.android.activity.WallpaperActivity
import com.dalsarix.android.adapter.WallpaperAdapter
import com.dalsarix.android.bean.WallpaperListBean
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.ResponseItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class WallpaperCategoryFragment : BaseFragment() {

    @BindView(R.id.srl)
    lateinit var srl: SmartRefreshLayout

    @BindView(R.id.recycler_view)
    lateinit var mRecyclerView: RecyclerView

    private var mAdapter: WallpaperAdapter? = null

    private var mPage: Int = 1

    companion object {
        private const val TYPE = "type"
        private const val CATEGORY_ID = "category_id"
        private const val KEY_WORD = "key_word"
        /**
         * The defaults are categoryId -1 and an empty keyword; a null keyword is stored as null
         * and read back as the empty string, because Bundle.getString with a default also returns
         * that default for null values.
         */
        fun getInstance(type: Int, categoryId: Int = -1, keyWord: String? = ""): WallpaperCategoryFragment {
            return WallpaperCategoryFragment().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putInt(TYPE, type)
                    bundle.putInt(CATEGORY_ID, categoryId)
                    bundle.putString(KEY_WORD, keyWord)
                }
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_wallpaper_category

    override fun initData() {
        srl.setEnableLoadMore(false)
        srl.setEnableRefresh(false)
        mRecyclerView.layoutManager = GridLayoutManager(context, 3)
        requestData()
    }

    private fun requestData() {
        // When there are no arguments, no request is sent at all.
        arguments?.let {
            HttpUtil.requestWallpaperData(this, it.getInt(TYPE), it.getInt(CATEGORY_ID), keyword = it.getString(KEY_WORD, ""), page = mPage)
        }
    }

    fun updateWallpaperListData(response: ResponseItem<WallpaperListBean>?) {
        if (mPage == 1) {
            val data = response?.data?.data?.toMutableList()
            mAdapter = WallpaperAdapter(R.layout.wallpaper_item_view, data).also {
                // The total comes from the page-1 response held by this closure: with total 25 and
                // 25 items shown paging ends, otherwise mPage rises and the next page is fetched.
                it.loadMoreModule?.setOnLoadMoreListener {
                    // Stop loading once every item reported by the server is shown
                    if (mAdapter?.data?.size == response?.data?.total) {
                        mAdapter?.loadMoreModule?.loadMoreEnd(true)
                    } else {
                        mPage++
                        requestData()
                    }
                }
            }
            // Opens the tapped wallpaper by the id of its item in the adapter data.
            mAdapter?.setOnItemClickListener { adapter, _, position ->
               WallpaperActivity.actionStart(requireActivity(), (adapter as WallpaperAdapter).data[position].id)
            }
            mAdapter?.setEmptyView((activity as BaseActivity).getEmptyView(R.drawable.empty, "这里什么都没有哦"))
            mRecyclerView.adapter = mAdapter
        } else {
            response?.data?.data?.let {
                mAdapter?.addData(it)
            }
            // Lets the load-more module fire again for the next page.
            mAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    fun update() {
        mPage = 1
        // Clearing and notifying first empties the grid at once while page 1 reloads; that
        // response then replaces this adapter with a new one.
        mAdapter?.data?.clear()
        mAdapter?.notifyDataSetChanged()
        requestData()
    }
}
