/*
 * Banner adapter for recommendation items. Each page is a RoundedImageView sized to fill the
 * pager, center-cropped, with its corner radius read from the banner_radius dimension. Binding
 * loads the item's banner URL through GlideImageLoader.
 */
package com.dalsarix.android.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.dalsarix.android.R
import com.dalsarix.android.bean.RecommendBean
import com.dalsarix.android.common.GlideImageLoader
import com.youth.banner.adapter.BannerAdapter

class RecommendBannerAdapter(banners: List<RecommendBean>) :
    BannerAdapter<RecommendBean, RecommendBannerAdapter.ImageHolder>(banners) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val view = RoundedImageView(parent.context)
        // getDimension returns pixels, so the radius scales with screen density.
        view.setCornerRadius(parent.context.resources.getDimension(R.dimen.banner_radius))
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageHolder(view)
    }

    override fun onBindView(holder: ImageHolder, data: RecommendBean?, position: Int, size: Int) {
        // data is nullable; when it is null, null is passed as the image source.
        GlideImageLoader.getInstance().displayImage(data?.banner, holder.imageView)
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView

        init {
            // RoundedImageView extends ImageView, so the cast holds for views from onCreateHolder.
            imageView = view as ImageView
        }
    }
}
