/*
 * Shows the user's collected wallpapers in a three-column grid, loaded page by page through
 * HttpUtil.requestMyCollectWallpaper, with updateCollectWallpaperList handling each page's
 * response. mPage is the shared state between the two: while it is 1 the response replaces the
 * whole list and a new adapter, otherwise the response is appended. Pull-to-refresh resets mPage
 * to 1. The refresh layout's own load-more is switched off, so further pages come only from the
 * adapter's load-more module. Tapping an item opens WallpaperActivity with that wallpaper's id.
 */
package com.dalsarix.android.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.dalsarix.android.R
import com.dalsarix.android.activity.BaseActivity
import com.dalsarix.android.activity.WallpaperActivity
import com.dalsarix.android.adapter.CollectWallpaperAdapter
import com.dalsarix.android.bean.CollectWallpaperBean
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.ResponseItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class CollectWallpaperFragment : BaseFragment() {

    @BindView(R.id.srl) lateinit var srl: SmartRefreshLayout
    @BindView(R.id.recycler_view) lateinit var mRecyclerView: RecyclerView

    private var mAdapter: CollectWallpaperAdapter? = null 
    /**
     * Page to request next; updateCollectWallpaperList also reads it to tell a first page from a
     * follow-up page.
     */
    private var mPage = 1

    companion object {
        private const val CATEGORY_ID: String = "category_id"
        private const val TYPE: String = "type"

        fun getInstance(): CollectWallpaperFragment {
            return CollectWallpaperFragment()
        }
    }

    override fun initData() {
        mRecyclerView.layoutManager = GridLayoutManager(context, 3)
        requestData()
    }

    private fun requestData() {
        HttpUtil.requestMyCollectWallpaper(this, mPage)
    }

    override fun applyEvent() {
        srl.setEnableLoadMore(false)
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                requestData()
            }
        })
    }

    fun updateCollectWallpaperList(response: ResponseItem<CollectWallpaperBean>?) {
        // The first page builds a fresh adapter and listeners, so any pages appended earlier are
        // discarded on refresh.
        if (mPage == 1) {
            srl.finishRefresh()
            // A null response or missing data gives a null list, which the adapter shows as empty.
            val list: MutableList<CollectWallpaperBean.DataBean>? = response?.data?.data?.toMutableList()
            this.mAdapter = CollectWallpaperAdapter(R.layout.wallpaper_item_view, list)
            mAdapter?.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore() {
                    val size: Int? = mAdapter?.data?.size
                    // total is captured from the first page's response and reused for every later
                    // load-more check.
                    val total: Int? = response?.data?.total
                    // For example, with total 40 and 40 items loaded, load-more ends; if both
                    // values are null they also compare equal and loading stops.
                    if (size == total) {
                        mAdapter?.loadMoreModule?.loadMoreEnd(true)
                        return
                    }
                    // The increment happens before the request, so the response falls into the
                    // append branch below.
                    mPage++
                    requestData()
                }
            })
            mAdapter?.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The cast holds because this listener is registered only on a
                    // CollectWallpaperAdapter.
                    val id = (adapter as CollectWallpaperAdapter).data[position].id
                    WallpaperActivity.actionStart(requireActivity(), id)
                }
            })
            mAdapter?.setEmptyView(
                (activity as BaseActivity).getEmptyView(
                    R.drawable.empty,
                    "这里什么都没有哦"
                )
            )
            mRecyclerView.adapter = mAdapter
        } else {
            // A page with no data appends nothing, but load-more is still marked complete.
            response?.data?.data?.let { it -> mAdapter?.addData(it) }
            mAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_wallpaper_category
    }
}
