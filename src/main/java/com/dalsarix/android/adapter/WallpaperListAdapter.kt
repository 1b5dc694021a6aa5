/*
 * Shows each wallpaper in a RecyclerView row that holds either a still image or a video area with
 * a cover picture. Rows come from item_wallpaper_list, and each VideoHolder binds its views with
 * ButterKnife as it is built. onBindViewHolder then shows one area and hides the other, based on
 * the item's resource type.
 */
package com.dalsarix.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.dalsarix.android.R
import com.dalsarix.android.bean.WallpaperListBean
import com.dalsarix.android.common.GlideImageLoader

class WallpaperListAdapter(val context: Context, val datas: List<WallpaperListBean.DataDTO>?) :
    RecyclerView.Adapter<WallpaperListAdapter.VideoHolder>() {
    private var mContext: Context = context
    private var mDatas: List<WallpaperListBean.DataDTO>? = datas

    override fun getItemCount(): Int {
        // A null list reports zero rows, so onBindViewHolder is never reached and its !! is not
        // hit.
        return mDatas?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val itemLayout = LayoutInflater.from(mContext).inflate(
            R.layout.item_wallpaper_list, parent, false
        )
        return VideoHolder(itemLayout)
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val item = mDatas!![position]
        if (item.resource.type != null && item.resource.type == 1) { //如果是图片
            holder.mWallpaperImg.visibility = View.VISIBLE
            holder.video_play_layout.visibility = View.GONE
            GlideImageLoader.getInstance().displayImage(
                item.resource?.previewImgUrl,
                holder.mWallpaperImg
            )
        } else {
            holder.video_play_layout.visibility = View.VISIBLE
            holder.mWallpaperImg.visibility = View.GONE
            GlideImageLoader.getInstance().displayBackground(
                item.resource?.previewImgUrl,
                holder.iv_cover
            )

        }
    }

    /**
     * itemView is forced with !! both for the superclass and for the bind, so a null view throws
     * at once.
     */
    class VideoHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        @BindView(R.id.iv_cover)
        lateinit var  iv_cover: ImageView

        @BindView(R.id.video_play_layout)
        lateinit var  video_play_layout: FrameLayout

        @BindView(R.id.wallpaper_video)
        lateinit var  mWallpaperVideo: VideoView

        @BindView(R.id.wallpaper_img)
        lateinit var  mWallpaperImg: ImageView

        init {
            ButterKnife.bind(this, itemView!!)
        }
    }
}
