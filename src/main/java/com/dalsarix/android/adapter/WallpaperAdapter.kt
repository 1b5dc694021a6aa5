/*
 * Loads each wallpaper item's preview image URL into the row's item_img view through the shared
 * image loader, and implements LoadMoreModule so the base adapter can offer its load-more support.
 */
package com.dalsarix.android.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalsarix.android.R
import com.dalsarix.android.bean.WallpaperListBean
import com.dalsarix.android.common.GlideImageLoader

class WallpaperAdapter(layoutId: Int, data: MutableList<WallpaperListBean.DataDTO>?) :
    BaseQuickAdapter<WallpaperListBean.DataDTO,
            BaseViewHolder>(layoutId, data), LoadMoreModule {
    /**
     * The layout given as layoutId must contain an ImageView with id item_img.
     */
    override fun convert(holder: BaseViewHolder, itemBean: WallpaperListBean.DataDTO) {
        GlideImageLoader.getInstance().displayImage(
            itemBean.resource.previewImgUrl,
            holder.getView<ImageView>(R.id.item_img)
        )
    }
}
