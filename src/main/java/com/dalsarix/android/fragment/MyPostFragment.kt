/*
 * Lists posts fetched page by page through HttpUtil in a two-column grid, with pull-to-refresh and
 * load-more paging. requestData sends the fragment and mPage to HttpUtil, and updatePostList takes
 * a page's response and either rebuilds the adapter (page 1) or appends to it. mPage is the shared
 * state: refresh resets it to 1, and the load-more listener raises it before each further request.
 * Clicking a post opens its web page in WebViewActivity.
 */
package com.dalsarix.android.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.dalsarix.android.R
import com.dalsarix.android.activity.BaseActivity
import com.dalsarix.android.activity.WebViewActivity
import com.dalsarix.android.adapter.PostAdapter
import com.dalsarix.android.bean.PostListBean
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.ResponseItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class MyPostFragment: BaseFragment() {

    companion object {
        fun getInstance(): MyPostFragment {
            return MyPostFragment()
        }
    }

    @BindView(R.id.srl)
    lateinit var srl: SmartRefreshLayout

    @BindView(R.id.recycler_view)
    lateinit var mRecyclerView: RecyclerView

    /**
     * Page sent with the next request; while it is 1, the next response replaces the list instead
     * of extending it.
     */
    private var mPage: Int = 1
    private var mAdapter: PostAdapter? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_post
    }

    override fun initData() {
        mRecyclerView.layoutManager = GridLayoutManager(context, 2)
        requestData()
    }

    override fun applyEvent() {
        // Load-more paging is left to the adapter's load-more module, so this layout only handles
        // pull-to-refresh.
        srl.setEnableLoadMore(false)
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes updatePostList build a fresh adapter instead of appending.
                mPage = 1
                requestData()
            }
        })
    }

    private fun requestData() {
        HttpUtil.requestMyPostData(this, mPage)
    }

    fun updatePostList(response: ResponseItem<PostListBean>?) {
        if (mPage == 1) {
            srl.finishRefresh()
            mAdapter = PostAdapter(R.layout.my_post_item_view, response?.data?.data?.toMutableList())
            // The listener keeps the page-1 response, so it always compares against that first
            // total; for example, a total of 25 with 20 items shown requests page 2.
            mAdapter?.loadMoreModule?.setOnLoadMoreListener(object: OnLoadMoreListener {
                override fun onLoadMore() {
                    // Stop paging once every item reported by the server is shown
                    if (mAdapter?.data?.size == response?.data?.total) {
                        mAdapter?.loadMoreModule?.loadMoreEnd(true)
                    } else {
                        mPage += 1
                        requestData()
                    }
                }

            })

            mAdapter?.setOnItemClickListener { adapter, _, position ->
                adapter as PostAdapter
                // For example, id 42 gives the /community address followed by /42?from=android,
                // with the post title passed alongside.
                WebViewActivity.actionStart(requireActivity(), HttpUtil.buildH5Url("/community") + "/" + adapter.data[position].id + "?from=android", adapter.data[position].title)
            }

            mAdapter?.setEmptyView((activity as BaseActivity).getEmptyView(R.drawable.empty, "这里什么都没有哦"))
            mRecyclerView.adapter = mAdapter
        } else {
            // Later pages are appended, and the module is told this page is done so it can fire
            // again; a null list adds nothing.
            response?.data?.data?.let { mAdapter?.addData(it) }
            mAdapter?.loadMoreModule?.loadMoreComplete()
        }

    }
}
