/*
 * Lists the collected posts in a two-column grid, one page at a time. initData sets the grid and
 * requests page 1. updatePostList takes each response: page 1 builds the adapter with its
 * load-more, click and empty handlers, and later pages are appended. mPage is shared by the
 * load-more listener, which raises it, and updatePostList, which checks it to pick a branch.
 */
package com.dalsarix.android.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.dalsarix.android.R
import com.dalsarix.android.activity.BaseActivity
import com.dalsarix.android.activity.WebViewActivity
import com.dalsarix.android.adapter.PostAdapter
import com.dalsarix.android.bean.PostListBean
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.ResponseItem

class CollectPostFragment : BaseFragment() {
    @BindView(R.id.recycler_view)
    lateinit var mRecyclerView: RecyclerView
    /**
     * Starts at 1, and only the load-more listener raises it.
     */
    private var mPage = 1
    private var mAdapter: PostAdapter? = null

    override fun initData() {
        mRecyclerView.layoutManager = GridLayoutManager(context, 2)
        requestData()
    }

    private fun requestData() {
        HttpUtil.requestCollectPostData(this, mPage)
    }

    fun updatePostList(response: ResponseItem<PostListBean>?) {
        if (mPage == 1) {
            mAdapter = PostAdapter(R.layout.my_post_item_view, response?.data?.data?.toMutableList())
            // The listener keeps the page-1 response, so total comes from the first reply. For
            // example, with a total of 25 and 20 items loaded, mPage becomes 2 and a request is
            // sent; once 25 items are held, loading ends.
            mAdapter?.loadMoreModule?.setOnLoadMoreListener {
                // Everything is loaded once the list holds the reported total
                if (mAdapter?.data?.size == response?.data?.total) {
                    mAdapter?.loadMoreModule?.loadMoreEnd(true)
                } else {
                    mPage++
                    requestData()
                }
            }
            // Opens the post as a web page built from the community path, the post id and a
            // from=android query, with the post title.
            mAdapter?.setOnItemClickListener { adapter, _, position ->
                WebViewActivity.actionStart(
                    requireActivity(),
                    HttpUtil.buildH5Url("/community") + "/" + (adapter as PostAdapter).data[position].id + "?from=android", (adapter as PostAdapter).data[position].title
                )
            }
            // The empty view is shown when page 1 has no items, and the cast assumes the host is a
            // BaseActivity.
            mAdapter?.setEmptyView(
                (activity as BaseActivity).getEmptyView(
                    R.drawable.empty,
                    "这里什么都没有哦"
                )
            )
            mRecyclerView.adapter = mAdapter
        } else {
            // A null response adds nothing, but load-more is still marked complete so it can fire
            // again.
            response?.data?.data?.let {
                mAdapter?.addData(it)
            }
            mAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    companion object {
        fun getInstance(): CollectPostFragment {
            return CollectPostFragment()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_post
    }
}
