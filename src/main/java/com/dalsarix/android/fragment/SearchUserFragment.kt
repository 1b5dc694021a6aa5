/*
 * Lists users matching a keyword held in the fragment arguments, fetched page by page into a
 * vertical list with load-more paging. getInstance stores the keyword under KEY_WORD, and
 * requestData reads it back and sends it with mPage to HttpUtil. updateUserList builds a new
 * adapter for page 1 and appends later pages, and the load-more listener raises mPage before each
 * further request. Clicking a user opens OtherUserInfoActivity with that user's uid.
 */
package com.dalsarix.android.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.dalsarix.android.R
import com.dalsarix.android.activity.BaseActivity
import com.dalsarix.android.activity.OtherUserInfoActivity
import com.dalsarix.android.adapter.SearchUserAdapter
import com.dalsarix.android.bean.SearchUserListBean
import com.dalsarix.android.http.HttpUtil
import com.dalsarix.android.http.ResponseItem
import com.dalsarix.android.util.toStartActivity

class SearchUserFragment : BaseFragment() {

    companion object {
        /**
         * A null keyword reads back as an empty string in requestData, because getString with a
         * default also replaces a stored null.
         */
        fun getInstance(keyWord: String? = ""): SearchUserFragment {
            val args = Bundle().also { it.putString(KEY_WORD, keyWord) }
            val fragment = SearchUserFragment()
            fragment.arguments = args
            return fragment
        }

        private const val KEY_WORD = "key_word"
    }

    @BindView(R.id.recycler_view)
    lateinit var mRecyclerView: RecyclerView

    /**
     * With no refresh path here, only the load-more listener changes this page number after the
     * first request.
     */
    private var mPage = 1
    private var mAdapter: SearchUserAdapter? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_serach_user
    }

    override fun initData() {
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        requestData()
    }


    private fun requestData() {
        // Without arguments no request is sent.
        arguments?.run { HttpUtil.requestUserList(this@SearchUserFragment, this.getString(KEY_WORD, ""), mPage) }
    }

    fun updateUserList(response: ResponseItem<SearchUserListBean>?) {
        if (mPage == 1) {
            mAdapter = SearchUserAdapter(R.layout.search_user_item_view, response?.data?.data?.toMutableList())
            // The listener keeps the page-1 response, so every check uses that first total; for
            // example, a total of 30 with 20 shown asks for page 2.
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
                val data = Bundle().also { it.putString("uid", (adapter as SearchUserAdapter).data[position].uid) }
                toStartActivity(OtherUserInfoActivity::class.java, data)
            }

            mAdapter?.setEmptyView((activity as BaseActivity).getEmptyView(R.drawable.empty, "这里什么都没有哦"))
            mRecyclerView.adapter = mAdapter
        } else {
            // Later pages are appended; a null data list adds nothing but still marks loading as
            // complete.
            response?.data?.data?.let { mAdapter?.addData(it) }
            mAdapter?.loadMoreModule?.loadMoreComplete()
        }

    }


}
