/*
 * Feeds a banner with local drawable resource IDs. Each page is a plain ImageView built in code,
 * sized to fill the pager and center-cropped so the image covers the page. Binding passes the
 * resource ID to GlideImageLoader. ImageHolder casts its view back to ImageView, and the cast
 * holds because onCreateHolder only ever creates ImageViews.
 */
package com.dalsarix.android.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalsarix.android.common.GlideImageLoader
import com.youth.banner.adapter.BannerAdapter

class BannerImageAdapter(
    imageResList: List<Int>
) : BannerAdapter<Int, BannerImageAdapter.ImageHolder>(imageResList) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val view = ImageView(parent.context)
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageHolder(view)
    }

    override fun onBindView(holder: ImageHolder, imageRes: Int, position: Int, size: Int) {
        GlideImageLoader.getInstance().displayImage(imageRes, holder.imageView)
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView

        init {
            imageView = view as ImageView
        }
    }
}
