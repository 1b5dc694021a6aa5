/*
 * Binds collected wallpapers in a list whose row layout the caller supplies. Each row loads the
 * item's previewImgUrl into the item_img view through GlideImageLoader. LoadMoreModule adds the
 * base adapter's load-more support so the list can be paged.
 */
package com.dalsarix.android.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalsarix.android.R
import com.dalsarix.android.bean.CollectWallpaperBean
import com.dalsarix.android.common.GlideImageLoader

class CollectWallpaperAdapter(layoutResId: Int, data: MutableList<CollectWallpaperBean.DataBean>?) :
    BaseQuickAdapter<CollectWallpaperBean.DataBean, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {
    override fun convert(baseViewHolder: BaseViewHolder, itemBean: CollectWallpaperBean.DataBean) {
        GlideImageLoader.getInstance()
            .displayImage(itemBean.previewImgUrl, baseViewHolder.getView<ImageView>(R.id.item_img))
    }
}
