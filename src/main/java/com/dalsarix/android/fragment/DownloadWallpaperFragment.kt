/*
 * Lists the locally recorded downloaded wallpapers whose type matches the type passed to
 * getInstance. It uses no network: initData filters BeanUtil.getDownloadWallpaper() once, builds
 * the adapter and sets an empty view. Tapping an item opens WallpaperActivity by the wallpaper's
 * id.
 */
package com.dalsarix.android.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalsarix.android.R
import com.dalsarix.android.activity.BaseActivity
import com.dalsarix.android.activity.WallpaperActivity
import com.dalsarix.android.adapter.DownloadWallpaperAdapter
import com.dalsarix.android.bean.WallpaperDetailBean
import com.dalsarix.android.util.BeanUtil

class DownloadWallpaperFragment : BaseFragment() {

    @BindView(R.id.recycler_view)
    lateinit var mRecyclerView: RecyclerView

    companion object {
        private const val TYPE: String = "type"

        /**
         * The type is stored in the arguments Bundle so that initData can filter by it.
         */
        fun getInstance(type: Int): DownloadWallpaperFragment {
            val fragment = DownloadWallpaperFragment()
            val bundle = Bundle()
            bundle.putInt(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        mRecyclerView.setHasFixedSize(true)
        val manager = GridLayoutManager(context, 3)
        mRecyclerView.layoutManager = manager
        val wallpaperList: MutableList<WallpaperDetailBean.ResourceBean> = mutableListOf()
        for (resourceBean in BeanUtil.getDownloadWallpaper()) {
            val type: Int = resourceBean.type
            // If the fragment has no arguments, the right side is null and nothing matches; a
            // missing TYPE key reads as 0.
            if (type == arguments?.getInt(TYPE)) {
                wallpaperList.add(resourceBean)
            }
        }
        val wallpaperAdapter =
            DownloadWallpaperAdapter(R.layout.wallpaper_item_view, wallpaperList)
        wallpaperAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The id comes from the item's wallpaper_id field, not from its position in the
                // list.
                val id = wallpaperAdapter.data[position].wallpaper_id
                WallpaperActivity.actionStart(requireActivity(), id)
            }
        })
        wallpaperAdapter.setEmptyView(
            (activity as BaseActivity).getEmptyView(
                R.drawable.empty,
                "这里什么都没有哦"
            )
        )
        mRecyclerView.adapter = wallpaperAdapter
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_wallpaper_category
    }
}
