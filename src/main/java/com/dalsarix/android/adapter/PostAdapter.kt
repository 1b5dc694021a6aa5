/*
 * Binds post cards with a cover image and title. The author row with avatar and nickname appears
 * only when the post carries userInfo. LoadMoreModule adds the base adapter's load-more paging.
 */
package com.dalsarix.android.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalsarix.android.R
import com.dalsarix.android.bean.PostListBean
import com.dalsarix.android.common.GlideImageLoader

class PostAdapter(layoutResId: Int, data: MutableList<PostListBean.DataBean>?) :
    BaseQuickAdapter<PostListBean.DataBean, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {
    override fun convert(baseViewHolder: BaseViewHolder, itemBean: PostListBean.DataBean) {
        GlideImageLoader.getInstance()
            .displayImage(itemBean.coverImg, baseViewHolder.getView<ImageView>(R.id.item_img))
        baseViewHolder.setText(R.id.item_name,itemBean.title)
        // Both branches set visibility explicitly. Holders are recycled, so a row hidden for an
        // earlier post without an author must be shown again for one that has an author.
        if (itemBean.userInfo == null) {
            baseViewHolder.setGone(R.id.user_ll, true)
        } else {
            baseViewHolder.setGone(R.id.user_ll, false)
            GlideImageLoader.getInstance()
                .displayImage(itemBean.userInfo?.avatar, baseViewHolder.getView<ImageView>(R.id.icon_head))
            baseViewHolder.setText(R.id.name_tv, itemBean.userInfo?.nickName)
        }

    }
}
