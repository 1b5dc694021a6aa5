/*
 * Single-choice list of feedback categories, where each row shows its text and either a checked or
 * an unchecked icon. setClickPosition stores the chosen index and redraws every row so the
 * previous check is cleared.
 */
package com.dalsarix.android.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalsarix.android.R

class FeedBackStylesAdapter(layoutResId: Int, data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {
    /**
     * -1 means nothing is chosen, since no row position equals it.
     */
    private var mPosition = -1

    override fun convert(baseViewHolder: BaseViewHolder, tag: String) {
        baseViewHolder.setText(R.id.tv_name, tag)
        if (mPosition == getItemPosition(tag)) {
            baseViewHolder.setImageResource(R.id.iv_choose, R.mipmap.ic_check_feedback)
        } else {
            baseViewHolder.setImageResource(R.id.iv_choose, R.mipmap.ic_nocheck_feedback)
        }
    }

    fun setClickPosition(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }

}
