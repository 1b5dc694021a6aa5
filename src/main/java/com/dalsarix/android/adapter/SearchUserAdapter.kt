/*
 * Binds user search results with avatar, nickname, and post and wallpaper counts, and supports
 * load-more paging through LoadMoreModule.
 */
package com.dalsarix.android.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalsarix.android.R
import com.dalsarix.android.bean.SearchUserListBean
import com.dalsarix.android.common.GlideImageLoader
import android.widget.ImageView

class SearchUserAdapter(layoutResId: Int, data: MutableList<SearchUserListBean.DataBean>?) :
    BaseQuickAdapter<SearchUserListBean.DataBean, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {
    override fun convert(baseViewHolder: BaseViewHolder, itemBean: SearchUserListBean.DataBean) {
        GlideImageLoader.getInstance()
            .displayImage(itemBean.avatar, baseViewHolder.getView<ImageView>(R.id.item_head))
        baseViewHolder.setText(R.id.item_name, itemBean.nickname)
        // A missing extension or count falls back to 0. For example, a null extension shows
        // "帖子：0", and the wallpaper line below behaves the same way.
        baseViewHolder.setText(R.id.item_post_num, "帖子：" + (itemBean.extension?.postCount ?: 0))
        baseViewHolder.setText(R.id.item_wallpaper_num, "壁纸：" + (itemBean.extension?.wallpaperCount ?: 0))
    }
}
