/*
 * Lists a wallpaper's tags, writing each tag's name into the item_name text view of the row layout
 * given as layoutId.
 */
package com.dalsarix.android.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalsarix.android.R
import com.dalsarix.android.bean.WallpaperDetailBean

class WdTagAdapter(layoutId : Int, data : MutableList<WallpaperDetailBean.TagBean>?)
    : BaseQuickAdapter<WallpaperDetailBean.TagBean, BaseViewHolder>(layoutId,data){

    override fun convert(holder: BaseViewHolder, itemBean: WallpaperDetailBean.TagBean) {
        holder.setText(R.id.item_name,itemBean.name)
    }
}
