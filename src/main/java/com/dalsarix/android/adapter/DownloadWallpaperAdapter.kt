/*
 * Lists the resources of a wallpaper detail, loading each resource's preview_img_url into the
 * row's item_img view through GlideImageLoader. Unlike the collection adapter, it does not mix in
 * LoadMoreModule, so it gets no load-more paging.
 */
package com.dalsarix.android.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalsarix.android.R
import com.dalsarix.android.bean.WallpaperDetailBean
import com.dalsarix.android.common.GlideImageLoader

class DownloadWallpaperAdapter(
    layoutResId: Int,
    data: MutableList<WallpaperDetailBean.ResourceBean>?
) : BaseQuickAdapter<WallpaperDetailBean.ResourceBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(baseViewHolder: BaseViewHolder, itemBean: WallpaperDetailBean.ResourceBean) {
        GlideImageLoader.getInstance()
            .displayImage(itemBean.preview_img_url, baseViewHolder.getView<ImageView>(R.id.item_img))
    }
}
