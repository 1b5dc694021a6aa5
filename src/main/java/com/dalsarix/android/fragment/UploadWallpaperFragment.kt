/*
 * Shows one type of uploaded wallpapers in a three-column grid. Pages are fetched through HttpUtil
 * with the fragment itself passed along, and each result is handled in updateUploadWallpaperList.
 * mPage decides what a response means: page 1 rebuilds the adapter and ends the pull-to-refresh,
 * while later pages are appended to it. Pull-to-refresh resets mPage to 1, and further pages come
 * from the adapter's load-more module rather than the refresh layout.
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

class UploadWallpaperFragment : BaseFragment() {

    @BindView(R.id.srl)
    lateinit var srl: SmartRefreshLayout

    @BindView(R.id.recycler_view)
    lateinit var mRecyclerView: RecyclerView

    private var mAdapter: WallpaperAdapter? = null

    private var mPage: Int = 1

    companion object {
        private const val TYPE = "type"
        /**
         * The type is stored in the arguments bundle so that it survives fragment recreation;
         * requestData reads it back from there.
         */
        fun getInstance(type: Int): UploadWallpaperFragment {
            return UploadWallpaperFragment().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putInt(TYPE, type)
                }
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_wallpaper_category

    override fun initData() {
        mRecyclerView.layoutManager = GridLayoutManager(context, 3)
        requestData()
    }

    override fun applyEvent() {
        srl.setEnableLoadMore(false)
        srl.setOnRefreshListener {
            mPage = 1
            requestData()
        }
    }

    private fun requestData() {
        // Without arguments the type falls back to 0.
        HttpUtil.requestUploadWallpaper(this, arguments?.getInt(TYPE) ?: 0, mPage)
    }

    fun updateUploadWallpaperList(response: ResponseItem<WallpaperListBean>?) {
        // Page 1 comes both on first load and after a pull-to-refresh, so a fresh adapter replaces
        // any old list and the refresh spinner is stopped.
        if (mPage == 1) {
            srl.finishRefresh()
            val data = response?.data?.data?.toMutableList()
            mAdapter = WallpaperAdapter(R.layout.wallpaper_item_view, data).also {
                // The total compared here is the one from this page-1 response, held by the
                // closure; with total 40 and 40 items shown paging ends, while with 30 shown mPage
                // becomes 2 and the next page is requested.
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
}
