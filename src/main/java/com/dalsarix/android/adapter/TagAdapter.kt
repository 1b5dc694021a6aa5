/*
 * Tag chips whose background and text color come from the constructor. At most one chip at a time
 * shows a delete icon. setLongClick records which position that is, and tapping the icon reports
 * it to the DeleteSingleListener given to setDeleteListener. setLongClick does not refresh rows,
 * so the icon appears or moves only when rows are next bound. mListener is lateinit, so
 * setDeleteListener must run before any delete icon is tapped, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.dalsarix.android.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalsarix.android.R

class TagAdapter(layoutResId: Int, data: MutableList<String>?,backgroundRes :Int,textColorInt :Int) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    /**
     * -1 means no chip is in delete mode.
     */
    private var mPosition = -1
    private lateinit var mListener:DeleteSingleListener
    private val mBackgroundRes = backgroundRes
    private val mTextColor = textColorInt
    interface DeleteSingleListener {
        fun deleteSingle(position: Int)
    }

    override fun convert(baseViewHolder: BaseViewHolder, tag: String) {
        val image = baseViewHolder.getView<AppCompatImageView>(R.id.iv_delete)
        baseViewHolder.setText(R.id.item_name, tag)
        baseViewHolder.setBackgroundResource(R.id.item_name,mBackgroundRes)
        baseViewHolder.setTextColor(R.id.item_name,mTextColor)
        if (mPosition == getItemPosition(tag)) {
            image.visibility = View.VISIBLE
        } else image.visibility = View.GONE
        image.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Reports the stored mPosition; the icon is visible only on the row matching it.
                mListener.deleteSingle(mPosition)
            }
        })
    }

    fun setLongClick(position: Int) {
        mPosition = position
    }

    fun setDeleteListener(listener: DeleteSingleListener){
        mListener = listener
    }

}
